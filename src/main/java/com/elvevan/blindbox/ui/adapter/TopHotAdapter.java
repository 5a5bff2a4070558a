/*
 * Shows one row per String item but binds nothing, so every row looks identical and only the
 * list's size matters.
 */
package com.elvevan.blindbox.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 星球卡片上的热门横条：每项只显示布局里的固定图
 */
public class TopHotAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public TopHotAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // 布局自带内容，无需绑定
    }
}
