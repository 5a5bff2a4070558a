/*
 * Builds a popup with a room user's profile: round avatar, name, age badge tinted by gender,
 * wealth and charm level icons, VIP marker, ID and fan count, an animated head decoration and a
 * list of operation choices. The Builder inflates the layout and wires the list adapter in its
 * constructor. Callers then fill it through setUserInfoEntity, setList and setListener. A click on
 * the avatar, follow or gift view, or on a list row, first dismisses the dialog and then calls the
 * OnListener if one is set.
 */
package com.elvevan.blindbox.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.SingleClick;
import com.elvevan.blindbox.app.AppAdapter;
import com.elvevan.blindbox.http.api.UserInfoApi;
import com.elvevan.blindbox.other.ConstantUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;
import java.util.List;

/**
 *    desc   : 麦上用户简介
 */
public class VoiceRoomUserInfoDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements BaseAdapter.OnItemClickListener {

        /**
         * Views bound once in the constructor from dialog_room_user_info; setUserInfoEntity and
         * setList only write into these references.
         */
        private final ImageView mAvatar;
        private final ImageView mWealth;
        private final ImageView mCharm;
        private final ImageView mIVLiang;
        private final ImageView mVip;
        private final TextView mOperate;
        private final TextView mName;
        private final TextView mIdFans;
        private final LinearLayout mBottom;
        private final TextView mAge;
        private final TextView mAattention;
        private final TextView mGift;
        private AppCompatImageView ivUserDataAvatar;
        private RecyclerView rlUserOperateList;
        private AppCompatTextView tvUserDataName;
        private AppCompatTextView tvRoomUserAgeSex;
        private AppCompatImageView ivRoomUserWealth;
        private AppCompatImageView ivRoomUserIntoCharm;
        private AppCompatImageView ivRoomUserLiang;
        private AppCompatImageView ivRoomUserVip;
        private AppCompatTextView tvUserIdAndFans;
        private LinearLayout llUserDataBottom;
        private AppCompatTextView tvUserDataAttention;
        private AppCompatTextView tvUserDataGift;
        private AppCompatTextView tvUserOperate;
        private final UserOperateAdapter mUserOperateAdapter;
        private final RecyclerView mGiftRecyclerView;
        /**
         * Target of the asynchronous SVGA decode; the completion callback null-checks it before
         * use.
         */
        private SVGAImageView ivUserDataSvgaHead;
        /**
         * Stays null until setListener is called; every callback path checks for null, so the
         * dialog still dismisses without a listener.
         */
        private OnListener mListener;

        public Builder(Context context) {
            super(context);

            // Must run before the findViewById calls below, since every view is looked up in this
            // layout.
            setContentView(R.layout.dialog_room_user_info);

            mAvatar = findViewById(R.id.iv_user_data_avatar);
            mAge = findViewById(R.id.tv_room_user_age_sex);
            mWealth = findViewById(R.id.iv_room_user_wealth);
            mCharm = findViewById(R.id.iv_room_user_into_charm);
            mName = findViewById(R.id.tv_user_data_name);
            mVip = findViewById(R.id.iv_room_user_vip);
            mIdFans = findViewById(R.id.tv_user_id_and_fans);
            mOperate = findViewById(R.id.tv_user_operate);
            mBottom = findViewById(R.id.ll_user_data_bottom);
            mAattention = findViewById(R.id.tv_user_data_attention);
            mGift = findViewById(R.id.tv_user_data_gift);
            mIVLiang = findViewById(R.id.iv_room_user_liang);
            ivUserDataSvgaHead = findViewById(R.id.iv_user_data_svga_head);
            mUserOperateAdapter = new UserOperateAdapter(context);
            // The Builder itself receives row clicks through onItemClick, separately from the view
            // clicks handled in onClick.
            mUserOperateAdapter.setOnItemClickListener(this);

            mGiftRecyclerView = findViewById(R.id.rl_user_operate_list);
            mGiftRecyclerView.setAdapter(mUserOperateAdapter);

            // Only these three ids are routed to onClick; any other id falls to the default branch
            // and does nothing.
            setOnClickListener(R.id.tv_user_data_attention,
                    R.id.iv_user_data_avatar,
                    R.id.tv_user_data_gift);
        }

