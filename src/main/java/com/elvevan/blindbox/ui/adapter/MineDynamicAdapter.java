/*
 * Binds the user's posts. Each row shows the content, open count and creation time, plus a
 * three-column grid of the post's pictures; tapping a picture opens the preview at that picture's
 * index.
 */
package com.elvevan.blindbox.ui.adapter;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.ui.activity.ImagePreviewActivity;
import com.elvevan.blindbox.ui.bean.MineDynamicBean;

import java.util.List;

public class MineDynamicAdapter extends BaseQuickAdapter<MineDynamicBean.DataBean, BaseViewHolder> {

    /**
     * Reassigned on every bind, so after a pass these refer only to the last bound row's grid and
     * adapter.
     */
    private RecyclerView nil_activity_nine_image;
    private ImageViewAdapter imageViewAdapter;

    public MineDynamicAdapter(int layoutResId, @Nullable List<MineDynamicBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineDynamicBean.DataBean item) {
        if (item == null) return;

        // createtime is in seconds; multiplying by 1000L converts it to milliseconds in long
        // arithmetic for millis2String.
        helper.setText(R.id.mine_dynamic_content, item.getContent())
                .setText(R.id.mine_dynamic_opennum,""+item.getOpen_nums())
                .setText(R.id.mine_dynamic_time, TimeUtils.millis2String(item.getCreatetime() * 1000L));

        nil_activity_nine_image=helper.getView(R.id.nil_activity_nine_image);

        // A new GridLayoutManager and a new ImageViewAdapter are set on each bind, so a recycled
        // row shows only the current post's pictures.
        nil_activity_nine_image.setLayoutManager(new GridLayoutManager(mContext, 3));

        imageViewAdapter = new ImageViewAdapter(R.layout.item_image_10, item.getImages_url());
        nil_activity_nine_image.setAdapter(imageViewAdapter);
        imageViewAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ImagePreviewActivity.start(mContext,item.getImages_url(),position);
                }
            });

        helper.addOnClickListener(R.id.mine_dynamic_more);
    }
}
