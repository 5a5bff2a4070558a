/*
 * Keeps one writable SQLite connection for the app and maps four tables to bean objects: songs,
 * sounds, sifter records and head entries. The singleton opens the database on the first
 * getInstance(), through the application instance, which must exist by then. Inserts and updates
 * copy bean fields into ContentValues keyed by the column-name fields. Single-row lookups run a
 * parameterised query and return the first match or null; list reads return every row, or an empty
 * list for an empty table. Each cursor is closed before its method returns normally.
 */
package com.elvevan.blindbox.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvevan.blindbox.app.AppApplication;
import com.elvevan.blindbox.ui.bean.HeadInfoBean;
import com.elvevan.blindbox.ui.bean.SifterBean;
import com.elvevan.blindbox.ui.bean.SongBean;
import com.elvevan.blindbox.ui.bean.SoundBean;

import java.util.ArrayList;
import java.util.List;

public class SqlLiteHelperManager {

    /**
     * volatile so that the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile SqlLiteHelperManager instance;

    /**
     * These column names must match the DDL in SqlLiteHelper; a mismatch makes getColumnIndex
     * return -1 and the cursor read fail.
     */
    private String SONG_NAME = "song_name";
    private String SONG_SINGER = "song_singer";
    private String SONG_PATH = "song_path";
    private String SONG_SIZE = "song_size";
    private String SONG_DURATION = "song_duration";
    private String SONG_ID = "song_id";

    private String SOUND_PATH = "sound_path";
    private String SOUND_DURATION = "sound_duration";
    private String SOUND_ID = "sound_id";

    private String SIFTER_SENDER = "sifter_sender";
    private String SIFTER_MSG_ID = "sifter_msgid";
    private String SIFTER_TYPE = "sifter_type";

    private String HEAD_ONLINE_URL = "head_online_url";
    private String HEAD_LOCAL_URL = "head_local_url";
    private String HEAD_LOCAL_NAME = "head_local_name";

    private SQLiteDatabase db;
    private SqlLiteHelper sqlLiteHelper;

    public static SqlLiteHelperManager getInstance() {
        if (instance == null) { //懒汉式
            synchronized (SqlLiteHelperManager.class) {
                if (instance == null) {
                    instance = new SqlLiteHelperManager();
                }
            }
        }
        return instance;
    }

    private SqlLiteHelperManager() {
        sqlLiteHelper = new SqlLiteHelper(AppApplication.getInstance(), SqlLiteHelper.DB_NAME, null, SqlLiteHelper.DB_VERSION);
        // Opened once and shared by every method; on a fresh install this call also runs
        // SqlLiteHelper.onCreate to build the tables.
        db = sqlLiteHelper.getWritableDatabase();
    }

    //增，插入传过来的SifterBean对象
    public void insertSifterData(SifterBean sifterBean){
        // msgid has no unique constraint, so inserting the same message twice adds two rows, and
        // selectSifterForMsgId then returns only the first.
        ContentValues cv = new ContentValues();
        cv.put(SIFTER_SENDER , sifterBean.getSender());
        cv.put(SIFTER_MSG_ID, sifterBean.getMsgId());
        cv.put(SIFTER_TYPE, sifterBean.getType());
        //执行插入操作
        db.insert(SqlLiteHelper.TABLE_SIFTER, null, cv);
    }

    public void insertHeadData(HeadInfoBean sifterBean){
        ContentValues cv = new ContentValues();
        cv.put(HEAD_ONLINE_URL , sifterBean.getOnlineUrl());
        cv.put(HEAD_LOCAL_URL, sifterBean.getLocalUrl());
        cv.put(HEAD_LOCAL_NAME, sifterBean.getLocalName());
        //执行插入操作
        db.insert(SqlLiteHelper.TABLE_Head, null, cv);
    }

