/*
 * Read-only payload of an app-wide broadcast; msg_type selects the kind of notice, and price is
 * kept as a String, so it is shown as received rather than parsed.
 */
package com.elvevan.blindbox.ui.bean;

/**
 * 全站广播（LiveEventBus "app_broadcast"）：msg_type 3 为福袋中奖公告
 */
public class AppBroadcastNoticBean {

    private int msg_type;
    private String nickname;
    private String price;
    private String gift_name;

    public int getMsg_type() {
        return msg_type;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPrice() {
        return price;
    }

    public String getGift_name() {
        return gift_name;
    }
}