        /**
         * Writes every profile view from one bean and returns this for chaining; calling it again
         * overwrites the same views.
         */
        @SuppressLint("SetTextI18n")
        public Builder setUserInfoEntity(UserInfoApi.Bean entity) {
            Glide.with(getContext())
                    .load(entity.getAvatar())
                    .circleCrop()
                    .into(mAvatar);
            mName.setText(entity.getNickname());

            // The numeric id is turned into a string for the self check; for the current user's
            // own profile the operation label and the bottom bar are hidden.
            if (!ConstantUtils.isMyself(entity.getId() + "")) {
                mOperate.setVisibility(View.VISIBLE);
                mBottom.setVisibility(View.VISIBLE);
                // Any nonzero is_follow counts as followed, e.g. 1 shows the unfollow label and 0
                // shows the follow label.
                Boolean isAttention = entity.getIs_follow() != 0;
                if (isAttention) {
                    mAattention.setText("取消关注");
                } else {
                    mAattention.setText("关注");
                }
            } else {
                mOperate.setVisibility(View.GONE);
                mBottom.setVisibility(View.GONE);
            }

            // The head frame is decoded asynchronously from the header prop URL; a malformed or
            // null URL, or a null header_prop, throws inside this try and is only logged, so the
            // fields below are still filled.
            try {
                SVGAParser parser = new SVGAParser(getContext());
                parser.decodeFromURL(new URL(entity.getHeader_prop().getProp_image()), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NonNull SVGAVideoEntity svgaVideoEntity) {
                        if (ivUserDataSvgaHead != null) {
                            ivUserDataSvgaHead.setVideoItem(svgaVideoEntity);
                            // Jumps to frame 0 and, with the true flag, starts playback.
                            ivUserDataSvgaHead.stepToFrame(0, true);
                        }
                    }

                    // A failed decode is ignored, which leaves the head view without an animation.
                    @Override
                    public void onError() {
                    }
                }, null);

            } catch (Exception e) {
                e.printStackTrace();
            }



            // The int is turned into a String because setText(int) would treat it as a string
            // resource id.
            mAge.setText(entity.getAge() + "");
            // Only gender 0 gets the male badge; any other value, including unexpected ones, gets
            // the female badge.
            if (entity.getGender() == 0) {
                // 男
                mAge.setBackgroundResource(R.mipmap.arrow_men_ic);
            } else {
                // 女
                mAge.setBackgroundResource(R.mipmap.arrow_women_ic);
            }
            // Any nonzero VIP level shows the same icon; the level number itself is not displayed.
            if (entity.getVip_level() != 0) {
                mVip.setVisibility(View.VISIBLE);
            } else {
                mVip.setVisibility(View.GONE);
            }
            // Levels are passed as strings to ConstantUtils, which returns the drawable resource
            // to show.
            mWealth.setImageResource(ConstantUtils.getWealth(entity.getWealth_level() + ""));
            mCharm.setImageResource(ConstantUtils.getCharm(entity.getCharm_level() + ""));

            mIdFans.setText("  ID：" + entity.getUnique_id() + "  粉丝：" + entity.getFans_num());

            return this;
        }

        /**
         * 设置选项列表
         */
        public Builder setList(List<SeatOperate> data) {
            // This and setUserInfoEntity both set the operation label's visibility, so whichever
            // runs last wins; on the user's own profile a later setList with items shows the label
            // again.
            if (data.size() == 0) {
                mOperate.setVisibility(View.GONE);
            } else {
                mOperate.setVisibility(View.VISIBLE);
            }
            mUserOperateAdapter.addData(data);
            return this;
        }

        /**
         * 设置条目监听
         */
        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Each handled id dismisses before notifying the listener, so the dialog closes even when
         * mListener is null.
         */
        @SingleClick
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_user_data_avatar:
                    dismiss();
                    if (mListener != null) {
                        mListener.onUserInfo();
                    }
                    break;
                // 关注好友
                case R.id.tv_user_data_attention:
                    dismiss();
                    if (mListener != null) {
                        mListener.onAttentionFriend();
                    }
                    break;
                //赠送礼物
                case R.id.tv_user_data_gift:
                    dismiss();
                    if (mListener != null) {
                        mListener.onGift();
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * The position indexes the data given to setList; the listener receives both the index and
         * the matching item.
         */
        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            dismiss();
            if (mListener != null) {
                mListener.onSelected(position, mUserOperateAdapter.getItem(position));
            }
        }
    }

    /**
     * Only onSelected must be implemented; every other callback is a no-op by default.
     */
    public interface OnListener {
        default void onAddTa(){

        }
        void onSelected(int position, SeatOperate bean);

        default void onCancel() {
        }

        /**
         * 赠送礼物
         */
        default void onGift() {
        }

        /**
         * 发送消息
         */
        default void onSend() {
        }

        /**
         * 关注好友
         */
        default void onAttentionFriend() {
        }

        default void onUserInfo() {
        }
    }

    /**
     * Renders one text row per SeatOperate, showing only its title.
     */
    private static class UserOperateAdapter extends AppAdapter<VoiceRoomUserInfoDialog.SeatOperate> {

        private UserOperateAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public BaseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VoiceRoomUserInfoDialog.UserOperateAdapter.ViewHolder();
        }

        private final class ViewHolder extends AppAdapter<?>.ViewHolder {

            /**
             * Field initializers run after the super constructor inflates item_user_operate, so
             * this lookup finds the view.
             */
            private final TextView mContent = findViewById(R.id.tv_user_content);

            private ViewHolder() {
                super(R.layout.item_user_operate);
            }

            @Override
            public void onBindView(int position) {
                VoiceRoomUserInfoDialog.SeatOperate item = getItem(position);
                mContent.setText(item.getTitle());
            }
        }
    }

    /**
     * A menu entry: title is what the row shows, and type is not read here but travels with the
     * item to onSelected.
     */
    public static class SeatOperate {
        private String type;
        private String title;

        public SeatOperate(String type, String title) {
            this.type = type;
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
