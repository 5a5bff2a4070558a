/*
 * Sets up the chat UI SDK and a local user database at start-up, then serves user profiles to the
 * UI from that cache. init registers ChatPresenter and fixed notification settings, initializes
 * DbUserHelper, and starts a thread running FetchUserRunnable. A lookup for another user queues
 * its id on FetchUserInfoList when the row is missing or older than five minutes. The caller gets
 * null or the cached data at once.
 */
package com.elvevan.blindbox.easeutil;

import android.content.Context;
import android.util.Log;

import com.elvevan.blindbox.sp.SpConfigUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.db.DbUserHelper;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.provider.EaseSettingsProvider;
import com.hyphenate.easeui.provider.EaseUserProfileProvider;

public class HxInitHelper {
    private static HxInitHelper mInstance;
    private FetchUserInfoList fetchUserInfoList;
    private Thread fetchUserTread;
    private FetchUserRunnable fetchUserRunnable;
    private DbUserHelper dbUserHelper;
    public static HxInitHelper getInstance() {
        if (mInstance == null) {
            synchronized (HxInitHelper.class) {
                if (mInstance == null) {
                    mInstance = new HxInitHelper();
                }
            }
        }
        return mInstance;
    }

    private HxInitHelper() {
    }

    /**
     * 初始化EM
     *
     * @param context
     */
    public void init(Context context) {
        // Order matters: the user provider registered here reads dbUserHelper and
        // fetchUserInfoList, which only the next lines assign, so profile lookups need init to
        // have finished.
        initEaseUI(context);
        initSql(context);//同时初始化数据库
        fetchUserInfoList = FetchUserInfoList.getInstance();
        fetchUserRunnable = new FetchUserRunnable();
        fetchUserTread = new Thread(fetchUserRunnable);
        // Each init call starts another thread.
        fetchUserTread.start();
    }


    private void initSql(Context context) {
        dbUserHelper = DbUserHelper.getInstance();
        dbUserHelper.init(context);
    }
    

    /**
     * @param context 初始化UI相关SDK
     */
    private void initEaseUI(Context context) {
        EaseIM.getInstance().addChatPresenter(ChatPresenter.getInstance());
        EaseIM.getInstance().setSettingsProvider(new EaseSettingsProvider() {
            @Override
            public boolean isMsgNotifyAllowed(EMMessage message) {
                return true;
            }

            @Override
            public boolean isMsgSoundAllowed(EMMessage message) {
                return true;
            }

            @Override
            public boolean isMsgVibrateAllowed(EMMessage message) {
                // Vibration is off for every message, while notification, sound and speaker are
                // on.
                return false;
            }

            @Override
            public boolean isSpeakerOpened() {
                return true;
            }
        }).setUserProvider(new EaseUserProfileProvider() {

            @Override
            public EaseUser getUser(String username) {
                Log.e("username=", username);
                return getUserInfo(username);
            }
        });
    }

    private EaseUser getUserInfo(String username) {
        EaseUser user = null;
        // The signed-in user is built from the locally stored avatar and nickname, never from the
        // database, and its username field is left unset.
        if (username.equals(EMClient.getInstance().getCurrentUser())) {
            user = new EaseUser();
            user.setAvatar(SpConfigUtils.getAvatar());
            user.setNickname(SpConfigUtils.getNickName());
            return user;
        } else {
            if (!dbUserHelper.isExUser(username)) {
                // An unknown user yields null here; the id is only queued.
                fetchUserInfoList.addUserId(username);
            } else {
                user = dbUserHelper.queryUserByUserIdFromEaseUser(username);
                // 本地缓存超过5分钟则重新拉取
                if (System.currentTimeMillis() - user.getLastModifyTimestamp() > 1000 * 60 * 5) {
                    fetchUserInfoList.addUserId(username);
                }
            }
        }
        return user;
    }

}
