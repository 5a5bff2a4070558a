/*
 * Describes one VIP plan, with price, original price and level all kept as strings.
 */
package com.elvevan.blindbox.ui.bean;

/**
 * VIP 套餐：名称、价格、原价、说明和等级
 */
public class VipTypeBean {

    private String name;
    private String price;
    private String prime_price;
    private String description;
    private String level;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Original price, shown next to price; parse both before comparing them.
     */
    public String getPrime_price() {
        return prime_price;
    }

    public String getDescription() {
        return description;
    }

    public String getLevel() {
        return level;
    }
}
