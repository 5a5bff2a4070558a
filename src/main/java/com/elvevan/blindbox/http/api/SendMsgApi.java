/*
 * Sends a request to "message/consume_news" carrying a sender id, a recipient id and the message
 * content. All three are strings, set through chained setters that each return this so one
 * expression can build the whole request.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 发送消息
 */
public final class SendMsgApi implements IRequestApi {

    private String from_user_id;
    private String to_user_id;
    private String content;

    @Override
    public String getApi() {
        return "message/consume_news";
    }

    public SendMsgApi setFrom_user_id(String from_user_id) {
        this.from_user_id = from_user_id;
        return this;
    }

    public SendMsgApi setTo_user_id(String to_user_id) {
        this.to_user_id = to_user_id;
        return this;
    }

    public SendMsgApi setContent(String content) {
        this.content = content;
        return this;
    }
}
