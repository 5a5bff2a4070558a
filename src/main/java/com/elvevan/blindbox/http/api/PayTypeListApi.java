package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 支付方式列表
 */
public final class PayTypeListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "payment/paytype_list";
    }

    public final static class Bean {

        private String name;
        private String img;
        private String type;
        /** 本地选中状态，不来自服务器 */
        private boolean select;

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getType() {
            return type;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