    /**
     * Matches rows on the online URL, so every head row with that URL is overwritten; if none
     * matches, nothing is inserted.
     */
    public void updateHead(HeadInfoBean info) {
        ContentValues cv = new ContentValues();
        cv.put(HEAD_LOCAL_URL , info.getLocalUrl());
        cv.put(HEAD_ONLINE_URL , info.getOnlineUrl());
        cv.put(HEAD_LOCAL_NAME , info.getLocalName());
        //修改条件
        String whereClause = HEAD_ONLINE_URL+" = ?";
        //修改添加参数
        String[] whereArgs={info.getOnlineUrl()};
        //修改
        db.update(SqlLiteHelper.TABLE_Head, cv, whereClause, whereArgs);
    }


    /**
     * Changes only the type of sifter rows whose msgid matches, leaving sender untouched; an
     * unknown msgid changes nothing.
     */
    public void update(String msgId , String type){
        ContentValues cv = new ContentValues();
        cv.put(SIFTER_TYPE , type);
        //修改条件
        String whereClause = SIFTER_MSG_ID+" = ?";
        //修改添加参数
        String[] whereArgs={msgId};
        //修改
        db.update(SqlLiteHelper.TABLE_SIFTER, cv, whereClause, whereArgs);
    }

    //查，通过在线地址查找第一条头像记录
    public HeadInfoBean selectOnlineUrlForLocal(String sqr){
        // The ? placeholder binds the argument as a value, so URLs containing quotes need no
        // escaping.
        String sql = "select * from head where head_online_url = ?" ;
        Cursor c = db.rawQuery(sql,new String[]{sqr});
        HeadInfoBean hero=null;
        // On a fresh cursor moveToNext steps to the first row; if it returns false there was no
        // match and null is returned.
        if (c.moveToNext()){
            hero = new HeadInfoBean();
            hero.setOnlineUrl(c.getString(c.getColumnIndex(HEAD_ONLINE_URL)));
            hero.setLocalUrl(c.getString(c.getColumnIndex(HEAD_LOCAL_URL)));
            hero.setLocalName(c.getString(c.getColumnIndex(HEAD_LOCAL_NAME)));
        }
        c.close();
        return hero;
    }

    public SifterBean selectSifterForMsgId(String msgid){
        String sql = "select * from sifter where sifter_msgid = ?" ;
        Cursor c = db.rawQuery(sql,new String[]{msgid});
        SifterBean hero=null;
        if (c.moveToNext()){
            hero = new SifterBean();
            hero.setMsgId(c.getString(c.getColumnIndex(SIFTER_MSG_ID)));
            hero.setSender(c.getString(c.getColumnIndex(SIFTER_SENDER)));
            hero.setType(c.getString(c.getColumnIndex(SIFTER_TYPE)));
        }
        c.close();
        return hero;
    }

    //增，插入传过来的SongBean对象
    public void insertData(SongBean song){
        ContentValues cv = new ContentValues();
        cv.put(SONG_NAME , song.getName());
        cv.put(SONG_SINGER, song.getSinger());
        cv.put(SONG_PATH, song.getPath());
        cv.put(SONG_SIZE, song.getSize());
        cv.put(SONG_DURATION, song.getDuration());
        // The album id is stored in the song_id column and read back into albumId by selectForName
        // and selectData.
        cv.put(SONG_ID, song.getAlbumId());
        //执行插入操作
        db.insert(SqlLiteHelper.TABLE_SONG, null, cv);
    }

    public void insertSoundData(SoundBean song){
        ContentValues cv = new ContentValues();
        cv.put(SOUND_PATH , song.getSoundPath());
        cv.put(SOUND_DURATION, song.getSoundDuration());
        // The uuid goes into sound_id, the column selectSoundForName searches on.
        cv.put(SOUND_ID, song.getUuid());
        //执行插入操作
        db.insert(SqlLiteHelper.TABLE_SOUND, null, cv);
    }


