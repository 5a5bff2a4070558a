/*
 * Binds the rows of a star ranking list with rank number, nickname, age, gender icon, total and a
 * circle-cropped avatar. The rank shown comes from the row's adapter position, not from the bean.
 */
package com.elvevan.blindbox.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.ui.bean.StarRankBean;

import java.util.List;

public class StarRankAdapter extends BaseQuickAdapter<StarRankBean.DataBean, BaseViewHolder> {

    public StarRankAdapter(int layoutResId, @Nullable List<StarRankBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StarRankBean.DataBean item) {
        if (item == null) {
            return;
        }
        // The rank is the adapter position plus 4, so the first row shows 4 and the second shows
        // 5.
        helper.setText(R.id.star_rank_user_num, (helper.getAdapterPosition() + 4) + "")
                .setText(R.id.star_rank_user_name, item.getNickname())
                .setText(R.id.star_rank_age, item.getAge() + "")
                .setText(R.id.star_rank_num, item.getTotal().replace(".00", ""));
        // Gender 0 shows the male icon; any other value shows the female icon.
        if (item.getGender() == 0) {
            helper.setImageResource(R.id.star_rank_sex, R.mipmap.i_men);
        } else {
            helper.setImageResource(R.id.star_rank_sex, R.mipmap.i_women);
        }

        GlideApp.with(mContext)
                .load(item.getAvatar())
                .circleCrop()
                .into((ImageView) helper.getView(R.id.star_rank_user_icon));
    }
}
