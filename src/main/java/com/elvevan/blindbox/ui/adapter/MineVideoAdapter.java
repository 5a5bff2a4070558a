/*
 * Binds one video post per MineDynamicBean.DataBean: content, open count, a formatted creation
 * time and a center-cropped cover. The open count gets "" + so setText receives text, not an int
 * taken as a resource id. The seconds timestamp is multiplied by 1000 before TimeUtils formats it,
 * so 1,700,000,000 becomes 1,700,000,000,000 ms.
 */
package com.elvevan.blindbox.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.ui.bean.MineDynamicBean;

import java.util.List;

/**
 * 我的视频星球：封面、文字、被拆次数、时间，更多按钮可点
 */
public class MineVideoAdapter extends BaseQuickAdapter<MineDynamicBean.DataBean, BaseViewHolder> {

    public MineVideoAdapter(int layoutResId, @Nullable List<MineDynamicBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineDynamicBean.DataBean item) {
        // Nothing is bound for a null item.
        if (item == null) {
            return;
        }
        // createtime 是秒
        helper.setText(R.id.mine_dynamic_content, item.getContent())
                .setText(R.id.mine_dynamic_opennum, "" + item.getOpen_nums())
                .setText(R.id.mine_dynamic_time, TimeUtils.millis2String(item.getCreatetime() * 1000L));
        GlideApp.with(mContext)
                .load(item.getVideo_cover())
                .centerCrop()
                .into((ImageView) helper.getView(R.id.mine_video_cover));
        // Because this runs on every bind, each new or recycled row routes its more button to the
        // list's item-child click listener.
        helper.addOnClickListener(R.id.mine_dynamic_more);
    }
}
