/*
 * Holds one gift entry: id, name, price, maximum, two images, and integer fields for probability,
 * surplus and type. It has plain getters and setters with no validation, and the int fields read 0
 * when unset.
 */
package com.elvevan.blindbox.ui.bean;

/**
 * 幸运好礼UI
 */
public class LuckyGiftBean {

    private String gift_id;
    /**
     * Probability and surplus are ints, but price and max are strings, so comparing price or max
     * as numbers means parsing them first.
     */
    private int gift_probability;
    private int gift_surplus;
    private String gift_price;
    private String gift_max;
    private String gift_name;
    private String gift_thumbimage;
    private String gift_image;
    /**
     * Type is a bare int code whose meaning comes from the callers. It stays 0 until assigned.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public int getGift_probability() {
        return gift_probability;
    }

    public void setGift_probability(int gift_probability) {
        this.gift_probability = gift_probability;
    }

    public int getGift_surplus() {
        return gift_surplus;
    }

    public void setGift_surplus(int gift_surplus) {
        this.gift_surplus = gift_surplus;
    }

    public String getGift_price() {
        return gift_price;
    }

    public void setGift_price(String gift_price) {
        this.gift_price = gift_price;
    }

    public String getGift_max() {
        return gift_max;
    }

    public void setGift_max(String gift_max) {
        this.gift_max = gift_max;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public String getGift_thumbimage() {
        return gift_thumbimage;
    }

    public void setGift_thumbimage(String gift_thumbimage) {
        this.gift_thumbimage = gift_thumbimage;
    }

    public String getGift_image() {
        return gift_image;
    }

    public void setGift_image(String gift_image) {
        this.gift_image = gift_image;
    }
}
