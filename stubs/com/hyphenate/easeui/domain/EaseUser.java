// Stand-in for the Easemob UI kit (com.hyphenate.easeui, the copy this app built on), not served by any registry: a small working replacement written from this app's calls.
package com.hyphenate.easeui.domain;

/**
 * A user as the kit shows them: account, nickname, avatar, and when the profile was stored.
 */
public class EaseUser {
    private String username;
    private String nickname;
    private String avatar;
    private long lastModifyTimestamp;

    public void setUsername(String username) {
        this.username = username;
    }

    /** 没有昵称时显示账号 */
    public String getNickname() {
        return nickname == null || nickname.isEmpty() ? username : nickname;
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

    public long getLastModifyTimestamp() {
        return lastModifyTimestamp;
    }

    public void setLastModifyTimestamp(long lastModifyTimestamp) {
        this.lastModifyTimestamp = lastModifyTimestamp;
    }
}
