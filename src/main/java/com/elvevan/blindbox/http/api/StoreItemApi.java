/*
 * A paged request to "Propstore/list" that takes a page, a type and a page size. All three are
 * strings, set through chained setters that can be called in any order.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取店铺道具
 */
public final class StoreItemApi implements IRequestApi {


    //    页码
    private String page;
    //    类型
    private String type;
    //    每页数量
    private String list_rows;


    @Override
    public String getApi() {
        return "Propstore/list";
    }


    public StoreItemApi setList_rows(String list_rows) {
        this.list_rows = list_rows;
        return this;
    }

    public StoreItemApi setPage(String page) {
        this.page = page;
        return this;
    }

    public StoreItemApi setType(String type) {
        this.type = type;
        return this;
    }
}
