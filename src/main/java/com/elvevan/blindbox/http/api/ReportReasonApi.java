/*
 * Fetches the report reasons. Bean has a constructor taking the reason text and an initial
 * selection, so a list of beans can be built from the returned strings.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 举报原因列表（返回原因文字的数组）
 */
public final class ReportReasonApi implements IRequestApi {

    @Override
    public String getApi() {
        return "common/get_report_reason";
    }

    /** 列表中的一条原因及其选中状态 */
    public static final class Bean {
        /**
         * final, so the reason text is fixed once built; only select changes, through setSelect.
         */
        private final String name;
        private boolean select;

        public Bean(String name, boolean select) {
            this.name = name;
            this.select = select;
        }

        public String getName() {
            return name;
        }

        public boolean getSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
