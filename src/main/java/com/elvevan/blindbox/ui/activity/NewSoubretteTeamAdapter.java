/*
 * Binds each invited team member record to a row of item_soubrette_team. Each row shows nickname,
 * age, join time, invite count, recharge amount and money, a gender-based age background,
 * real-name, VIP and online markers, and a circular avatar. BaseQuickAdapter calls convert for
 * each row it binds.
 */
package com.elvevan.blindbox.ui.activity;

import android.widget.ImageView;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.http.api.UserInviteMemberApi;

import java.util.List;

// 我的团队成员适配器
public class NewSoubretteTeamAdapter extends BaseQuickAdapter<UserInviteMemberApi.Bean.DataDTO, BaseViewHolder> {
    public NewSoubretteTeamAdapter(List<UserInviteMemberApi.Bean.DataDTO> data) {
        super(R.layout.item_soubrette_team, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInviteMemberApi.Bean.DataDTO item) {
        // Null items are skipped, so a recycled row keeps the values of its previous item.
        if (item == null) return;
        // createtime is in seconds; multiplying by the long 1000L gives milliseconds for
        // millis2String (for example 5 becomes 5000) and keeps large values out of int overflow.
        helper.setText(R.id.tv_soubrette_team_name, item.getNickname())
                .setText(R.id.tv_soubrette_team_age, item.getAge() + "")
                .setText(R.id.tv_soubrette_team_time, TimeUtils.millis2String(item.getCreatetime() * 1000L))
                .setText(R.id.tv_soubrette_team_number, item.getInvite_num() + "人")
                .setText(R.id.recharge_money_tv, "￥" + item.getRecharge_amount())
                .setText(R.id.moment_money_tv, "￥" + item.getMoney());
        // Gender 0 picks the men background; any other value picks the women one.
        if (item.getGender() == 0) {
            helper.setBackgroundRes(R.id.tv_soubrette_team_age, R.mipmap.arrow_men_ic);
        } else {
            helper.setBackgroundRes(R.id.tv_soubrette_team_age, R.mipmap.arrow_women_ic);
        }
        // setGone takes a visible flag here, so the real-name mark shows only when is_verify_video
        // is 1.
        if (item.getIs_verify_video() == 1) {
            helper.setGone(R.id.tv_soubrette_team_realname, true);
        } else {
            helper.setGone(R.id.tv_soubrette_team_realname, false);
        }
        // Only a non-zero vip_level shows the VIP badge.
        helper.setGone(R.id.iv_soubrette_team_vip, item.getVip_level() != 0);
        // is_online is compared as the string "1", and the online icon shows only for that exact
        // value.
        if (item.getIs_online().equals("1")) {
            helper.setGone(R.id.iv_soubrette_team_online, true);
        } else {
            helper.setGone(R.id.iv_soubrette_team_online, false);
        }
        // Glide loads the avatar with circleCrop into the row's image view, tied to mContext.
        Glide.with(mContext)
                .load(item.getAvatar())
                .circleCrop()
                .into((ImageView) helper.getView(R.id.iv_soubrette_team_avatar));
    }
}
