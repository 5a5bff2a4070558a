package com.elvevan.blindbox.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.ui.bean.MineOpenListBean;

import java.util.List;

/**
 * Fills BRVAH rows for users in a give list with the nickname, age, a "height cm | work" line, a
 * gender icon and a round avatar. Taps on the give button are forwarded as child clicks.
 */
public class GiveHeadAndCarAdapter extends BaseQuickAdapter<MineOpenListBean.DataBean, BaseViewHolder> {
    public GiveHeadAndCarAdapter(int layoutResId, @Nullable List<MineOpenListBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineOpenListBean.DataBean item) {

        // Null entries are skipped, leaving the recycled row with its previous content.
        if (item == null) {
            return;
        }


        // Numbers are joined to empty strings to become text; e.g. height 175 and work "Chef" show
        // as "175cm | Chef".
        helper.setText(R.id.her_open_nick_name, item.getNickname())
                .setText(R.id.mine_open_user_info_age, item.getAge() + "")
                .setText(R.id.her_open_work_box, item.getHeight() + "cm | " + item.getWork());

        if (item.getGender() == 0) {

            helper.setImageResource(R.id.mine_open_user_info_sex, R.mipmap.i_men)
            ;
        } else {
            helper.setImageResource(R.id.mine_open_user_info_sex, R.mipmap.i_women)
            ;
        }

        GlideApp.with(mContext)
                .load(item.getAvatar())
                .circleCrop()
                .into((ImageView) helper.getView(R.id.her_open_box_user_icon));

        // Registering give_tv lets the adapter's item-child click listener receive taps on it.
        helper.addOnClickListener(R.id.give_tv);
    }
}
