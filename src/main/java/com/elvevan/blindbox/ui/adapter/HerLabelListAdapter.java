package com.elvevan.blindbox.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.http.api.GetTagsApi;

import java.util.List;

/**
 * Shows tag labels in a BRVAH list and sets each row's background from the tag's own select flag,
 * choosing between two background drawables.
 */
public class HerLabelListAdapter extends BaseQuickAdapter<GetTagsApi.Bean.TagDataBean, BaseViewHolder> {


    /**
     * -1 means no position has been set; convert never reads this value, so the highlight depends
     * only on each item's select flag.
     */
    private int mPosition = -1;

    public HerLabelListAdapter(int layoutResId, @Nullable List<GetTagsApi.Bean.TagDataBean> data) {
        super(layoutResId, data);
    }

    public void setmPosition(int position) {
        this.mPosition = position;
        // Every row is rebound after the position is stored.
        this.notifyDataSetChanged();
    }

    public int getmPosition() {
        return mPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetTagsApi.Bean.TagDataBean item) {

        if (item == null) {
            return;
        }
        helper.setText(R.id.label_tv, item.getContent());
        if (item.getSelect()) {
            helper.getView(R.id.label_ll).setBackground(mContext.getResources().getDrawable(R.drawable.shape_f787f7_5dp));
        } else {
            helper.getView(R.id.label_ll).setBackground(mContext.getResources().getDrawable(R.drawable.shape_f8f8f8_5dp));
        }
    }
}
