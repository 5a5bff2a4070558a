/* Stand-in for EasyHttp (com.hjq.http), not served by any registry: a small working replacement written from this app's calls. */
package com.hjq.http.config;

/**
 * 请求接口：服务器上的路径，其字段就是请求参数
 */
public interface IRequestApi {

    /** 接口路径（拼在服务器地址之后）或完整的 http(s) 地址 */
    String getApi();
}
