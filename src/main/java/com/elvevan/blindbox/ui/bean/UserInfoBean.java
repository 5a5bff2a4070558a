/*
 * Holds a user's profile: name, avatar, gender and age, birthday and city, coordinates as text,
 * job, own tags and wished-for tags, charm, wealth and VIP levels, several int flags and the worn
 * header prop. All fields are read-only, and the prop type is the nested class from UserInfoApi.
 */
package com.elvevan.blindbox.ui.bean;

import com.elvevan.blindbox.http.api.UserInfoApi;

/**
 * 用户资料（user/userinfo 的 data）
 */
public class UserInfoBean {

    private String nickname;
    private String avatar;
    private int gender;
    private int age;
    /**
     * Birthday as text; DateDialog.setDate expects the yyyy-MM-dd form if this value is fed back
     * into the picker.
     */
    private String birthday;
    private String city;
    /**
     * Longitude and latitude arrive as strings; parse them before any distance calculation.
     */
    private String lng;
    private String lat;
    private String work;
    /**
     * Each tag field is a single string; LabelListDialog produces tag values joined by commas.
     */
    private String my_tag;
    private String dream_tag;
    private int charm_level;
    private int wealth_level;
    private int vip_level;
    /**
     * These flags are ints, and this class does not define their encoding.
     */
    private int is_beauty;
    private int is_makeblind;
    private int is_verify_video;
    private int photo_lock;
    private int open_my;
    /**
     * Reuses UserInfoApi.Bean.HeaderPropBean, so changing that nested class changes how this field
     * is read.
     */
    private UserInfoApi.Bean.HeaderPropBean header_prop;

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

    public String getBirthday() {
        return birthday;
    }

    public String getCity() {
        return city;
    }

    public String getLng() {
        return lng;
    }

    public String getLat() {
        return lat;
    }

    public String getWork() {
        return work;
    }

    public String getMy_tag() {
        return my_tag;
    }

    public String getDream_tag() {
        return dream_tag;
    }

    public int getCharm_level() {
        return charm_level;
    }

    public int getWealth_level() {
        return wealth_level;
    }

    public int getVip_level() {
        return vip_level;
    }

    public int getIs_beauty() {
        return is_beauty;
    }

    public int getIs_makeblind() {
        return is_makeblind;
    }

    public int getIs_verify_video() {
        return is_verify_video;
    }

    public int getPhoto_lock() {
        return photo_lock;
    }

    public int getOpen_my() {
        return open_my;
    }

    public UserInfoApi.Bean.HeaderPropBean getHeader_prop() {
        return header_prop;
    }

}
