/*
 * Plain bean for a gift to play in chat: its animation or image URL, the sender's chat account,
 * the gift name and the count, all held as strings.
 */
package com.elvevan.blindbox.easeutil;

/**
 * 聊天里要播放的礼物：动画（或图片）地址、送礼人环信账号、礼物名和数量
 */
public class GiftSvgaBean {

    private String svgaUrl;
    private String easeMob;
    private String giftName;
    private String giftNum;

    public String getSvgaUrl() {
        return svgaUrl;
    }

    public void setSvgaUrl(String svgaUrl) {
        this.svgaUrl = svgaUrl;
    }

    public void setEaseMob(String easeMob) {
        this.easeMob = easeMob;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    /**
     * The count is text, so callers parse it when they need a number.
     */
    public String getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(String giftNum) {
        this.giftNum = giftNum;
    }
}
