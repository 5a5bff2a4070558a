/*
 * Shows a list of drawable resource ids as images, one per row: each Integer item is passed
 * directly as the image resource of the row's iv_auth_tips view, with no loading or cropping step.
 */
package com.elvevan.blindbox.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;

import java.util.List;

/**
 * 认证示例图（图片资源 id 列表）
 */
public class AuthTipsAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public AuthTipsAdapter(int layoutResId, @Nullable List<Integer> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.iv_auth_tips, item);
    }
}
