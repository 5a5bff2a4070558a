/*
 * Mutable holder for one VIP plan option: an int price and date, plus tips, old price and plan
 * name as strings. Every field has a getter and setter, and nothing is validated.
 */
package com.elvevan.blindbox.other;

public class VipTypeEntity {

    private int price;
    private String tips;
    /**
     * The old price is kept as text while price is an int, so the two cannot be compared without
     * parsing.
     */
    private String oldPrice;
    private int date;
    private String vipTypeName;

    /**
     * Sets all five fields in one call; null strings are stored as given.
     */
    public VipTypeEntity(int price, String tips, String oldPrice, int date, String vipTypeName) {
        this.price = price;
        this.tips = tips;
        this.oldPrice = oldPrice;
        this.date = date;
        this.vipTypeName = vipTypeName;
    }

    public String getVipTypeName() {
        return vipTypeName;
    }

    public void setVipTypeName(String vipTypeName) {
        this.vipTypeName = vipTypeName;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }
}
