/* Stand-in for EasyHttp (com.hjq.http), not served by any registry: a small working replacement written from this app's calls. */
package com.hjq.http.exception;

/**
 * 请求失败的异常，getMessage 就是给用户看的提示
 */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
