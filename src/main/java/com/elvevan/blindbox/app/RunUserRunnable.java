/*
 * Background worker that takes user ids from the shared RunUserInfoList, fetches each user's
 * profile over HTTP and stores it in the local SQLite user table as chat user info. The run loop
 * polls the list, sends at most ten requests per pass and sleeps a second when the list is empty;
 * it ends only after setStop(true). The runnable is its own LifecycleOwner so that EasyHttp can
 * bind its requests to it.
 */
package com.elvevan.blindbox.app;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.elvevan.blindbox.db.SqlLiteHelperManager;
import com.elvevan.blindbox.http.api.UserInfoApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hyphenate.chat.EMUserInfo;

import java.util.ArrayList;
import java.util.List;

public class RunUserRunnable implements Runnable, LifecycleOwner {
    private final static String TAG = "RunUserRunnable";
    private final int SLEEP_TIME = 1000;
    /**
     * volatile so that a setStop call from another thread is seen by the loop in run at its next
     * check.
     */
    private volatile boolean isStop = false;
    /**
     * Passed to EasyHttp.post(this) as the lifecycle that the requests are bound to.
     */
    private LifecycleRegistry lifecycleObserver = new LifecycleRegistry(this);
    private List<UserInfoApi.Bean> mList = new ArrayList<>();
    private RunUserInfoList infoList;

    public RunUserRunnable() {
        infoList = RunUserInfoList.getInstance();
    }

    @Override
    public void run() {
        while (!isStop) {
            int userSize = infoList.getUserSize();
            if (userSize > 0) {
                // Batch cap: with 25 pending users, ten requests go out with indices 0 to 9; with
                // 3 users, three go out.
                if (userSize > 10) {
                    userSize = 10;
                }
                String[] userIds = new String[userSize];
                for (int i = 0; i < userSize; i++) {
                    // Each iteration asks infoList for a user id anew; the requests are
                    // asynchronous, so the loop does not wait for replies before its next pass.
                    getUserInfo(infoList.getUserId(), userSize, i);
                }
            } else {
                try {
                    // An empty list waits SLEEP_TIME (1000 ms) before polling again, so an idle
                    // worker does not spin.
                    Thread.sleep(SLEEP_TIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only once isStop is true, so infoList is reset on every exit.
        if (isStop) {
            infoList.init();
        }
    }

    private void getUserInfo(String userId, int size, int index) {
        EasyHttp.post(this)
                .api(new UserInfoApi()
                        .setUser_id(userId + ""))
                .request(new OnHttpListener<HttpData<UserInfoApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<UserInfoApi.Bean> result) {
                        if (result != null) {
                            writeUp(result.getData());
                            // Only the reply for the last index of a batch (index 9 of 10) resets
                            // infoList, whatever order the replies arrive in; if that request
                            // fails or returns null, the reset is skipped.
                            if (index == (size - 1)) {
                                infoList.init();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    private void writeUp(UserInfoApi.Bean bean) {
        // Upsert keyed by getEasemob_username: a row is inserted when isExUser finds no such user
        // and updated otherwise; a null bean is ignored.
        if (bean != null) {
            EMUserInfo info = new EMUserInfo();
            info.setAvatarUrl(bean.getAvatar());
            info.setNickName(bean.getNickname());
            info.setUserId(bean.getEasemob_username());
            info.setGender(bean.getGender());
            if (!SqlLiteHelperManager.getInstance().isExUser(info.getUserId())) {
                SqlLiteHelperManager.getInstance().insertUser(info);
            } else {
                SqlLiteHelperManager.getInstance().updateUser(info);
            }
        }
    }

    public void setStop(boolean stop) {
        isStop = stop;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleObserver;
    }
}
