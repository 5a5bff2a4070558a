/*
 * Binds user DTOs into item_user_list rows: nickname, age, bio with a fallback sentence when
 * empty, a gender icon, a video-verification badge, a greeting icon chosen by whether the user was
 * already greeted, and an online dot whose color and label follow the room online status. The
 * avatar is loaded center-cropped with Glide, and the greeting icon is registered as a clickable
 * child so the host screen handles taps through the adapter's child-click callback.
 */
package com.elvevan.blindbox.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.http.api.UserListApi;
import com.hjq.shape.view.ShapeView;

import java.util.List;

public class UserListAdapter extends BaseQuickAdapter<UserListApi.Bean.DataDTO, BaseViewHolder> {

    public UserListAdapter(List<UserListApi.Bean.DataDTO> data) {
        super(R.layout.item_user_list, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserListApi.Bean.DataDTO item) {
        if (item==null)
            return;
        //昵称
        helper.setText(R.id.user_name_tv,item.getNickname());

        //年龄
        helper.setText(R.id.tv_dynamic_list_age_sex,""+item.getAge());

        //签名
        helper.setText(R.id.user_bio_tv,TextUtils.isEmpty(item.getBio())?"该用户很懒，什么也没有留下":item.getBio());

        //性别
        if (item.getGender()==0){
            helper.setImageResource(R.id.user_info_sex,R.mipmap.i_men);
        }else {
            helper.setImageResource(R.id.user_info_sex,R.mipmap.i_women);

        }

        //是否视频认证
        if (item.getIs_verify_video()==1){
            helper.setGone(R.id.user_list_verify_iv,true);
        }else {
            helper.setGone(R.id.user_list_verify_iv,false);
        }

        //是否已经搭讪过了
        if (item.getIs_accost()==1){
            helper.setImageResource(R.id.user_list_say_hi_iv,R.mipmap.h_sixin);
        }else {
            helper.setImageResource(R.id.user_list_say_hi_iv,R.mipmap.h_like);

        }

        // The room online status object must be present on every DTO, since its is_online field is
        // read without a check.
        if (item.getRoom_online_status().getIs_online()==1){
            ((ShapeView)helper.getView(R.id.user_list_online_sv)).getShapeDrawableBuilder().setSolidColor(mContext.getResources().getColor(R.color.green));
            ((ShapeView)helper.getView(R.id.user_list_online_sv)).getShapeDrawableBuilder().intoBackground();
            helper.setText(R.id.user_list_online_tv,"在线");
        }else {
            ((ShapeView)helper.getView(R.id.user_list_online_sv)).getShapeDrawableBuilder().setSolidColor(mContext.getResources().getColor(R.color.gray));
            ((ShapeView)helper.getView(R.id.user_list_online_sv)).getShapeDrawableBuilder().intoBackground();
            helper.setText(R.id.user_list_online_tv,"离线");

        }
        Glide.with(mContext).load(item.getAvatar()).centerCrop().into((ImageView) helper.getView(R.id.user_icon_iv));
        helper.addOnClickListener(R.id.user_list_say_hi_iv);

    }

}
