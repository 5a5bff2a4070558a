/*
 * Submits the user's profile to user/improve_information in one request. The caller chains
 * whichever of the eighteen setters it needs, and every field, numeric or not, is sent as a
 * String.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public final class CommitUserInfoApi implements IRequestApi {
    @Override
    public String getApi() {
        return "user/improve_information";
    }


    private String nickname;
    private String gender;
    /**
     * birthday and age are separate fields, and nothing here derives one from the other, so the
     * caller must keep them consistent.
     */
    private String birthday;
    /**
     * avatar holds a string, not image bytes; this class carries no file.
     */
    private String avatar;
    private String city;
    /**
     * lng and lat are text, so the caller picks the decimal format, and a swapped pair goes
     * undetected.
     */
    private String lng;
    private String lat;
    private String age;
    private String resident_city;
    private String truename;
    private String work;
    /**
     * height and weight carry no unit in this class.
     */
    private String height;
    private String weight;
    /**
     * Each tag field is a single String, so the caller must join several tags into it in whatever
     * format the server expects.
     */
    private String my_tag;
    private String dream_tag;
    private String wechat;
    private String wechat_code;
    private String bio;

    public CommitUserInfoApi setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public CommitUserInfoApi setGender(String gender) {
        this.gender = gender;
        return this;
    }

    public CommitUserInfoApi setBirthday(String birthday) {
        this.birthday = birthday;
        return this;
    }

    public CommitUserInfoApi setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public CommitUserInfoApi setCity(String city) {
        this.city = city;
        return this;
    }

    public CommitUserInfoApi setLng(String lng) {
        this.lng = lng;
        return this;
    }

    public CommitUserInfoApi setLat(String lat) {
        this.lat = lat;
        return this;
    }

    public CommitUserInfoApi setAge(String age) {
        this.age = age;
        return this;
    }

    public CommitUserInfoApi setResident_city(String resident_city) {
        this.resident_city = resident_city;
        return this;
    }

    public CommitUserInfoApi setTruename(String truename) {
        this.truename = truename;
        return this;
    }

    public CommitUserInfoApi setWork(String work) {
        this.work = work;
        return this;
    }

    public CommitUserInfoApi setHeight(String height) {
        this.height = height;
        return this;
    }

    public CommitUserInfoApi setWeight(String weight) {
        this.weight = weight;
        return this;
    }

    public CommitUserInfoApi setMy_tag(String my_tag) {
        this.my_tag = my_tag;
        return this;
    }

    public CommitUserInfoApi setDream_tag(String dream_tag) {
        this.dream_tag = dream_tag;
        return this;
    }

    public CommitUserInfoApi setWechat(String wechat) {
        this.wechat = wechat;
        return this;
    }

    public CommitUserInfoApi setWechat_code(String wechat_code) {
        this.wechat_code = wechat_code;
        return this;
    }

    public CommitUserInfoApi setBio(String bio) {
        this.bio = bio;
        return this;
    }

}
