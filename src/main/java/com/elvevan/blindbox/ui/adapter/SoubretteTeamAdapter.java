/*
 * Shows the members of an invite team. Each row has an avatar, a nickname, age with a gender
 * badge, a real-name mark, a VIP mark, an online dot, an invite count and a join time. View
 * references are looked up once when a holder is built, and onBindView then fills them from the
 * item at the bound position.
 */
package com.elvevan.blindbox.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.TimeUtils;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppAdapter;
import com.elvevan.blindbox.http.api.UserInviteMemberApi;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.hjq.shape.view.ShapeTextView;

public class SoubretteTeamAdapter extends AppAdapter<UserInviteMemberApi.Bean.DataDTO> {

    public SoubretteTeamAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * Holds the row's views. The layout is inflated in the constructor, so the lookups in initView
     * must run after super().
     */
    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private AppCompatImageView ivSoubretteTeamAvatar;
        private AppCompatTextView tvSoubretteTeamName;
        private AppCompatTextView tvSoubretteTeamAge;
        private AppCompatImageView tvSoubretteTeamRealname;
        private AppCompatImageView ivSoubretteTeamVip;
        private AppCompatTextView tvSoubretteTeamNumber;
        private AppCompatTextView tvSoubretteTeamTime;
        private AppCompatTextView tvSoubretteTeamType;
        private ShapeTextView iv_soubrette_team_online;

        private ViewHolder() {
            super(R.layout.item_soubrette_team);
            // findViewById only works once super has inflated item_soubrette_team, which is why
            // this call comes after it.
            initView();
        }

        @Override
        public void onBindView(int position) {
            UserInviteMemberApi.Bean.DataDTO item = getItem(position);
            GlideApp.with(getContext()).load(item.getAvatar())
                    .circleCrop()
                    .into(ivSoubretteTeamAvatar);
            tvSoubretteTeamName.setText(item.getNickname());
            // Concatenating with "" turns the numeric age into text before setText gets it.
            tvSoubretteTeamAge.setText(item.getAge() + "");
            // Gender 0 picks the male badge; any other value, including unknown codes, picks the
            // female one.
            if (item.getGender() == 0) {
                tvSoubretteTeamAge.setBackgroundResource(R.mipmap.arrow_men_ic);
            } else {
                tvSoubretteTeamAge.setBackgroundResource(R.mipmap.arrow_women_ic);
            }
            // Only a value of exactly 1 shows the real-name mark; 0 or any other value hides it.
            if (item.getIs_verify_video() == 1) {
                tvSoubretteTeamRealname.setVisibility(View.VISIBLE);
            } else {
                tvSoubretteTeamRealname.setVisibility(View.GONE);
            }
            // Any non-zero VIP level, such as 1 or 5, shows the VIP mark; only 0 hides it.
            if (item.getVip_level() == 0) {
                ivSoubretteTeamVip.setVisibility(View.GONE);
            } else {
                ivSoubretteTeamVip.setVisibility(View.VISIBLE);
            }
            // The online flag is compared as the string "1", unlike the integer flags above. A
            // value of "0" hides the dot, and a null value makes equals throw.
            if (item.getIs_online().equals("1")) {
                iv_soubrette_team_online.setVisibility(View.VISIBLE);
            } else {
                iv_soubrette_team_online.setVisibility(View.GONE);
            }
            // Appends "人" to the count, so 3 shows as "3人".
            tvSoubretteTeamNumber.setText(item.getInvite_num() + "人");
            // createtime is in seconds and is scaled to milliseconds for TimeUtils, so 60 becomes
            // 60000. The result is formatted with that utility's default pattern.
            tvSoubretteTeamTime.setText(TimeUtils.millis2String(item.getCreatetime().longValue() * 1000L));
        }

        /**
         * Each lookup must match an id in item_soubrette_team; a missing id leaves the field null,
         * and binding then fails on it.
         */
        private void initView() {
            ivSoubretteTeamAvatar = findViewById(R.id.iv_soubrette_team_avatar);
            tvSoubretteTeamName = findViewById(R.id.tv_soubrette_team_name);
            tvSoubretteTeamAge = findViewById(R.id.tv_soubrette_team_age);
            tvSoubretteTeamRealname = findViewById(R.id.tv_soubrette_team_realname);
            ivSoubretteTeamVip = findViewById(R.id.iv_soubrette_team_vip);
            tvSoubretteTeamNumber = findViewById(R.id.tv_soubrette_team_number);
            tvSoubretteTeamTime = findViewById(R.id.tv_soubrette_team_time);
            tvSoubretteTeamType = findViewById(R.id.tv_soubrette_team_type);
            iv_soubrette_team_online = findViewById(R.id.iv_soubrette_team_online);
        }
    }
}
