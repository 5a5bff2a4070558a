// Stand-in for the Easemob UI kit (com.hyphenate.easeui, the copy this app built on), not served by any registry: a small working replacement written from this app's calls.
package com.hyphenate.easeui.utils;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.Map;

public class EaseCommonUtils {

    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_CHATROOM = 3;

    public static int getChatType(EMConversation conversation) {
        switch (conversation.getType()) {
            case GroupChat:
                return CHATTYPE_GROUP;
            case ChatRoom:
                return CHATTYPE_CHATROOM;
            default:
                return CHATTYPE_SINGLE;
        }
    }

    /**
     * 一条消息的文字摘要（会话列表、聊天气泡）
     */
    public static String getMessageDigest(EMMessage message) {
        // Labels here are fixed Chinese strings, and gift and recharge events get their own
        // digests; the kit's own method also takes a Context and reads its labels from string
        // resources.
        switch (message.getType()) {
            case TXT:
                return ((EMTextMessageBody) message.getBody()).getMessage();
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]";
            case VIDEO:
                return "[视频]";
            case LOCATION:
                return "[位置]";
            case FILE:
                return "[文件]";
            case CUSTOM:
                EMCustomMessageBody body = (EMCustomMessageBody) message.getBody();
                Map<String, String> params = body.getParams();
                if ("gift_event".equals(body.event()) && params != null) {
                    return "[礼物] " + params.get("gift_name") + " x" + params.get("gift_number");
                }
                if ("recharge_event".equals(body.event()) && params != null) {
                    return "[充值] " + params.get("recharge_nick_name") + " 的钻石不足，请先充值";
                }
                return body.event();
            default:
                return "";
        }
    }
}
