// Stand-in for the Easemob UI kit (com.hyphenate.easeui, the copy this app built on), not served by any registry: a small working replacement written from this app's calls.
package com.hyphenate.easeui.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.easeui.domain.EaseUser;

/**
 * The kit's cache of other users' profiles (table "user"), each row stamped with when it was stored.
 */
public class DbUserHelper {

    private static final DbUserHelper INSTANCE = new DbUserHelper();
    private Context context;
    private SQLiteDatabase db;

    public static DbUserHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (context.getApplicationContext() == this.context) {
            return;
        }
        this.context = context.getApplicationContext();
        db = new SQLiteOpenHelper(this.context, "ease_user.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE user (user_id TEXT PRIMARY KEY, user_name TEXT, user_avatar TEXT, lastModifyTimestamp INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public boolean isExUser(String userId) {
        return queryUserByUserIdFromEaseUser(userId) != null;
    }

    public EaseUser queryUserByUserIdFromEaseUser(String userId) {
        if (db == null) {
            return null;
        }
        try (Cursor c = db.rawQuery("SELECT * FROM user WHERE user_id = ?", new String[]{userId})) {
            if (!c.moveToNext()) {
                return null;
            }
            EaseUser user = new EaseUser();
            user.setUsername(c.getString(c.getColumnIndexOrThrow("user_id")));
            user.setNickname(c.getString(c.getColumnIndexOrThrow("user_name")));
            user.setAvatar(c.getString(c.getColumnIndexOrThrow("user_avatar")));
            user.setLastModifyTimestamp(c.getLong(c.getColumnIndexOrThrow("lastModifyTimestamp")));
            return user;
        }
    }

    /** 存入或更新一个用户，时间戳为现在 */
    public void saveUser(EMUserInfo info) {
        if (db == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("user_id", info.getUserId());
        cv.put("user_name", info.getNickName());
        cv.put("user_avatar", info.getAvatarUrl());
        cv.put("lastModifyTimestamp", System.currentTimeMillis());
        db.insertWithOnConflict("user", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** 清空表（只有 user 表） */
    public void clearTable(String table) {
        if (db != null && "user".equals(table)) {
            db.delete("user", null, null);
        }
    }
}
