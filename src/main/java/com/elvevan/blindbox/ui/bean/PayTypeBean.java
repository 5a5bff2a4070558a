/*
 * Describes one payment option: a display name, an image reference and the type string sent when
 * ordering, all read-only.
 */
package com.elvevan.blindbox.ui.bean;

/**
 * 支付方式：名称、图标和下单时传的 type
 */
public class PayTypeBean {

    private String name;
    private String img;
    private String type;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getType() {
        return type;
    }
}
