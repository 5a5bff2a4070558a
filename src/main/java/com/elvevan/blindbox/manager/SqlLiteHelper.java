/*
 * Defines the app's local SQLite schema: four tables, each with an autoincrement id, all created
 * together the first time the database is opened. Table names, the file name and the version are
 * public constants for callers that open the database or build queries.
 */
package com.elvevan.blindbox.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqlLiteHelper extends SQLiteOpenHelper {

    public static final String TABLE_SONG = "song";
    public static final String TABLE_SOUND = "sound";
    public static final String TABLE_SIFTER = "sifter";
    public static final String TABLE_Head = "head";
    public static final String DB_NAME = "wow.db";
    public static final int DB_VERSION = 1;

    /**
     * Name and version come from the caller; SqlLiteHelperManager passes DB_NAME and DB_VERSION.
     */
    public SqlLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * SQLite reads the varchar lengths and the long type only as type affinity, so longer song
     * names or singers are stored without truncation.
     */
    private static final String SONG_CREATE_TABLE_SQL = "create table " + TABLE_SONG
            + "(id integer primary key autoincrement,"
            + "song_name varchar(20) not null,"
            + "song_singer varchar(11) not null,"
            + "song_path text not null,"
            + "song_size long not null,"
            + "song_duration integer not null,"
            + "song_id long not null"
            + ");";

    private static final String SOUND_CREATE_TABLE_SQL = "create table " + TABLE_SOUND
            + "(id integer primary key autoincrement,"
            + "sound_path text not null,"
            + "sound_duration integer not null,"
            + "sound_id text not null"
            + ");";

    private static final String SIFTER_CREATE_TABLE_SQL = "create table " + TABLE_SIFTER
            + "(id integer primary key autoincrement,"
            + "sifter_sender text not null,"
            + "sifter_msgid text not null,"
            + "sifter_type text not null"
            + ");";

    /**
     * Unlike the other three tables, every head column allows null.
     */
    private static final String HEAD_CREATE_TABLE_SQL = "create table " + TABLE_Head
            + "(id integer primary key autoincrement,"
            + "head_local_name text,"
            + "head_local_url text,"
            + "head_online_url text"
            + ");";

    /**
     * Runs once, when the database file is first created; later opens skip it, so changing these
     * statements does not alter an existing database.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        //调用SQLIte的方法创建表，execSql一般用来执行DDL语句
        sqLiteDatabase.execSQL(SONG_CREATE_TABLE_SQL);
        sqLiteDatabase.execSQL(SOUND_CREATE_TABLE_SQL);
        sqLiteDatabase.execSQL(SIFTER_CREATE_TABLE_SQL);
        sqLiteDatabase.execSQL(HEAD_CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        //对数据库的升级
    }
}
