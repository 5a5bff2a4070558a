/*
 * Wraps the chat SDK's EMClient singleton behind one app-wide instance: it logs a user in, sends
 * text messages, updates the user's own profile and hands out the SDK's contact, group, chat-room,
 * chat and push managers. Login reports its outcome through EventBusUtils.post(0, null), so
 * listeners on that event learn when chat can be used, while the other asynchronous calls report
 * only to the log. Every accessor fetches EMClient.getInstance() afresh, so the SDK has to be set
 * up before any of them is called.
 */
package com.elvevan.blindbox.app;

import android.util.Log;

import com.elvevan.blindbox.event.EventBusUtils;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMChatRoomManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMContactManager;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMPushManager;
import com.hyphenate.chat.EMUserInfo;

public class EaseImUtil {

    /**
     * Lazily created single instance, built on the first getInstance call.
     */
    private static EaseImUtil mInstance;
    /**
     * Public flag for callers to set and read; nothing in this class changes it.
     */
    public boolean isSDKInit = false;

    private EaseImUtil() {
    }

    /**
     * The outer null test skips the lock once the instance exists; the inner test keeps two
     * threads that both passed the outer test from each creating an instance.
     */
    public static EaseImUtil getInstance() {
        if (null == mInstance) {
            synchronized (EaseImUtil.class) {
                if (null == mInstance) {
                    mInstance = new EaseImUtil();
                }
            }
        }
        return mInstance;
    }


    /**
     * Sends the given profile to the server as the current user's own info; the reply is
     * asynchronous and is only logged, so callers get no success or failure signal.
     */
    public void upDataUserInfo(final EMUserInfo userInfo) {
        EMClient.getInstance().userInfoManager().updateOwnInfo(userInfo, new EMValueCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("设置车公共==!",s);
            }


            @Override
            public void onError(int code, String error) {
                Log.e("设置车公共==",code+error);
            }
        });
    }


    /**
     * Im 登陆
     *
     * @param username
     * @param password
     */
    public void loginEM(String username, String password) {
        // Login runs asynchronously; callers learn the result only from the event posted in the
        // callback, not from this method.
        Log.e("环信登录账号密码==", username);
        EMClient.getInstance().login(username, password, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                EventBusUtils.post(0, null);
            }

            @Override
            public void onError(int code, String message) {
                Log.e("环信=", code + message);
                // Error code 200 is handled like success and posts the same event, so listeners
                // are told chat is ready in that case too.
                if (code == 200) {
                    EventBusUtils.post(0, null);
                }
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }


    /**
     * Static, so it works without the singleton.
     */
    public static void sendTextMessage(String toChatUsername, String content) {
        EMMessage message = EMMessage.createTxtSendMessage(toChatUsername, content);

        // The status callback is attached before sendMessage so delivery can be reported; on
        // success it logs the conversation id, the body and the ext map serialised with Gson.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.e("信息发送==", message.conversationId() + message.getBody() + new Gson().toJson(message.ext()));
            }

            @Override
            public void onError(int code, String error) {
                Log.e("信息发送", error + code);
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    public boolean isLoggedIn() {
        // Asks the SDK whether an earlier login is still recorded, so this can be true without
        // loginEM having run in this process.
        return getEMClient().isLoggedInBefore();
    }

    public EMClient getEMClient() {
        return EMClient.getInstance();
    }

    public EMContactManager getContactManager() {
        return getEMClient().contactManager();
    }

    public EMGroupManager getGroupManager() {
        return getEMClient().groupManager();
    }

    public EMChatRoomManager getChatroomManager() {
        return getEMClient().chatroomManager();
    }

    public EMChatManager getChatManager() {
        return getEMClient().chatManager();
    }


    public EMPushManager getPushManager() {
        return EMClient.getInstance().pushManager();
    }




    /**
     * With createIfNotExist false, a conversation that does not exist yet is not created.
     */
    public EMConversation getConversation(String username, EMConversation.EMConversationType type, boolean createIfNotExist) {
        return getChatManager().getConversation(username, type, createIfNotExist);
    }



    public String getCurrentUser() {
        return EMClient.getInstance().getCurrentUser();
    }


}
