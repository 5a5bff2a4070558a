// Stand-in for the Easemob IM SDK (com.hyphenate), not served by any registry: a small working replacement written from this app's calls.
package com.hyphenate.chat;

import android.net.Uri;

import com.hyphenate.EMCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One chat message: who sent it to whom, when, its body and its extension attributes.
 */
public class EMMessage {

    public enum Type {TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD, CUSTOM}

    public enum ChatType {Chat, GroupChat, ChatRoom}

    public enum Direct {SEND, RECEIVE}

    public enum Status {SUCCESS, FAIL, INPROGRESS, CREATE}

    String msgId = UUID.randomUUID().toString();
    Type type;
    ChatType chatType = ChatType.Chat;
    Direct direct;
    Status status = Status.CREATE;
    String from;
    String to;
    long msgTime = System.currentTimeMillis();
    boolean unread;
    boolean needGroupAck;
    EMMessageBody body;
    Map<String, Object> ext = new HashMap<>();
    transient EMCallBack callback;

    EMMessage() {
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage();
        message.type = type;
        message.direct = Direct.SEND;
        message.from = EMClient.getInstance().getCurrentUser();
        return message;
    }

    public static EMMessage createReceiveMessage(Type type) {
        EMMessage message = new EMMessage();
        message.type = type;
        message.direct = Direct.RECEIVE;
        message.to = EMClient.getInstance().getCurrentUser();
        message.unread = true;
        return message;
    }

    private static EMMessage createSend(Type type, EMMessageBody body, String to) {
        EMMessage message = createSendMessage(type);
        message.body = body;
        message.to = to;
        return message;
    }

    public static EMMessage createTextSendMessage(String content, String username) {
        return createSend(Type.TXT, new EMTextMessageBody(content), username);
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return createTextSendMessage(content, username);
    }

    public static EMMessage createImageSendMessage(Uri imageUri, boolean sendOriginalImage, String username) {
        return createSend(Type.IMAGE, new EMImageMessageBody(imageUri, sendOriginalImage), username);
    }

    public static EMMessage createVoiceSendMessage(Uri voiceUri, int length, String username) {
        return createSend(Type.VOICE, new EMVoiceMessageBody(voiceUri, length), username);
    }

    public static EMMessage createFileSendMessage(Uri fileUri, String username) {
        return createSend(Type.FILE, new EMFileMessageBody(fileUri), username);
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Type getType() {
        return type;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public Direct direct() {
        return direct;
    }

    public Status status() {
        return status;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public void setIsNeedGroupAck(boolean need) {
        needGroupAck = need;
    }

    /** 会话 id：单聊时是对方的账号 */
    public String conversationId() {
        return direct == Direct.SEND || chatType != ChatType.Chat ? to : from;
    }

    /**
     * This stub has only the String and JSONObject overloads, while the SDK's EMMessage also takes
     * int, boolean and long values, among others; here the value goes into the ext map as given.
     */
    public void setAttribute(String name, String value) {
        ext.put(name, value);
    }

    public void setAttribute(String name, JSONObject value) {
        ext.put(name, value);
    }

    public Map<String, Object> ext() {
        return ext;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.callback = callback;
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + " body:" + body + "}";
    }
}
