/*
 * Describes one recipient choice in the gift dialog. Only the checked state can change after
 * construction; id, name, avatar and seat index stay fixed.
 */
package com.elvevan.blindbox.ui.bean;

/**
 * 送礼弹窗里可选的收礼人：用户 id（"0" 表示全部）、称呼、头像、是否勾选、麦位下标（-1 表示全部）
 */
public class VoiceRoomGiftUserBean {

    private String id;
    private String name;
    private String avatar;
    private boolean giftCheck;
    private int index;

    public VoiceRoomGiftUserBean(String id, String name, String avatar, boolean giftCheck, int index) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.giftCheck = giftCheck;
        this.index = index;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isGiftCheck() {
        return giftCheck;
    }

    /**
     * Sole mutator; flipping it marks or unmarks this recipient for the next send.
     */
    public void setGiftCheck(boolean giftCheck) {
        this.giftCheck = giftCheck;
    }

    public int getIndex() {
        return index;
    }
}
