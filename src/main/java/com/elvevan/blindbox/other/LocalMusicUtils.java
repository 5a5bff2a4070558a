/*
 * Queries the media store for audio flagged as music and maps each row to a SongBean, returning an
 * empty list when the query gives no cursor.
 */
package com.elvevan.blindbox.other;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.elvevan.blindbox.ui.bean.SongBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描手机里的本地音乐（MediaStore）
 */
public final class LocalMusicUtils {

    private LocalMusicUtils() {}

    /**
     * 本地音乐列表：歌名、歌手、路径、大小、时长、专辑 id
     */
    public static List<SongBean> getmusic(Context context) {
        List<SongBean> list = new ArrayList<>();
        // The column order here fixes the cursor indices 0 to 5 used below, so the two must change
        // together.
        String[] projection = {
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.ALBUM_ID,
        };
        // try-with-resources closes the cursor and also accepts a null resource.
        try (Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null,
                MediaStore.Audio.Media.DEFAULT_SORT_ORDER)) {
            if (cursor == null) {
                return list;
            }
            while (cursor.moveToNext()) {
                SongBean song = new SongBean();
                song.setName(cursor.getString(0));
                song.setSinger(cursor.getString(1));
                song.setPath(cursor.getString(2));
                song.setSize(cursor.getLong(3));
                // Duration is read as an int of milliseconds.
                song.setDuration(cursor.getInt(4));
                song.setAlbumId(cursor.getLong(5));
                list.add(song);
            }
        }
        return list;
    }
}
