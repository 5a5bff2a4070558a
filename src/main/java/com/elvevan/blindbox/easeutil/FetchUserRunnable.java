/*
 * Polling worker for a thread of its own. Each round it takes up to ten account ids from the
 * shared FetchUserInfoList and asks the chat SDK's user info manager for their profiles. It saves
 * each returned profile through DbUserHelper and posts one refresh_user event. With an empty queue
 * it sleeps a second, and an interrupt during that sleep ends run.
 */
package com.elvevan.blindbox.easeutil;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.easeui.db.DbUserHelper;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 后台循环：从 FetchUserInfoList 取账号（每次最多 10 个）向环信拉取资料，存入 DbUserHelper，
 * 然后通知会话列表刷新（refresh_user）；列表为空时每秒看一次
 */
public class FetchUserRunnable implements Runnable {

    private static final int SLEEP_TIME = 1000;
    private static final int MAX_SIZE = 10;
    private final FetchUserInfoList infoList = FetchUserInfoList.getInstance();

    @Override
    public void run() {
        while (true) {
            if (infoList.getUserSize() > 0) {
                List<String> userIds = new ArrayList<>();
                // Size is checked on every pass, so a batch stops when the queue runs dry.
                // Example: 23 queued ids go out as 10, 10 and 3.
                while (userIds.size() < MAX_SIZE && infoList.getUserSize() > 0) {
                    userIds.add(infoList.getUserId());
                }
                // The fetch is asynchronous, so the loop moves to the next batch without waiting,
                // and a non-empty queue drains without sleeping.
                fetchUserInfo(userIds.toArray(new String[0]));
            } else {
                try {
                    Thread.sleep(SLEEP_TIME);
                } catch (InterruptedException e) {
                    // Returning ends run, so interrupting the thread during an idle second stops
                    // the worker.
                    return;
                }
            }
        }
    }

    private void fetchUserInfo(String[] userIds) {
        EMClient.getInstance().userInfoManager().fetchUserInfoByUserId(userIds, new EMValueCallBack<Map<String, EMUserInfo>>() {
            @Override
            public void onSuccess(Map<String, EMUserInfo> value) {
                // An empty result saves nothing and posts no refresh.
                if (value.isEmpty()) {
                    return;
                }
                for (EMUserInfo info : value.values()) {
                    DbUserHelper.getInstance().saveUser(info);
                }
                // Posted once per batch, after every profile has been saved.
                LiveEventBus.get("refresh_user").post("");
            }

            @Override
            public void onError(int code, String error) {
            }
        });
    }
}
