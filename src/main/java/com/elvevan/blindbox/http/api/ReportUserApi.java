/*
 * Reports a user through the "common/report_commit" endpoint. The caller fills type, relationid,
 * reason, describe and image through chained setters, and the HTTP library sends them as
 * parameters named after the fields.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 举报用户
 */
public final class ReportUserApi implements IRequestApi {

    private String type;
    private String relationid;
    private String reason;
    private String describe;
    private String image;

    /**
     * Each setter stores its value and returns this, so a caller can build the whole request in
     * one expression.
     */
    public ReportUserApi setType(String type) {
        this.type = type;
        return this;
    }

    public ReportUserApi setRelationid(String relationid) {
        this.relationid = relationid;
        return this;
    }

    public ReportUserApi setReason(String reason) {
        this.reason = reason;
        return this;
    }

    public ReportUserApi setDescribe(String describe) {
        this.describe = describe;
        return this;
    }

    public ReportUserApi setImage(String image) {
        this.image = image;
        return this;
    }

    @Override
    public String getApi() {
        return "common/report_commit";
    }
}
