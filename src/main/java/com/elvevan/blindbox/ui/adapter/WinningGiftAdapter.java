/*
 * Binds winning records into ranked rows showing the user name, time, gift price, avatar, gift
 * image and a rank marker. The first three positions get a top image, and every later position
 * gets a numeric rank.
 */
package com.elvevan.blindbox.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.ui.bean.WinningDataBean;

import java.util.List;

public class WinningGiftAdapter extends BaseQuickAdapter<WinningDataBean.DataBean, BaseViewHolder> {

    public WinningGiftAdapter(int layoutResId, @Nullable List< WinningDataBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WinningDataBean.DataBean item) {
        if (item == null) return;

        // Createtime is in seconds, so it is multiplied by 1000 to get the milliseconds TimeUtils
        // expects. The 1000L keeps the product in long arithmetic.
        helper.setText(R.id.winning_user_name, item.getNickname())
                .setText(R.id.winning_user_time, TimeUtils.millis2String(item.getCreatetime() * 1000L))
                .setText(R.id.winning_gift_price, item.getGift_price());

        // Positions 0 to 2 show the image view and hide the number; position 1, for example, gets
        // the second top image. Each branch sets the visibility of both views because rows are
        // recycled.
        if (helper.getAdapterPosition() <= 2) {
            helper.getView(R.id.list_top_iv).setVisibility(View.VISIBLE);
            helper.getView(R.id.list_top_tv).setVisibility(View.GONE);
            if(helper.getAdapterPosition() == 0){
                helper.setImageResource(R.id.list_top_iv, R.mipmap.list_top1);
            }else if(helper.getAdapterPosition() == 1){
                helper.setImageResource(R.id.list_top_iv, R.mipmap.list_top2);
            }else {
                helper.setImageResource(R.id.list_top_iv, R.mipmap.list_top3);
            }
        } else {
            helper.getView(R.id.list_top_iv).setVisibility(View.GONE);
            helper.getView(R.id.list_top_tv).setVisibility(View.VISIBLE);
            // The displayed rank is one-based, so position 3 shows "4". The empty-string prefix
            // turns the int into text.
            helper.setText(R.id.list_top_tv, "" + (helper.getAdapterPosition() + 1));
        }

        // The avatar and the gift thumbnail are both loaded with a circle crop into their own
        // image views.
        GlideApp.with(mContext)
                .load(item.getAvatar())
                .circleCrop()
                .into((ImageView) helper.getView(R.id.winning_user_icon));

        GlideApp.with(mContext)
                .load(item.getThumbimage())
                .circleCrop()
                .into((ImageView) helper.getView(R.id.winning_gift_icon));

    }
}
