/*
 * Binds team entries into rows of the item_join_team layout: each row shows the guild name, the
 * unique ID after an "ID：" prefix, and a center-cropped avatar loaded through GlideApp. Taps on
 * the join_team_tv view go to the adapter's child-click callback instead of being handled here.
 */
package com.elvevan.blindbox.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.ui.bean.TeamListBean;

import java.util.List;

public class TeamListAdapter extends BaseQuickAdapter<TeamListBean.DataBean,BaseViewHolder> {

    public TeamListAdapter(List<TeamListBean.DataBean> data) {
        super(R.layout.item_join_team,data);
    }
    @Override
    protected void convert(@NonNull BaseViewHolder helper, TeamListBean.DataBean item) {
        // A null entry returns before any view is set, so a recycled row keeps whatever the
        // previous team put there.
        if (item==null)
            return;

        helper.setText(R.id.join_team_name,item.getGuild_name());
        helper.setText(R.id.join_team_id,"ID："+item.getUnique_id());

        GlideApp.with(mContext).load(item.getAvatar()).centerCrop().into((ImageView) helper.getView(R.id.join_team_icon));
        // Registering the child view here is what lets the hosting screen react to the join button
        // through the adapter's item-child click listener.
        helper.addOnClickListener(R.id.join_team_tv);
    }
}
