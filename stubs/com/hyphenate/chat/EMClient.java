// Stand-in for the Easemob IM SDK (com.hyphenate), not served by any registry: a small working replacement written from this app's calls.
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.util.PathUtil;

/**
 * The SDK's entry: login state of one account on this device (kept across starts), and its managers.
 * Callbacks run on the main thread.
 */
public class EMClient {

    /** 错误码：用户名、密码为空，已登录 */
    public static final int INVALID_USER_NAME = 101;
    public static final int INVALID_PASSWORD = 102;
    public static final int USER_ALREADY_LOGIN = 200;

    private static final EMClient INSTANCE = new EMClient();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMUserInfoManager userInfoManager = new EMUserInfoManager(this);
    private final EMContactManager contactManager = new EMContactManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatRoomManager chatRoomManager = new EMChatRoomManager();
    private final EMPushManager pushManager = new EMPushManager();

    private Context context;
    private SharedPreferences prefs;
    private EMStore store;
    private volatile String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化：打开本机数据库，上次登录过的账号自动登录
     */
    public synchronized void init(Context context, EMOptions options) {
        // options is never read, unlike the real SDK, which takes its app key from it.
        Context app = context.getApplicationContext();
        if (app == this.context) {
            return;
        }
        this.context = app;
        store = new EMStore(app);
        PathUtil.getInstance().init(app);
        prefs = app.getSharedPreferences("easemob", Context.MODE_PRIVATE);
        currentUser = prefs.getString("current_user", null);
        chatManager.load(currentUser);
    }

    public void login(String username, String password, EMCallBack callBack) {
        if (TextUtils.isEmpty(username)) {
            post(() -> callBack.onError(INVALID_USER_NAME, "Username is empty"));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            post(() -> callBack.onError(INVALID_PASSWORD, "Password is empty"));
            return;
        }
        if (isLoggedIn()) {
            post(() -> callBack.onError(USER_ALREADY_LOGIN, "The user is already logged in"));
            return;
        }
        // Nothing is checked with a server: any non-empty password logs in here, unlike the real
        // SDK, which verifies credentials with the Easemob server.
        currentUser = username;
        if (prefs != null) {
            prefs.edit().putString("current_user", username).apply();
        }
        chatManager.load(username);
        post(callBack::onSuccess);
    }

    public void logout(boolean unbindToken, EMCallBack callBack) {
        // unbindToken is ignored, unlike the real SDK, which then unbinds the push token.
        currentUser = null;
        if (prefs != null) {
            prefs.edit().remove("current_user").apply();
        }
        chatManager.clear();
        post(callBack::onSuccess);
    }

    public boolean isLoggedIn() {
        return currentUser != null;
    }

    public boolean isLoggedInBefore() {
        return isLoggedIn();
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMUserInfoManager userInfoManager() {
        return userInfoManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatRoomManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }

    EMStore store() {
        return store;
    }

    void post(Runnable runnable) {
        handler.post(runnable);
    }
}
