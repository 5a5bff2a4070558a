/*
 * Binds withdrawal records into rows of the item_with_draw_info layout: a channel label, the time,
 * the amount shown as negative, and a status label. The colors of the amount and status change
 * with the status code.
 */
package com.elvevan.blindbox.ui.adapter;

import android.graphics.Color;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.http.api.WithDrawInfoApi;

import java.util.List;

public class WithDrawInfoAdapter extends BaseQuickAdapter<WithDrawInfoApi.Bean.DataDTO, BaseViewHolder> {
    public WithDrawInfoAdapter(List<WithDrawInfoApi.Bean.DataDTO> WithDrawList) {
        super(R.layout.item_with_draw_info, WithDrawList);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithDrawInfoApi.Bean.DataDTO item) {
        if (item == null) return;

        // Only the out type "alipay" gets its own label; any other value gets the generic label.
        if (item.getOut_type().equals("alipay")) {
            helper.setText(R.id.with_draw_info_type_tv, "支付宝提现");
        } else {
            helper.setText(R.id.with_draw_info_type_tv, "其他体现");
        }

        // Createtime is in seconds and is scaled to milliseconds for TimeUtils. The amount gets a
        // leading minus sign, so an out score of 50 shows as -50.
        helper.setText(R.id.with_draw_info_time_tv, TimeUtils.millis2String(item.getCreatetime() * 1000L))
                .setText(R.id.with_draw_info_amount_tv, "-" + item.getOut_score());

        // Status 1 is pending and 2 is success. Every other value, 0 included, takes the failed
        // branch, which appends the refuse reason to the label.
        if (item.getStatus() == 1) {
            helper.setText(R.id.with_draw_info_status_tv, "待处理");
            helper.setTextColor(R.id.with_draw_info_amount_tv, Color.parseColor("#FFFE016B"));
            helper.setTextColor(R.id.with_draw_info_status_tv, Color.parseColor("#FF808080"));
        } else if(item.getStatus() == 2) {
            helper.setText(R.id.with_draw_info_status_tv, "提现成功");
            helper.setTextColor(R.id.with_draw_info_amount_tv, Color.parseColor("#000000"));
            helper.setTextColor(R.id.with_draw_info_status_tv, Color.parseColor("#000000"));
        }else {
            helper.setText(R.id.with_draw_info_status_tv, "提现失败"+item.getRefuse_reason());
            helper.setTextColor(R.id.with_draw_info_amount_tv, Color.parseColor("#FFFE016B"));
            helper.setTextColor(R.id.with_draw_info_status_tv, Color.parseColor("#FFFE016B"));
        }

    }
}
