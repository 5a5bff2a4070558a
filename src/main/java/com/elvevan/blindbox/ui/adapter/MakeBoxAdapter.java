/*
 * Renders entries that sit on either the left or the right side. The item type registered in the
 * constructor picks the layout, and convert fills that side's main text and optional tip.
 */
package com.elvevan.blindbox.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.ui.MakeBoxEntity;

import java.util.List;

public class MakeBoxAdapter extends BaseMultiItemQuickAdapter<MakeBoxEntity, BaseViewHolder> {


    public MakeBoxAdapter(List<MakeBoxEntity> data) {
        super(data);
        // Each type is paired with its layout here, so the base adapter can inflate the matching
        // layout when it creates a row of that type.
        addItemType(MakeBoxEntity.LEFT, R.layout.item_make_box_left);
        addItemType(MakeBoxEntity.RIGHT, R.layout.item_make_box_right);
    }

    @Override
    protected void convert(BaseViewHolder helper, MakeBoxEntity item) {
        if (item == null) return;

        // Item types other than LEFT and RIGHT bind nothing.
        switch (item.itemType){
            case MakeBoxEntity.LEFT:
                helper.setText(R.id.left_tv,item.content);
                // The tip view is hidden explicitly when tips is null or empty, because a recycled
                // holder could still show a tip from an earlier entry.
                if(!TextUtils.isEmpty(item.tips)){
                    helper.getView(R.id.left_tips).setVisibility(View.VISIBLE);
                    helper.setText(R.id.left_tips,item.tips);
                }else{
                    helper.getView(R.id.left_tips).setVisibility(View.GONE);
                }
                break;
            case MakeBoxEntity.RIGHT:
                helper.setText(R.id.right_tv,item.content);

                if(!TextUtils.isEmpty(item.tips)){
                    helper.getView(R.id.right_tips).setVisibility(View.VISIBLE);
                    helper.setText(R.id.right_tips,item.tips);
                }else{
                    helper.getView(R.id.right_tips).setVisibility(View.GONE);
                }
                break;
        }
    }
}
