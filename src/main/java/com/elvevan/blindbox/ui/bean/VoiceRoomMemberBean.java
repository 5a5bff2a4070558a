/*
 * Describes one voice-room member: user id, profile fields, vip, wealth, charm, and the names of a
 * head decoration and a bubble image. Identity rests on the user id alone, so lists can find,
 * update or remove a member with a bean that carries only the id. The object converts to and from
 * JSON with Gson.
 */
package com.elvevan.blindbox.ui.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;

public class VoiceRoomMemberBean {
    private String userId;
    private String avatar;
    private String nickname;
    private String goddess;
    private String realPerson;
    //vip
    private String vip = "0";
    //财富
    private String wealth;
    //魅力
    private String charm;
    //用户头饰名称
    private String headerProp = "";
    //用户气泡名称
    private String propImage = "";

    public VoiceRoomMemberBean(String userId) {
        this.userId = userId;
    }

    /**
     * Nickname comes before avatar in the parameter list, and hp_image and pp_image are stored
     * into headerProp and propImage.
     */
    public VoiceRoomMemberBean(String userId, String nickname, String avatar, String goddess, String realPerson, String vip, String wealth, String charm, String hp_image, String pp_image) {
        this.userId = userId;
        this.nickname = nickname;
        this.avatar = avatar;
        this.goddess = goddess;
        this.realPerson = realPerson;
        this.vip = vip;
        this.wealth = wealth;
        this.charm = charm;
        this.headerProp = hp_image;
        this.propImage = pp_image;
    }

    public String getHeaderProp() {
        return headerProp;
    }

    public void setHeaderProp(String headerProp) {
        this.headerProp = headerProp;
    }

    public String getPropImage() {
        return propImage;
    }

    public void setPropImage(String propImage) {
        this.propImage = propImage;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGoddess() {
        return goddess;
    }

    public void setGoddess(String goddess) {
        this.goddess = goddess;
    }

    public String getRealPerson() {
        return realPerson;
    }

    public void setRealPerson(String realPerson) {
        this.realPerson = realPerson;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getWealth() {
        return wealth;
    }

    public void setWealth(String wealth) {
        this.wealth = wealth;
    }

    public String getCharm() {
        return charm;
    }

    public void setCharm(String charm) {
        this.charm = charm;
    }

    /**
     * Copies every field except userId from the given member, so the receiver keeps its identity
     * and list position. A null argument throws.
     */
    public void update(VoiceRoomMemberBean member) {
        this.nickname = member.nickname;
        this.avatar = member.avatar;
        this.goddess = member.goddess;
        this.realPerson = member.realPerson;
        this.vip = member.vip;
        this.wealth = member.wealth;
        this.charm = member.charm;
        this.headerProp = member.headerProp;
        this.propImage = member.propImage;
    }

    /** 成员以 userId 区分 */
    @Override
    public boolean equals(@Nullable Object obj) {
        // Two beans are equal when their userIds match, and two null ids also count as a match.
        // For any other type it falls back to Object identity.
        if(obj instanceof VoiceRoomMemberBean) {
            return TextUtils.equals(this.userId, ((VoiceRoomMemberBean) obj).userId);
        }
        return super.equals(obj);
    }

    /**
     * A new Gson instance is made for each call. Fields are written under their own names, and
     * null fields are left out by Gson's default settings.
     */
    public String toJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * The class has no no-argument constructor, so Gson creates the object without running field
     * initializers. JSON that lacks vip therefore yields null, not "0".
     */
    public static VoiceRoomMemberBean fromJsonString(String str) {
        return new Gson().fromJson(str, VoiceRoomMemberBean.class);
    }

}
