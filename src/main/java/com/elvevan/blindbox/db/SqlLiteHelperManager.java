/*
 * Keeps a local SQLite cache of chat users' id, nickname, avatar URL and last-modified time in the
 * user table of box.db. One lazily created process-wide instance opens the database in its
 * constructor and keeps that writable handle for every later call. Writes stamp each row with the
 * current time in milliseconds. Reads look rows up by user_id and map the columns back into
 * EMUserInfo or EaseUser objects.
 */
package com.elvevan.blindbox.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvevan.blindbox.app.AppApplication;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.List;

public class SqlLiteHelperManager {
    private static SqlLiteHelperManager instance;
    private SqlHelper sqlLiteHelper;
    private SQLiteDatabase db;
    private static final String USER_ID = "user_id";
    private static final String USER_NAME = "user_name";
    private static final String USER_AVATAR = "user_avatar";
    private static final String LAST_MODIFY_TIME_STAMP = "lastModifyTimestamp";

    /**
     * Double-checked lazy creation: the class lock is taken only while no instance exists, and the
     * inner check stops two racing threads from each building one.
     */
    public static SqlLiteHelperManager getInstance() {
        if (instance == null) {
            synchronized (SqlLiteHelperManager.class) {
                if (instance == null) {
                    instance = new SqlLiteHelperManager();
                }
            }
        }
        return instance;
    }

    private SqlLiteHelperManager() {
        // Database file box.db at schema version 1; opening the writable handle here means the
        // first getInstance call does the disk work on the calling thread.
        sqlLiteHelper = new SqlHelper(AppApplication.getInstance(), "box.db", null, 1);
        db = sqlLiteHelper.getWritableDatabase();
    }

    /**
     * 用户表插入数据
     *
     * @param user
     */
    public void insertUser(EMUserInfo user) {
        ContentValues cv = new ContentValues();
        cv.put(USER_ID, user.getUserId());
        cv.put(USER_NAME, user.getNickName());
        cv.put(USER_AVATAR, user.getAvatarUrl());
        // This write time is what queryUserByUserIdFromEaseUser later returns as
        // lastModifyTimestamp.
        cv.put(LAST_MODIFY_TIME_STAMP, System.currentTimeMillis());
        // A failed insert is not reported, because SQLiteDatabase.insert returns -1 instead of
        // throwing and that result is discarded. Nothing here checks first for a row with the same
        // id; callers can use isExistence for that.
        db.insert("user", null, cv);
    }


    /**
     * 更新用户表数据
     *
     * @param user
     */
    public void updateUser(EMUserInfo user) {
        ContentValues cv = new ContentValues();
        cv.put(USER_ID, user.getUserId());
        cv.put(USER_NAME, user.getNickName());
        cv.put(USER_AVATAR, user.getAvatarUrl());
        cv.put(LAST_MODIFY_TIME_STAMP, System.currentTimeMillis());
        // Rewrites every column of each row whose user_id matches, including the timestamp; if no
        // row matches, nothing is written and no row is added.
        db.update("user", cv, USER_ID + " = ?", new String[]{user.getUserId()});
    }

    /**
     * 查询数据是否存在
     *
     */
    public boolean isExistence(String userid) {
        // Any matching row makes this true; moveToNext returns false on an empty result.
        Cursor c = db.rawQuery("select * from user where user_id = ?", new String[]{userid});
        if (c.moveToNext()) {
            c.close();
            return true;
        }
        if (c != null) {
            c.close();
        }
        return false;
    }

    /**
     * 查询数据是否存在
     *
     * @param userid
     * @return
     */
    public boolean isExUser(String userid) {
        // Same query and result as isExistence.
        Cursor c = db.rawQuery("select * from user where user_id = ?", new String[]{userid});
        if (c.moveToNext()) {
            c.close();
            return true;
        }
        if (c != null) {
            c.close();
        }
        return false;
    }

    /**
     * 根据用户ID查询第一条数据
     *
     */
    public EMUserInfo queryUserByUserId(String userid) {
        // Returns null when no row matches; when several rows match, only the first is read. The
        // timestamp column is not copied into the result.
        Cursor c = db.rawQuery("select * from user where user_id = ?", new String[]{userid});
        EMUserInfo userInfo = null;
        if (c.moveToNext()) {
            userInfo = new EMUserInfo();
            userInfo.setUserId(c.getString(c.getColumnIndex(USER_ID)));
            userInfo.setAvatarUrl(c.getString(c.getColumnIndex(USER_AVATAR)));
            userInfo.setNickName(c.getString(c.getColumnIndex(USER_NAME)));
        }
        c.close();
        return userInfo;
    }

    /**
     * 根据用户ID查询第一条数据
     *
     * @param userid
     * @return
     */
    public EaseUser queryUserByUserIdFromEaseUser(String userid) {
        Cursor c = db.rawQuery("select * from user where user_id = ?", new String[]{userid});
        EaseUser userInfo = null;
        if (c.moveToNext()) {
            userInfo = new EaseUser();
            userInfo.setUsername(c.getString(c.getColumnIndex(USER_ID)));
            userInfo.setAvatar(c.getString(c.getColumnIndex(USER_AVATAR)));
            userInfo.setNickname(c.getString(c.getColumnIndex(USER_NAME)));
            userInfo.setLastModifyTimestamp(c.getLong(c.getColumnIndex(LAST_MODIFY_TIME_STAMP)));
        }
        c.close();
        return userInfo;
    }

    /**
     * 根据用户ID查询
     *
     */
    public List<EMUserInfo> queryAllUser(String userid) {
        List<EMUserInfo> heroList = new ArrayList<EMUserInfo>();
        Cursor c = db.rawQuery("select * from user where user_id = ?", new String[]{userid});
        // A single if, not a loop, copies at most one row, so the list holds zero or one element.
        if (c.moveToNext()) {
            //将数据放进列表中
            EMUserInfo userInfo = new EMUserInfo();
            userInfo.setUserId(c.getString(c.getColumnIndex(USER_ID)));
            userInfo.setAvatarUrl(c.getString(c.getColumnIndex(USER_AVATAR)));
            userInfo.setNickName(c.getString(c.getColumnIndex(USER_NAME)));
            heroList.add(userInfo);
        }
        c.close();
        return heroList;
    }

    /**
     * 根据用户ID删除数据
     */
    public void deleteUser(String userId) {
        String whereClasuse = USER_ID + " = ?";
        // A null userId becomes the text "null" through String.valueOf.
        String[] whereArgs = {String.valueOf(userId)};
        db.delete("user", whereClasuse, whereArgs);
    }

    /**
     * 清空表
     *
     * @param tabname
     */
    public void clearTable(String tabname) {
        // The table name goes into the SQL text as given, so it must name an existing table or
        // execSQL throws SQLException. All rows are deleted but the table itself stays.
        String sql = "delete from " + tabname;
        db.execSQL(sql);
    }

}
