/*
 * Gift won from a lucky box; num is the only field with a setter, so the received fields stay as
 * they are while local code adjusts the count.
 */
package com.elvevan.blindbox.ui.bean;

/**
 * 幸运星球开出的礼物（num 为本次合并的个数，本地计数）
 */
public class BoxGiftBean {

    private int id;
    private String name;
    private String price;
    private String thumbimage;
    private int num;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getThumbimage() {
        return thumbimage;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

}
