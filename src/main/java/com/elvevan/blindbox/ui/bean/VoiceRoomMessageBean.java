package com.elvevan.blindbox.ui.bean;

/**
 * One line of a voice room's public screen: its type, text and the sender's user id (-1 for the system).
 */
public class VoiceRoomMessageBean {

    private int messageType;
    private String content;
    private int sendId;
    /** 骰子点数 */
    private String number;

    public VoiceRoomMessageBean(int messageType, String content, int sendId) {
        this.messageType = messageType;
        this.content = content;
        this.sendId = sendId;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getContent() {
        return content;
    }

    public String getSendId() {
        return String.valueOf(sendId);
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
