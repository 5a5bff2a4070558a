/*
 * Serializable holder for call-signalling fields, with plain getters and setters and no logic. It
 * carries the call type, the caller or callee role, the caller's profile and account, the invited
 * account, stream and channel identifiers, and an action code. The field comments give the
 * meanings of the numbers.
 */
package com.elvevan.blindbox.easeutil;

import java.io.Serializable;

/**
 * 通话信令：以 JSON 放在环信 CMD 消息的 action 里，两端按 CallType 的常量理解；
 * 也作为 VoiceCallInviteActivity / VoiceCallActivity 的启动参数
 */
public class CallBean implements Serializable {

    /** 1 语音 2 视频 */
    private int callType;
    /** 1 主叫 2 被叫 */
    private int callUserType;
    /** publisher / subscriber */
    private String callUser;
    /** 主叫的昵称、头像、环信账号 */
    private String userName;
    private String userIcon;
    private String hxName;
    /** 被叫的环信账号 */
    private String inviteHxName;
    /**
     * Stream and channel identifiers are free text; no format is checked here.
     */
    private String streamId;
    private String channelName;
    /** CallType.CallAction */
    private int action;

    /**
     * Returns 0 when never set, which matches neither value listed for the field.
     */
    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public int getCallUserType() {
        return callUserType;
    }

    public void setCallUserType(int callUserType) {
        this.callUserType = callUserType;
    }

    public void setCallUser(String callUser) {
        this.callUser = callUser;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getHxName() {
        return hxName;
    }

    public void setHxName(String hxName) {
        this.hxName = hxName;
    }

    public String getInviteHxName() {
        return inviteHxName;
    }

    public void setInviteHxName(String inviteHxName) {
        this.inviteHxName = inviteHxName;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * Also 0 when never set.
     */
    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
