/*
 * Mutable record of one dice message: sender, message id and a type string that serves as its
 * status, with a setter for each so a row can be filled field by field.
 */
package com.elvevan.blindbox.ui.bean;

/**
 * 骰子消息记录：发送人、消息 id 和状态（本地库 sifter 表一行）
 */
public class SifterBean {

    private String sender;
    private String msgId;
    private String type;

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
