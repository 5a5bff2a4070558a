/*
 * Holds the data shown on the user center page: unique id, nickname, avatar and phone, guild
 * membership and leadership, video verification, the two box-opening counts, and fan, follow and
 * visit counts.
 */
package com.elvevan.blindbox.ui.bean;

/**
 * 我的页面的用户中心数据（user/usercenter）
 */
public class UserCenterBean {

    /**
     * A string here, while TeamListBean keeps its unique_id as an int.
     */
    private String unique_id;
    private String nickname;
    private String avatar;
    private String mobile;
    /** 所在公会，0 表示没有 */
    private int guild_id;
    /**
     * Int flag rather than boolean; its values are not defined in this class.
     */
    private int is_guild_leader;
    private int is_verify_video;
    /** 拆过我的盒子的人数 */
    private int opened_my;
    /** 我拆过的盒子数 */
    private int my_opened;
    private int fans_num;
    private int follow_num;
    private int visit_num;

    public String getUnique_id() {
        return unique_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Returns the raw id; 0 means no guild, so check for it before loading any guild data.
     */
    public int getGuild_id() {
        return guild_id;
    }

    public int getIs_guild_leader() {
        return is_guild_leader;
    }

    public int getIs_verify_video() {
        return is_verify_video;
    }

    public int getOpened_my() {
        return opened_my;
    }

    public int getMy_opened() {
        return my_opened;
    }

    public int getFans_num() {
        return fans_num;
    }

    public int getFollow_num() {
        return follow_num;
    }

    public int getVisit_num() {
        return visit_num;
    }
}
