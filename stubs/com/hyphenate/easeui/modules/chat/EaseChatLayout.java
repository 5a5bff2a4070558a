// Stand-in for the Easemob UI kit (com.hyphenate.easeui, the copy this app built on), not served by any registry: a small working replacement written from this app's calls.
package com.hyphenate.easeui.modules.chat;

import android.content.Context;
import android.net.Uri;
import android.widget.LinearLayout;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;

/**
 * The chat page's body: the message list above the input bar; sends what the user types.
 */
public class EaseChatLayout extends LinearLayout {

    private final EaseChatMessageListLayout messageListLayout;
    private final EaseChatInputMenu inputMenu;
    private String conversationId;
    private int chatType = EaseCommonUtils.CHATTYPE_SINGLE;

    public EaseChatLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        messageListLayout = new EaseChatMessageListLayout(context);
        inputMenu = new EaseChatInputMenu(context);
        addView(messageListLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(inputMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inputMenu.setOnSendListener(this::sendTextMessage);
    }

    public EaseChatMessageListLayout getChatMessageListLayout() {
        return messageListLayout;
    }

    public EaseChatInputMenu getChatInputMenu() {
        return inputMenu;
    }

    public void init(String conversationId, int chatType) {
        this.conversationId = conversationId;
        this.chatType = chatType;
        messageListLayout.init(conversationId);
    }

    public void loadDefaultData() {
        messageListLayout.loadDefaultData();
    }

    public void sendTextMessage(String content) {
        sendMessage(EMMessage.createTxtSendMessage(content, conversationId));
    }

    public void sendImageMessage(Uri imageUri) {
        sendMessage(EMMessage.createImageSendMessage(imageUri, false, conversationId));
    }

    public void sendFileMessage(Uri fileUri) {
        sendMessage(EMMessage.createFileSendMessage(fileUri, conversationId));
    }

    /** 发送并刷新列表（发出时和有结果时各一次） */
    public void sendMessage(EMMessage message) {
        message.setChatType(chatType == EaseCommonUtils.CHATTYPE_GROUP ? EMMessage.ChatType.GroupChat
                : chatType == EaseCommonUtils.CHATTYPE_CHATROOM ? EMMessage.ChatType.ChatRoom : EMMessage.ChatType.Chat);
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                messageListLayout.refreshMessages();
            }

            @Override
            public void onError(int code, String error) {
                messageListLayout.refreshMessages();
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
        messageListLayout.refreshToLatest();
    }
}
