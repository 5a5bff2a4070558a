/*
 * Describes a paged request to "user/my_purchased" with type, page and list_rows strings. Each
 * setter sits beside a different field than the one it writes; for example, setPage assigns page,
 * which is declared further down. Field declaration order does not change what gets assigned.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public final class MyBagApi implements IRequestApi {
    @Override
    public String getApi() {
        return "user/my_purchased";
    }
    private String type;
    public MyBagApi setPage(String ppage) {
        page = ppage;
        return this;
    }
    private String list_rows;
    public MyBagApi setType(String ptype) {
        type = ptype;
        return this;
    }
    private String page;
    public MyBagApi setList_rows(String plist_rows) {
        list_rows = plist_rows;
        return this;
    }
}
