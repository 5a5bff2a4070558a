// Stand-in for the Easemob IM SDK (com.hyphenate), not served by any registry: a small working replacement written from this app's calls.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages exchanged with one peer, oldest first.
 */
public class EMConversation {

    public enum EMConversationType {Chat, GroupChat, ChatRoom}

    private final EMChatManager manager;
    private final String conversationId;
    private final EMConversationType type;
    final List<EMMessage> messages = new ArrayList<>();

    EMConversation(EMChatManager manager, String conversationId, EMConversationType type) {
        this.manager = manager;
        this.conversationId = conversationId;
        this.type = type;
    }

    public String conversationId() {
        return conversationId;
    }

    public EMConversationType getType() {
        return type;
    }

    public List<EMMessage> getAllMessages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    public EMMessage getLastMessage() {
        synchronized (messages) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    public int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : getAllMessages()) {
            if (message.unread) {
                count++;
            }
        }
        return count;
    }

    public void markAllMessagesAsRead() {
        for (EMMessage message : getAllMessages()) {
            message.unread = false;
        }
        manager.markRead(conversationId);
    }

    /**
     * 只存到本地，不发送
     */
    public boolean insertMessage(EMMessage message) {
        if (message.to == null && message.direct == EMMessage.Direct.SEND) {
            message.to = conversationId;
        }
        if (message.status == EMMessage.Status.CREATE) {
            message.status = EMMessage.Status.SUCCESS;
        }
        manager.store(this, message);
        return true;
    }

    void add(EMMessage message) {
        synchronized (messages) {
            messages.remove(message);
            messages.add(message);
        }
    }
}
