/*
 * Fetches the recharge options. Each Bean is one option with diamond count, price and bonus, all
 * held as Strings, plus a local select flag.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 充值金额列表：每项的钻石数、价格和赠送数
 */
public final class RechargeNumListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "payment/recharge_list";
    }

    public final static class Bean {

        /**
         * The amounts are text, so parse them before any arithmetic; "60" + "10" concatenates to
         * "6010", not 70.
         */
        private String diamonds;
        private String money;
        private String gives;
        /** 本地选中状态，不来自服务器 */
        private boolean select;

        public String getDiamonds() {
            return diamonds;
        }

        public String getMoney() {
            return money;
        }

        public String getGives() {
            return gives;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
