/*
 * Binds store prop rows on the fixed item_dress_up_mall layout with name, price or activity label,
 * a round thumbnail, a VIP badge and an activity badge. get_method decides both the price text and
 * the activity badge.
 */
package com.elvevan.blindbox.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.ui.bean.StoreItemBean;

import java.util.List;

public class StoreCarAdapter extends BaseQuickAdapter<StoreItemBean.DataBean, BaseViewHolder> {

    /**
     * The layout is fixed here, so callers pass only the data list.
     */
    public StoreCarAdapter(@Nullable List<StoreItemBean.DataBean> data) {
        super(R.layout.item_dress_up_mall, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreItemBean.DataBean item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_dress_up_name, item.getProp_name());
        // get_method 0 means a priced prop shown per ten days; any other value shows the activity
        // label instead of a price.
        if (item.getGet_method() == 0) {
            // The cast applies after "* 10", so "3.5" gives 35. A non-numeric prop_price
            // throws NumberFormatException.
            helper.setText(R.id.tv_dress_up_price, (int) (Double.parseDouble(item.getProp_price()) * 10) + "/10天");
        }else {
            helper.setText(R.id.tv_dress_up_price,"活动获得");
        }
        GlideApp.with(mContext)
                .load(item.getProp_thumbimage())
                .circleCrop()
                .into((ImageView) helper.getView(R.id.iv_dress_up_img));

        // vip_only 0 hides the VIP badge; any other value shows it.
        if (item.getVip_only() == 0) {
            helper.getView(R.id.tv_dress_up_vip).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_dress_up_vip).setVisibility(View.VISIBLE);
        }

        // This check matches the price branch above, so the activity badge appears exactly when
        // the activity label replaces the price.
        if (item.getGet_method() == 0) {
            helper.getView(R.id.tv_dress_up_hd).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_dress_up_hd).setVisibility(View.VISIBLE);
        }
    }
}
