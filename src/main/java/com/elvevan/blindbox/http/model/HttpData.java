/*
 * Generic wrapper for HTTP replies, holding a status code, message, time and typed payload;
 * callers test the code with isRequestSucceed (code 1) or isTokenFailure (code 401).
 */
package com.elvevan.blindbox.http.model;

/**
 *    desc   : http返回数据通用格式
 *    @param <T> 是实体类数据
 */
public class HttpData<T> {

    /** 状态码 */
    private int code;
    /** 提示语 */
    private String msg;
    private String time;
    /** 返回泛型实体 */
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public String getTime() {
        return time;
    }

    public T getData() {
        return data;
    }

    public boolean isRequestSucceed() {
        return code == 1;
    }

    public boolean isTokenFailure() {
        return code == 401;
    }
}
