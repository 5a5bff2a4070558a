/*
 * Requests one page of invite earnings for a given user and earnings category, with type, user_id,
 * list_rows and page set through chained setters. The reply pairs a today_amount total with a
 * nested ListDTO. Its data list holds one DataDTO per earnings record, giving the nickname, record
 * type, price, amount and creation time.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 邀请收益明细：type all / box / voice / video（分页）
 */
public final class InviteMoneyInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/invite_money";
    }

    private String type;
    private String user_id;
    /**
     * Paging values are Strings, so numbers go in as text, for example setPage("2").
     */
    private String list_rows;
    private String page;

    public InviteMoneyInfoApi setType(String type) {
        this.type = type;
        return this;
    }

    public InviteMoneyInfoApi setUser_id(String user_id) {
        this.user_id = user_id;
        return this;
    }

    public InviteMoneyInfoApi setList_rows(String list_rows) {
        this.list_rows = list_rows;
        return this;
    }

    public InviteMoneyInfoApi setPage(String page) {
        this.page = page;
        return this;
    }

    public static final class Bean {

        /** 今日收益 */
        private String today_amount;
        /**
         * The records sit one level down, at list.data, not directly under the bean.
         */
        private ListDTO list;

        public String getToday_amount() {
            return today_amount;
        }

        public ListDTO getList() {
            return list;
        }

        public static final class ListDTO {

            private List<DataDTO> data;

            public List<DataDTO> getData() {
                return data;
            }

            public static final class DataDTO {
                private String nickname;
                /** 收益类型（全部收益中按它说明来源） */
                private int record_type;
                private String record_price;
                private String amount;
                /** 时间（秒） */
                private long createtime;

                public String getNickname() {
                    return nickname;
                }

                public int getRecord_type() {
                    return record_type;
                }

                public String getRecord_price() {
                    return record_price;
                }

                public String getAmount() {
                    return amount;
                }

                /**
                 * The value is in seconds, so multiply it by 1000 before passing it to Java date
                 * APIs that take milliseconds; for example, 1,700,000,000 seconds becomes
                 * 1,700,000,000,000 ms.
                 */
                public long getCreatetime() {
                    return createtime;
                }
            }
        }
    }
}
