/*
 * Binds one profile row per MineOpenListBean.DataBean: text fields, a gender icon, and a circular
 * avatar loaded by Glide. It also registers three child views as click targets, so their taps
 * reach the list's item-child click listener rather than being handled here.
 */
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
 * 我开过的星球：星球主人的头像、昵称、年龄性别、身高职业，头像/私信/菜单可点
 */
public class MineOpenBoxAdapter extends BaseQuickAdapter<MineOpenListBean.DataBean, BaseViewHolder> {

    public MineOpenBoxAdapter(int layoutResId, @Nullable List<MineOpenListBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineOpenListBean.DataBean item) {
        // Nothing is bound and no click targets are registered for a null item.
        if (item == null) {
            return;
        }
        // Age becomes a string through + "" so setText receives text rather than an int it would
        // treat as a resource id; height 170 with work "teacher" shows "170cm | teacher".
        helper.setText(R.id.mine_open_nick_name, item.getNickname())
                .setText(R.id.mine_open_user_info_age, item.getAge() + "")
                .setText(R.id.mine_open_work_box, item.getHeight() + "cm | " + item.getWork());
        // Gender 0 picks the i_men icon; any other value picks i_women.
        helper.setImageResource(R.id.mine_open_user_info_sex, item.getGender() == 0 ? R.mipmap.i_men : R.mipmap.i_women);
        GlideApp.with(mContext)
                .load(item.getAvatar())
                .circleCrop()
                .into((ImageView) helper.getView(R.id.mine_open_user_icon));
        helper.addOnClickListener(R.id.mine_open_user_icon)
                .addOnClickListener(R.id.mine_open_box_iv)
                .addOnClickListener(R.id.mine_open_any_goto_chat);
    }
}
