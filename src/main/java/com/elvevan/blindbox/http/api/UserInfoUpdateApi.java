/*
 * Sends profile changes, used both to edit a profile and to complete one. Each field is set
 * through a chained setter, and fields never set stay null. Every field is a String, including
 * gender, age, height, weight and the coordinates, so numbers are converted to text first. The
 * reply reuses the LoginMobileApi.Bean shape and returns the updated userinfo.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 修改（完善）个人资料
 */
public final class UserInfoUpdateApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/profile";
    }

    //昵称
    private String nickname;
    //性别 0 男 1 女
    private String gender;
    //渠道
    private String channel;
    //生日
    private String birthday;
    //头像
    private String avatar;
    //城市
    private String city;
    //设备 OAID
    private String oaid;
    //邀请码
    private String invite_unid;
    //IMEI 的 MD5
    private String imei;
    //经度
    private String lng;
    //纬度
    private String lat;
    //年龄
    private String age;
    //常住城市
    private String resident_city;
    //真实姓名
    private String truename;
    //职业
    private String work;
    //身高
    private String height;
    //体重
    private String weight;
    //自己的标签
    private String my_tag;
    //期望对象
    private String dream_tag;
    //微信号
    private String wechat;
    //微信二维码
    private String wechat_code;
    //个人宣言
    private String bio;

    /**
     * Each setter returns this so calls chain, as in new
     * UserInfoUpdateApi().setNickname(n).setBio(b). Calling the same setter again overwrites the
     * earlier value.
     */
    public UserInfoUpdateApi setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    /**
     * Takes text even though UserInfoApi returns gender as an int, so pass String.valueOf(gender).
     */
    public UserInfoUpdateApi setGender(String gender) {
        this.gender = gender;
        return this;
    }

    public UserInfoUpdateApi setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public UserInfoUpdateApi setBirthday(String birthday) {
        this.birthday = birthday;
        return this;
    }

    public UserInfoUpdateApi setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public UserInfoUpdateApi setCity(String city) {
        this.city = city;
        return this;
    }

    public UserInfoUpdateApi setOaid(String oaid) {
        this.oaid = oaid;
        return this;
    }

    public UserInfoUpdateApi setInvite_unid(String invite_unid) {
        this.invite_unid = invite_unid;
        return this;
    }

    /**
     * Sends the given string as is; any digest of the IMEI must be computed by the caller before
     * this call.
     */
    public UserInfoUpdateApi setImei(String imei) {
        this.imei = imei;
        return this;
    }

    public UserInfoUpdateApi setLng(String lng) {
        this.lng = lng;
        return this;
    }

    public UserInfoUpdateApi setLat(String lat) {
        this.lat = lat;
        return this;
    }

    /**
     * Sent as text while UserInfoApi.Bean holds age as an Integer, so 25 goes in as "25".
     */
    public UserInfoUpdateApi setAge(String age) {
        this.age = age;
        return this;
    }

    public UserInfoUpdateApi setResident_city(String resident_city) {
        this.resident_city = resident_city;
        return this;
    }

    public UserInfoUpdateApi setTruename(String truename) {
        this.truename = truename;
        return this;
    }

    public UserInfoUpdateApi setWork(String work) {
        this.work = work;
        return this;
    }

    public UserInfoUpdateApi setHeight(String height) {
        this.height = height;
        return this;
    }

    public UserInfoUpdateApi setWeight(String weight) {
        this.weight = weight;
        return this;
    }

    public UserInfoUpdateApi setMy_tag(String my_tag) {
        this.my_tag = my_tag;
        return this;
    }

    public UserInfoUpdateApi setDream_tag(String dream_tag) {
        this.dream_tag = dream_tag;
        return this;
    }

    public UserInfoUpdateApi setWechat(String wechat) {
        this.wechat = wechat;
        return this;
    }

    public UserInfoUpdateApi setWechat_code(String wechat_code) {
        this.wechat_code = wechat_code;
        return this;
    }

    public UserInfoUpdateApi setBio(String bio) {
        this.bio = bio;
        return this;
    }

    /**
     * 返回修改后的用户信息（昵称、头像、性别）
     */
    public static final class Bean extends LoginMobileApi.Bean {
    }
}
