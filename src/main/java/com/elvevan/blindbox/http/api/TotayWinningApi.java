/*
 * Requests the "goldenegg/total_list" endpoint; it has no parameters of its own.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 中奖列表
 */
public final class TotayWinningApi implements IRequestApi {
    @Override
    public String getApi() {
        return "goldenegg/total_list";
    }
}
