/*
 * Binds system notice rows with title, content and a formatted creation time. The title view is
 * hidden when the title is empty.
 */
package com.elvevan.blindbox.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.ui.bean.SystemNoticeBean;

import java.util.List;

public class SystemNoticeAdapter extends BaseQuickAdapter<SystemNoticeBean.DataBean, BaseViewHolder> {

    public SystemNoticeAdapter(int layoutResId, @Nullable List<SystemNoticeBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemNoticeBean.DataBean item) {
        if (item == null) {
            return;
        }
        // createtime is in seconds and is multiplied by 1000 for TimeUtils, so 120 becomes 120000
        // milliseconds. The result is formatted with the utility's default pattern.
        helper.setText(R.id.sys_notice_title, item.getTitle())
                .setText(R.id.sys_notice_content, item.getContent())
                .setText(R.id.sys_notice_time, TimeUtils.millis2String(item.getCreatetime() * 1000L));

        // TextUtils.isEmpty treats both null and "" as empty, so either hides the title. The
        // visible state is set again each time because rows are recycled.
        if (!TextUtils.isEmpty(item.getTitle())) {
            helper.getView(R.id.sys_notice_title).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.sys_notice_title).setVisibility(View.GONE);
        }

    }
}
