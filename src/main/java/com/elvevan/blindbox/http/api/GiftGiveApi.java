/*
 * Describes a request to "gift/give" with gift id, gift count, receiver id, room id and gift kind,
 * all held as strings. Each setter assigns one field and returns this, so a caller can build the
 * whole request in one chained expression. No setter checks its argument, and any field left unset
 * stays null.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public class GiftGiveApi implements IRequestApi {
    private String gift_id;

    public GiftGiveApi setGift_id(String pgift_id) {
        gift_id = pgift_id;
        return this;
    }
    //送礼数量
    private String gift_num;
    public GiftGiveApi setGift_num(String pgift_num) {
        gift_num = pgift_num;
        return this;
    }
    //接受者id
    private String receive_userid;
    public GiftGiveApi setReceive_userid(String preceive_userid) {
        receive_userid = preceive_userid;
        return this;
    }
    //房间id
    private String room_id;
    public GiftGiveApi setRoom_id(String proom_id) {
        room_id = proom_id;
        return this;
    }

    @Override
    public String getApi() {
        return "gift/give";
    }
    private String gift_kind;
    public GiftGiveApi setGift_kind(String pgift_kind) {
        gift_kind = pgift_kind;
        return this;
    }

    public final static class Bean {

    }
}
