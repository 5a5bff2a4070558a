// Stand-in for the Easemob IM SDK (com.hyphenate), not served by any registry: a small working replacement written from this app's calls.
package com.hyphenate.chat;

import com.google.gson.Gson;
import com.hyphenate.EMValueCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * User profiles: an account publishes its own; a fetch answers from the profiles this device knows.
 */
public class EMUserInfoManager {

    private final EMClient client;

    EMUserInfoManager(EMClient client) {
        this.client = client;
    }

    public void updateOwnInfo(EMUserInfo userInfo, EMValueCallBack<String> callBack) {
        if (!client.isLoggedIn()) {
            client.post(() -> callBack.onError(EMChatManager.USER_NOT_LOGIN, "User is not logged in"));
            return;
        }
        userInfo.setUserId(client.getCurrentUser());
        if (client.store() != null) {
            client.store().saveUser(userInfo);
        }
        String json = new Gson().toJson(userInfo);
        client.post(() -> callBack.onSuccess(json));
    }

    /**
     * 按账号取资料：只答本机知道的账号（没有的不在结果里）
     */
    public void fetchUserInfoByUserId(String[] userIds, EMValueCallBack<Map<String, EMUserInfo>> callBack) {
        Map<String, EMUserInfo> result = new HashMap<>();
        for (String id : userIds) {
            EMUserInfo info = client.store() == null ? null : client.store().user(id);
            if (info != null) {
                result.put(id, info);
            }
        }
        client.post(() -> callBack.onSuccess(result));
    }
}
