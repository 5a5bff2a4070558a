/*
 * Holds a user's VIP state: nickname, avatar, level and expiry time.
 */
package com.elvevan.blindbox.ui.bean;

/**
 * 用户 VIP 信息：vip_level 大于 0 为会员，end_time 为到期时间（秒）
 */
public class VipInfoBean {

    private String nickname;
    private String avatar;
    private int vip_level;
    /**
     * Seconds, so multiply by 1000 for millisecond APIs; 1000 s becomes 1000000 ms.
     */
    private long end_time;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getVip_level() {
        return vip_level;
    }

    public long getEnd_time() {
        return end_time;
    }
}
