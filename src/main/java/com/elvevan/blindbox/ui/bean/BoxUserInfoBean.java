/*
 * Profile of a box owner as received, plus a local open flag. Only easemob_username and open have
 * setters; the other fields can only be set reflectively and keep the Java defaults of null or 0
 * when they are absent.
 */
package com.elvevan.blindbox.ui.bean;

/**
 * 开出的星球主人资料（open 为是否已拆开，本地状态）
 */
public class BoxUserInfoBean {

    private int id;
    private int user_id;
    private String nickname;
    private String avatar;
    private int gender;
    private int age;
    private String work;
    private String resident_city;
    private String position_city;
    private String my_tag;
    private String dream_tag;
    private String easemob_username;
    private int is_verify_video;
    /**
     * The flag defaults to false, so a freshly loaded profile counts as not yet opened until
     * setOpen(true) is called.
     */
    private boolean open;

    public int getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public String getWork() {
        return work;
    }

    public String getResident_city() {
        return resident_city;
    }

    public String getPosition_city() {
        return position_city;
    }

    public String getMy_tag() {
        return my_tag;
    }

    public String getDream_tag() {
        return dream_tag;
    }

    public String getEasemob_username() {
        return easemob_username;
    }

    /**
     * Unlike the other received fields, this one can be overwritten after loading.
     */
    public void setEasemob_username(String easemob_username) {
        this.easemob_username = easemob_username;
    }

    public int getIs_verify_video() {
        return is_verify_video;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

}
