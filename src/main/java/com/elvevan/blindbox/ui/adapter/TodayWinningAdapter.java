/*
 * Fills today's winners list: each row shows nickname, total and a circle-cropped avatar, and
 * marks rank by adapter position. Positions 0 to 2 show a medal image picked per position and hide
 * the rank text; from position 3 on, the image is hidden and the 1-based rank is shown as text
 * instead.
 */
package com.elvevan.blindbox.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.ui.bean.TodayWinningBean;

import java.util.List;

/**
 * 今日中奖列表的数据
 * */
public class TodayWinningAdapter extends BaseQuickAdapter<TodayWinningBean.DataBean,BaseViewHolder> {
    /**
     * The layout comes from the caller, so it must contain every view ID that convert looks up,
     * including both rank views and the avatar.
     */
    public TodayWinningAdapter(int layoutResId, List<TodayWinningBean.DataBean> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(@NonNull BaseViewHolder holder, TodayWinningBean.DataBean item) {
        if (item==null)
            return;

        holder.setText(R.id.winning_user_name,item.getNickname());
        holder.setText(R.id.winning_gift_price,item.getTotal());
        // Each branch sets the visibility of both rank views because rows are recycled; a row that
        // moves from position 1 to position 5 would otherwise keep its medal next to the number.
        if (holder.getAdapterPosition()<=2){//前3名
            holder.getView(R.id.list_top_iv).setVisibility(View.VISIBLE);
            holder.getView(R.id.list_top_tv).setVisibility(View.GONE);
            if (holder.getAdapterPosition()==0){
                holder.setImageResource(R.id.list_top_iv,R.mipmap.list_top1);
            }else if (holder.getAdapterPosition()==1){
                holder.setImageResource(R.id.list_top_iv,R.mipmap.list_top2);
            }else {
                holder.setImageResource(R.id.list_top_iv,R.mipmap.list_top3);
            }
        }else{//后几名
            holder.getView(R.id.list_top_iv).setVisibility(View.GONE);
            holder.getView(R.id.list_top_tv).setVisibility(View.VISIBLE);
            // Adapter position is zero-based, so position 3 shows "4"; appending an empty string
            // makes the value text for setText.
            holder.setText(R.id.list_top_tv,(holder.getAdapterPosition()+1)+"");
        }
        GlideApp.with(mContext).load(item.getAvatar()).circleCrop().into((ImageView) holder.getView(R.id.winning_user_icon));
    }
}