    //查，通过歌曲名查找第一条歌曲记录
    public SongBean selectForName(String sqr){
        // Song names are not unique, so only the first matching row comes back.
        String sql = "select * from song where song_name = ?" ;
        Cursor c = db.rawQuery(sql,new String[]{sqr});
        SongBean hero=null;
        if (c.moveToNext()){
            hero= new SongBean();
            hero.setName(c.getString(c.getColumnIndex(SONG_NAME)));
            hero.setSinger(c.getString(c.getColumnIndex(SONG_SINGER)));
            hero.setPath(c.getString(c.getColumnIndex(SONG_PATH)));
            hero.setSize(c.getLong(c.getColumnIndex(SONG_SIZE)));
            hero.setDuration(c.getInt(c.getColumnIndex(SONG_DURATION)));
            hero.setAlbumId(c.getLong(c.getColumnIndex(SONG_ID)));
        }
        c.close();
        return hero;
    }

    //查，通过sound_id查找第一条录音记录
    public SoundBean selectSoundForName(String sqr){
        String sql = "select * from sound where sound_id = ?" ;
        Cursor c = db.rawQuery(sql,new String[]{sqr});
        SoundBean hero=null;
        if (c.moveToNext()){
            hero= new SoundBean();
            hero.setSoundPath(c.getString(c.getColumnIndex(SOUND_PATH)));
            hero.setSoundDuration(c.getInt(c.getColumnIndex(SOUND_DURATION)));
            hero.setUuid(c.getString(c.getColumnIndex(SOUND_ID)));
        }
        c.close();
        return hero;
    }

    //删除，通过歌曲名删除对应的歌曲
    public void deleteData(String sqr){
        //第一个参数为表名，第二个为where后面的句子，第三个参数为参数具体的值
        String whereClasuse = SONG_NAME+" = ?";
        // A null name becomes the text "null" here, so only songs stored under that literal name
        // are deleted; otherwise every song with the given name is removed.
        String[] whereArgs = {String.valueOf(sqr)};
        //执行删除操作
        db.delete(SqlLiteHelper.TABLE_SONG, whereClasuse, whereArgs);
    }


    //读取对应的数据库，获取所有SongBean对象，返回list，供外部调用
    public List<SongBean> selectData(){
        List<SongBean> heroList=new ArrayList<>();
        // There is no ORDER BY, so rows come back in SQLite's default order.
        Cursor c=db.rawQuery("select * from song", null);
        while (c.moveToNext()){
            SongBean hero= new SongBean();
            hero.setName(c.getString(c.getColumnIndex(SONG_NAME)));
            hero.setSinger(c.getString(c.getColumnIndex(SONG_SINGER)));
            hero.setPath(c.getString(c.getColumnIndex(SONG_PATH)));
            hero.setSize(c.getLong(c.getColumnIndex(SONG_SIZE)));
            hero.setDuration(c.getInt(c.getColumnIndex(SONG_DURATION)));
            hero.setAlbumId(c.getLong(c.getColumnIndex(SONG_ID)));
            heroList.add(hero);
        }
        c.close();
        return heroList;
    }

    public List<HeadInfoBean> selectHeadData(){
        List<HeadInfoBean> heroList=new ArrayList<>();
        Cursor c=db.rawQuery("select * from head", null);
        while (c.moveToNext()){
            HeadInfoBean hero= new HeadInfoBean();
            hero.setOnlineUrl(c.getString(c.getColumnIndex(HEAD_ONLINE_URL)));
            hero.setLocalUrl(c.getString(c.getColumnIndex(HEAD_LOCAL_URL)));
            hero.setLocalName(c.getString(c.getColumnIndex(HEAD_LOCAL_NAME)));
            heroList.add(hero);
        }
        c.close();
        return heroList;
    }

    /**
     * 清空表
     *
     */
    public void clearTable(){
        // Removes every song row but keeps the table; with AUTOINCREMENT, new ids continue past
        // the old highest id.
        db.execSQL("delete from song");
    }

    public void clearHeadTable(){
        // Removes every head row in the same way, leaving the other tables as they are.
        db.execSQL("delete from head");
    }
}
