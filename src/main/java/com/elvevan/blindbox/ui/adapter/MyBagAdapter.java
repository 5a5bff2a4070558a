/*
 * Binds each backpack entry as name, quantity and thumbnail; the quantity is prefixed with "x", so
 * a num of 3 shows "x3".
 */
package com.elvevan.blindbox.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.ui.bean.MyBagGiftBean;

import java.util.List;

/**
 * 背包礼物：图片、名称和数量
 */
public class MyBagAdapter extends BaseQuickAdapter<MyBagGiftBean.DataBean, BaseViewHolder> {

    public MyBagAdapter(int layoutResId, @Nullable List<MyBagGiftBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyBagGiftBean.DataBean item) {
        // Nothing is bound for a null item.
        if (item == null) {
            return;
        }
        helper.setText(R.id.my_bag_name_tv, item.getProp_name())
                .setText(R.id.my_bag_num_tv, "x" + item.getNum());
        // No crop transformation is applied, so the view's own scale type decides how the
        // thumbnail fits my_bag_iv.
        GlideApp.with(mContext)
                .load(item.getProp_thumbimage())
                .into((ImageView) helper.getView(R.id.my_bag_iv));
    }
}
