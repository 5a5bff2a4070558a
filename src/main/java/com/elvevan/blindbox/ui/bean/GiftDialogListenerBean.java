/*
 * Holds the details of one gift being sent: name, kind, image names, count, gift id, the receiving
 * user id and a list of seat indexes. It has only plain getters and setters with no checks.
 */
package com.elvevan.blindbox.ui.bean;

import java.util.List;

public class GiftDialogListenerBean {
    private String gift_name;
    private String gift_kind;
    /**
     * Both image fields start as empty strings, so a reader gets "" rather than null when no value
     * was ever set.
     */
    private String gift_image = "";
    private String gift_thumbimage = "";
    private String gift_num;
    private String receive_userid;
    private String gift_id;
    /**
     * The seat indexes are boxed Integers in a list, and the list stays null until a caller sets
     * it.
     */
    private List<Integer> wheat_index;
    private List<Integer> receive_username;

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public String getGift_kind() {
        return gift_kind;
    }

    public void setGift_kind(String gift_kind) {
        this.gift_kind = gift_kind;
    }

    public List<Integer> getWheat_index() {
        return wheat_index;
    }

    public void setWheat_index(List<Integer> wheat_index) {
        this.wheat_index = wheat_index;
    }


    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public String getGift_image() {
        return gift_image;
    }

    public String getGift_thumbimage() {
        return gift_thumbimage;
    }

    public void setGift_thumbimage(String gift_thumbimage) {
        this.gift_thumbimage = gift_thumbimage;
    }

    public void setGift_image(String gift_image) {
        this.gift_image = gift_image;
    }

    public String getGift_num() {
        return gift_num;
    }

    public void setGift_num(String gift_num) {
        this.gift_num = gift_num;
    }

    public String getReceive_userid() {
        return receive_userid;
    }

    public void setReceive_userid(String receive_userid) {
        this.receive_userid = receive_userid;
    }

}
