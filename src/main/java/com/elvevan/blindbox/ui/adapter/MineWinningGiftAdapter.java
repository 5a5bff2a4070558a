/*
 * Binds one winning record per MineWinningRecordBean.DataBean: gift name, price, creation time and
 * a circular gift thumbnail. The stored time is in seconds and is multiplied by 1000L before
 * TimeUtils formats it as milliseconds, so 1,600,000,000 becomes 1,600,000,000,000. The long
 * literal keeps the product in 64-bit arithmetic.
 */
package com.elvevan.blindbox.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.ui.bean.MineWinningRecordBean;

import java.util.List;

/**
 * 我的中奖记录：礼物图、名称、价值、时间
 */
public class MineWinningGiftAdapter extends BaseQuickAdapter<MineWinningRecordBean.DataBean, BaseViewHolder> {

    public MineWinningGiftAdapter(int layoutResId, @Nullable List<MineWinningRecordBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineWinningRecordBean.DataBean item) {
        // Nothing is bound for a null item.
        if (item == null) {
            return;
        }
        // createtime 是秒
        helper.setText(R.id.winning_gift_name, item.getName())
                .setText(R.id.winning_gift_price, item.getGift_price())
                .setText(R.id.winning_user_time, TimeUtils.millis2String(item.getCreatetime() * 1000L));
        // circleCrop crops the thumbnail to a centered circle before it is shown in
        // winning_gift_icon.
        GlideApp.with(mContext)
                .load(item.getThumbimage())
                .circleCrop()
                .into((ImageView) helper.getView(R.id.winning_gift_icon));
    }
}
