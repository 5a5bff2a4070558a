/*
 * Requests match/get_matchlist with no parameters and declares no response type here.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public final class BuyMatchApi implements IRequestApi {

    @Override
    public String getApi() {
        return "match/get_matchlist";
    }

}
