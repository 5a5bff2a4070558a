/*
 * Reuses PersonalDynamicAdapter's row binding, then registers the avatar and like views as child
 * click targets, so taps on them go to the list's item-child click listener.
 */
package com.elvevan.blindbox.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.http.api.DynamicListApi;

import java.util.List;

/**
 * 最新动态列表：与个人动态同样的行，另外把头像和点赞的点击交给列表的子项点击
 */
public class NewDynamicAdapter extends PersonalDynamicAdapter {

    public NewDynamicAdapter(int layoutResId, @Nullable List<DynamicListApi.Bean.DynamicData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicListApi.Bean.DynamicData item) {
        // super.convert runs first, so the row is fully bound before the click targets are added.
        super.convert(helper, item);
        helper.addOnClickListener(R.id.iv_dynamic_avatar);
        helper.addOnClickListener(R.id.tv_dynamic_list_like);
    }
}
