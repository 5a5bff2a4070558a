/*
 * Mutable description of one audio track: title, artist, file path, byte size, duration, album id
 * and a play flag. Every field has a getter and setter, so an instance can be built one field at a
 * time.
 */
package com.elvevan.blindbox.ui.bean;

/**
 * A song on the device (read from MediaStore, kept in the local database) and whether it is playing.
 */
public class SongBean {

    private String name;
    private String singer;
    private String path;
    /**
     * File size in bytes as a long, so files over 2 GB still fit.
     */
    private long size;
    /**
     * Held as an int; MediaStore reports duration in milliseconds.
     */
    private int duration;
    private long albumId;
    /**
     * UI state only; set to mark the track that is currently playing.
     */
    private boolean play;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }
}
