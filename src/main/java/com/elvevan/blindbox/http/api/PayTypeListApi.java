/*
 * Fetches the available payment methods. Each item extends PayTypeBean and adds a select flag that
 * the UI sets locally.
 */
package com.elvevan.blindbox.http.api;

import com.elvevan.blindbox.ui.bean.PayTypeBean;
import com.hjq.http.config.IRequestApi;

/**
 * 支付方式列表
 */
public final class PayTypeListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "payment/paytype_list";
    }

    /** 名称、图标和 type 同 PayTypeBean */
    public final static class Bean extends PayTypeBean {

        /** 本地选中状态，不来自服务器 */
        private boolean select;

        public boolean isSelect() {
            return select;
        }

        /**
         * A fresh reply parses with select as false, so a previous choice must be applied again
         * after a reload.
         */
        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
