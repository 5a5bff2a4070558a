/*
 * SQLiteOpenHelper that creates one user table the first time the database opens: an autoincrement
 * row id, a required user_id text column, and optional name, avatar and last-modified columns.
 * onUpgrade is empty, so raising the version leaves the existing schema and rows as they are.
 */
package com.elvevan.blindbox.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 聊天用户资料缓存库（box.db）：user 表，列名与 SqlLiteHelperManager 一致
 */
public class SqlHelper extends SQLiteOpenHelper {

    /**
     * SQLite gives the declared type long NUMERIC affinity, since the name contains none of the
     * keywords for the other affinities.
     */
    private static final String USER_CREATE_TABLE_SQL = "create table user"
            + "(id integer primary key autoincrement,"
            + "user_id text not null,"
            + "user_name text,"
            + "user_avatar text,"
            + "lastModifyTimestamp long"
            + ");";

    public SqlHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(USER_CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }
}
