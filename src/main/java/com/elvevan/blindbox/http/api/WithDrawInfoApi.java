/*
 * Paged withdrawal-history request. page and list_rows are string parameters set by chained
 * setters. Bean.data lists one DataDTO per withdrawal with its type, time, amount, status and
 * refusal reason, all read-only after parsing.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 提现明细（分页）
 */
public final class WithDrawInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/withdrawal_list";
    }

    private String page;
    private String list_rows;

    public WithDrawInfoApi setPage(String page) {
        this.page = page;
        return this;
    }

    public WithDrawInfoApi setList_rows(String list_rows) {
        this.list_rows = list_rows;
        return this;
    }

    public final static class Bean {

        private List<DataDTO> data;

        public List<DataDTO> getData() {
            return data;
        }

        public static class DataDTO {
            private String out_type;
            /**
             * createtime is a long, so it holds values beyond the int range; it is returned as
             * parsed, with no conversion.
             */
            private long createtime;
            private String out_score;
            /**
             * status is a plain int that defaults to 0 when absent, so a missing status reads the
             * same as a reply that sends 0.
             */
            private int status;
            private String refuse_reason;

            public String getOut_type() {
                return out_type;
            }

            public long getCreatetime() {
                return createtime;
            }

            public String getOut_score() {
                return out_score;
            }

            public int getStatus() {
                return status;
            }

            public String getRefuse_reason() {
                return refuse_reason;
            }
        }
    }
}
