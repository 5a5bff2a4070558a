// Stand-in for the Easemob IM SDK (com.hyphenate), not served by any registry: a small working replacement written from this app's calls.
package com.hyphenate.chat;

import android.net.Uri;
import android.text.TextUtils;

import com.hyphenate.EMMessageListener;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Conversations and messages of the logged-in account, kept on the device. There is no network: a sent
 * message is stored, put in the outbox (what a server would get) and reported sent through its callback;
 * messages for this account come in through receiveMessages (where a server's pushes would arrive) and go
 * to the message listeners.
 */
public class EMChatManager {

    /** 错误码：未登录、文件不存在、收件人为空 */
    public static final int USER_NOT_LOGIN = 201;
    public static final int FILE_NOT_FOUND = 401;
    public static final int MESSAGE_INVALID = 501;

    private final EMClient client;
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    /** 发往服务端的消息（没有网络：留在本机，替身服务端从这里读） */
    private final List<EMMessage> outbox = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * 发送消息：结果通过消息的回调在主线程告知（命令消息不进会话）
     */
    public void sendMessage(EMMessage message) {
        int error = 0;
        String reason = null;
        if (!client.isLoggedIn()) {
            error = USER_NOT_LOGIN;
            reason = "User is not logged in";
        } else if (TextUtils.isEmpty(message.to) || message.body == null) {
            error = MESSAGE_INVALID;
            reason = "Message has no receiver or body";
        } else if (message.body instanceof EMFileMessageBody && !fileExists(((EMFileMessageBody) message.body).getLocalUri())) {
            error = FILE_NOT_FOUND;
            reason = "File not found";
        }
        message.from = client.getCurrentUser();
        message.status = EMMessage.Status.INPROGRESS;
        if (message.type != EMMessage.Type.CMD && client.isLoggedIn()) {
            store(getConversation(message.conversationId(), EMConversation.EMConversationType.Chat, true), message);
        }
        int code = error;
        String text = reason;
        client.post(() -> {
            message.status = code == 0 ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL;
            if (message.type != EMMessage.Type.CMD && client.isLoggedIn()) {
                client.store().save(client.getCurrentUser(), message);
            }
            // Success here means only that the local checks above passed, where the SDK reports
            // success once the server has taken the message; a failed send is never put in the
            // outbox.
            if (code == 0) {
                outbox.add(message);
            }
            if (message.callback != null) {
                if (code == 0) {
                    message.callback.onSuccess();
                } else {
                    message.callback.onError(code, text);
                }
            }
        });
    }

    /**
     * 只存到本地会话，不发送
     */
    public void saveMessage(EMMessage message) {
        if (message.from == null) {
            message.from = client.getCurrentUser();
        }
        if (message.status == EMMessage.Status.CREATE) {
            message.status = EMMessage.Status.SUCCESS;
        }
        store(getConversation(message.conversationId(), EMConversation.EMConversationType.Chat, true), message);
    }

    /**
     * 服务端推来的消息：存入会话（命令消息除外），在主线程交给消息监听
     */
    public void receiveMessages(List<EMMessage> messages) {
        List<EMMessage> normal = new ArrayList<>();
        List<EMMessage> cmd = new ArrayList<>();
        for (EMMessage message : messages) {
            message.direct = EMMessage.Direct.RECEIVE;
            message.to = client.getCurrentUser();
            message.status = EMMessage.Status.SUCCESS;
            if (message.type == EMMessage.Type.CMD) {
                cmd.add(message);
            } else {
                message.unread = true;
                store(getConversation(message.conversationId(), EMConversation.EMConversationType.Chat, true), message);
                normal.add(message);
            }
        }
        client.post(() -> {
            for (EMMessageListener listener : listeners) {
                if (!normal.isEmpty()) {
                    listener.onMessageReceived(normal);
                }
                if (!cmd.isEmpty()) {
                    listener.onCmdMessageReceived(cmd);
                }
            }
        });
    }

    /** 已发往服务端的消息，先发的在前 */
    public List<EMMessage> outbox() {
        return new ArrayList<>(outbox);
    }

    public EMConversation getConversation(String id) {
        synchronized (conversations) {
            return conversations.get(id);
        }
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        synchronized (conversations) {
            EMConversation conversation = conversations.get(id);
            if (conversation == null && createIfNotExists && !TextUtils.isEmpty(id)) {
                conversation = new EMConversation(this, id, type);
                conversations.put(id, conversation);
            }
            return conversation;
        }
    }

    public Map<String, EMConversation> getAllConversations() {
        synchronized (conversations) {
            return new LinkedHashMap<>(conversations);
        }
    }

    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public boolean deleteConversation(String id, boolean deleteMessages) {
        EMConversation removed;
        synchronized (conversations) {
            removed = conversations.remove(id);
        }
        if (removed != null && deleteMessages && client.store() != null && client.isLoggedIn()) {
            client.store().deleteConversation(client.getCurrentUser(), id);
        }
        return removed != null;
    }

    void store(EMConversation conversation, EMMessage message) {
        if (conversation == null) {
            return;
        }
        conversation.add(message);
        if (client.store() != null && client.isLoggedIn()) {
            client.store().save(client.getCurrentUser(), message);
        }
    }

    void markRead(String conversationId) {
        if (client.store() != null && client.isLoggedIn()) {
            client.store().markRead(client.getCurrentUser(), conversationId);
        }
    }

    /** 登录后载入该账号存在本机的会话 */
    void load(String owner) {
        synchronized (conversations) {
            conversations.clear();
            if (client.store() == null || owner == null) {
                return;
            }
            for (EMMessage message : client.store().load(owner)) {
                getConversation(message.conversationId(), EMConversation.EMConversationType.Chat, true).add(message);
            }
        }
    }

    void clear() {
        synchronized (conversations) {
            conversations.clear();
        }
    }

    private static boolean fileExists(Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return uri.getPath() != null && new File(uri.getPath()).exists();
        }
        // content:// 等由系统提供，交给读取方
        return true;
    }
}
