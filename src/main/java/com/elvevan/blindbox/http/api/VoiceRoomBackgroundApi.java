/*
 * Parameterless request for the backgrounds a voice room can use. The reply's list key maps to
 * Bean.list. Each RoomBackgroundData pairs two image addresses from the server with a select flag,
 * so a picker can mark entries on the parsed objects without a separate selection structure.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 语音房可选背景
 */
public final class VoiceRoomBackgroundApi implements IRequestApi {

    @Override
    public String getApi() {
        return "room/room_background";
    }

    public static final class Bean {
        private List<RoomBackgroundData> list;

        public List<RoomBackgroundData> getList() {
            return list;
        }

        public static final class RoomBackgroundData {
            private String background_image;
            private String background_image_upload;
            /** 本地选中状态 */
            private boolean select;

            public String getBackground_image() {
                return background_image;
            }

            public String getBackground_image_upload() {
                return background_image_upload;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
