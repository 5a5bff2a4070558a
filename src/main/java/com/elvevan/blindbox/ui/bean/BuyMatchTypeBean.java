/*
 * One purchasable level package. Prices are Strings, so they are shown as given, and select is the
 * only mutable field, toggled locally to mark the chosen package.
 */
package com.elvevan.blindbox.ui.bean;

/**
 * 红娘等级套餐（match/get_matchlist 的一项）
 */
public class BuyMatchTypeBean {

    /** 红娘等级，下单时作为 vip_level 发送 */
    private String level;
    private String name;
    private String price;
    /** 原价 */
    private String prime_price;
    /** 本地选中状态，服务器不返回 */
    private boolean select;

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getPrime_price() {
        return prime_price;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
