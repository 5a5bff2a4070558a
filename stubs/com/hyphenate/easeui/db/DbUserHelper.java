// Stand-in for the Easemob UI kit (com.hyphenate.easeui, the copy this app built on), not served by any registry: a small working replacement written from this app's calls.
package com.hyphenate.easeui.db;

import android.content.Context;

import com.elvevan.blindbox.db.SqlLiteHelperManager;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.easeui.domain.EaseUser;

/**
 * The kit's cache of other users' profiles. It is the app's own "user" table (SqlLiteHelperManager:
 * the same columns and queries), so the chat screen reads what the IM helper stores.
 */
public class DbUserHelper {

    private static final DbUserHelper INSTANCE = new DbUserHelper();

    public static DbUserHelper getInstance() {
        return INSTANCE;
    }

    /** The app's table opens itself on the application */
    public void init(Context context) {
    }

    public boolean isExUser(String userId) {
        return SqlLiteHelperManager.getInstance().isExUser(userId);
    }

    public EaseUser queryUserByUserIdFromEaseUser(String userId) {
        return SqlLiteHelperManager.getInstance().queryUserByUserIdFromEaseUser(userId);
    }

    /** 存入或更新一个用户，时间戳为现在 */
    public void saveUser(EMUserInfo info) {
        SqlLiteHelperManager manager = SqlLiteHelperManager.getInstance();
        if (manager.isExUser(info.getUserId())) {
            manager.updateUser(info);
        } else {
            manager.insertUser(info);
        }
    }

    public void clearTable(String table) {
        SqlLiteHelperManager.getInstance().clearTable(table);
    }
}
