/*
 * Parameterless request for selectable room types. Each Bean describes one type by id and name,
 * and selected can be toggled after parsing to mark the picked entry.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 建房、房间设置里可选的房间类型
 */
public final class VoiceRoomTypeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "room/room_type";
    }

    public static final class Bean {
        private Integer id;
        private String name;
        /** 本地选中状态 */
        private boolean selected;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
