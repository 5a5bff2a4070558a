package com.elvevan.blindbox.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.other.GetTimeAgo;
import com.elvevan.blindbox.ui.bean.MelikeBean;

import java.util.List;

/**
 * Binds BRVAH rows for users in an open-box list with the nickname, age, a relative time with
 * city, height and work, a gender icon and a circular avatar.
 */
public class HerOpenBoxAdapter extends BaseQuickAdapter<MelikeBean.DataBean, BaseViewHolder> {
    public HerOpenBoxAdapter(int layoutResId, @Nullable List<MelikeBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MelikeBean.DataBean item) {
      // Null items are skipped, leaving the row's earlier content in place.
      if (item==null){
          return;
      }


        // Createtime is in seconds and is scaled to milliseconds for GetTimeAgo. The result is
        // joined to the city with a middle dot, and the height gets a cm suffix before the work
        // text.
        helper.setText(R.id.her_open_nick_name,item.getNickname())
                .setText(R.id.mine_open_user_info_age,item.getAge()+"")
                .setText(R.id.her_open_box_city, GetTimeAgo.getTimeAgo(item.getCreatetime()*1000L)+" · "+item.getCity())
                .setText(R.id.her_open_work_box,item.getHeight()+"cm | "+item.getWork());

        if (item.getGender()==0){

            helper.setImageResource(R.id.mine_open_user_info_sex,R.mipmap.i_men)
                    ;
        }else {
            helper.setImageResource(R.id.mine_open_user_info_sex,R.mipmap.i_women)
                    ;
        }

        GlideApp.with(mContext)
                .load(item.getAvatar())
                .circleCrop()
                .into((ImageView) helper.getView(R.id.her_open_box_user_icon));

    }
}
