/*
 * Binds each head accessory or mount entry as a name, a circular thumbnail and an in-use badge. It
 * reads the same MyBagGiftBean.DataBean type as MyBagAdapter, but shows the badge in place of a
 * quantity.
 */
package com.elvevan.blindbox.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.ui.bean.MyBagGiftBean;

import java.util.List;

/**
 * 背包头饰 / 坐骑：图片、名称，正在使用的显示“使用中”
 */
public class MyBagHeadAndCarAdapter extends BaseQuickAdapter<MyBagGiftBean.DataBean, BaseViewHolder> {

    public MyBagHeadAndCarAdapter(int layoutResId, @Nullable List<MyBagGiftBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyBagGiftBean.DataBean item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.packsack_name_tv, item.getProp_name());
        GlideApp.with(mContext)
                .load(item.getProp_thumbimage())
                .circleCrop()
                .into((ImageView) helper.getView(R.id.packsack_iv));
        // is_use 1 shows the badge and any other value hides it; setting GONE explicitly matters
        // because a recycled row would otherwise keep the badge from a previous item.
        helper.getView(R.id.packsack_use_tv).setVisibility(item.getIs_use() == 1 ? View.VISIBLE : View.GONE);
    }
}
