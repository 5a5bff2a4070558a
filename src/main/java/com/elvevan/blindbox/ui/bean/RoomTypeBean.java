/*
 * Room category entry with id, name and type; name and type can be set after parsing, while id has
 * only a getter.
 */
package com.elvevan.blindbox.ui.bean;

/**
 * 房间分类（frontindex/room_type_nav 的一项）
 */
public class RoomTypeBean {

    private int id;
    private String name;
    private int type;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }
}
