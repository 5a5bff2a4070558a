/*
 * Binds each String item as the text of the row's tv_label view; no click targets or other views
 * are set, so the row layout supplies everything else.
 */
package com.elvevan.blindbox.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;

import java.util.List;

/**
 * 标签列表：每项一个标签文字（布局里的 tv_label）
 */
public class LabelListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public LabelListAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_label, item);
    }
}
