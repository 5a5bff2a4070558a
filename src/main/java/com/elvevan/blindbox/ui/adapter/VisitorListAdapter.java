/*
 * Binds visitor records into rows showing nickname, age, city, a gender icon and a circular avatar
 * loaded with Glide. Each field is set on every bind, so recycled rows carry no old data.
 */
package com.elvevan.blindbox.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.http.api.VisitorListApi;
import com.elvevan.blindbox.http.glide.GlideApp;

import java.util.List;

public class VisitorListAdapter extends BaseQuickAdapter<VisitorListApi.Bean.DataBean, BaseViewHolder> {
    public VisitorListAdapter(int layoutResId, @Nullable List<VisitorListApi.Bean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VisitorListApi.Bean.DataBean item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.her_open_nick_name, item.getNickname())
                .setText(R.id.mine_open_user_info_age, item.getAge()+"");
        // An empty or null city shows "未知" rather than a blank field.
        if(!TextUtils.isEmpty(item.getCity())){
            helper.setText(R.id.her_open_work_box, item.getCity());
        }else{
            helper.setText(R.id.her_open_work_box, "未知");
        }
        // Only gender 0 gets the men icon. Every other value, including unexpected ones, gets the
        // women icon.
        if(item.getGender()==0){
            helper.setImageResource(R.id.mine_open_user_info_sex,R.mipmap.i_men);
        }else {
            helper.setImageResource(R.id.mine_open_user_info_sex,R.mipmap.i_women);
        }
        // The avatar is cropped to a circle and loaded asynchronously into the row's icon view.
        GlideApp.with(mContext)
                .load(item.getAvatar())
                .circleCrop()
                .into((ImageView) helper.getView(R.id.her_open_box_user_icon));

    }
}
