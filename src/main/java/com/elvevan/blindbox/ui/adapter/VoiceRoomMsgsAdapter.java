/*
 * Renders the voice room chat list. Each row's holder resets its container, text, welcome image
 * and follow button, then chooses what to show from the message type. Type 0 and type 1 messages
 * are built as spannable lines: the sender is looked up in the activity manager's channel data,
 * image spans for a VIP mark, wealth and charm are laid over placeholder text, the sender name is
 * tinted and the content is appended. Types 2 and 14 show the raw content, and type 12 hides the
 * row when its content is "0" or "1". Type 100 shows only the follow button, and any other type
 * hides the text.
 */
package com.elvevan.blindbox.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppAdapter;
import com.elvevan.blindbox.other.ConstantUtils;
import com.elvevan.blindbox.other.ImageSpanCentre;
import com.elvevan.blindbox.ui.activity.VoiceRoomActivity;
import com.elvevan.blindbox.ui.bean.VoiceRoomMemberBean;
import com.elvevan.blindbox.ui.bean.VoiceRoomMessageBean;

public class VoiceRoomMsgsAdapter extends AppAdapter<VoiceRoomMessageBean> {
    /**
     * Kept as the activity type rather than a plain Context so the span builders can reach
     * getManager() and its channel data to turn a sender id into a member.
     */
    private VoiceRoomActivity context;

    public VoiceRoomMsgsAdapter(VoiceRoomActivity context) {
        super(context);
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder
    onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * Holds one chat row; its view references are looked up once in the constructor, so each bind
     * only changes text and visibility.
     */
    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private AppCompatTextView tvRoomMessageContent;
        private LinearLayout llRoomMessageContent;
        private AppCompatImageView ivRoomMessageWelcome;
        private AppCompatImageButton ibRoomMessageFollow;

        private ViewHolder() {
            super(R.layout.item_voice_room_msgs);
            initView();
        }

        /**
         * What a row shows depends only on getMessageType(); types 0 and 1 get a built spannable,
         * and the other shown types use the content as it is.
         */
        @Override
        public void onBindView(int position) {
            // Any exception while binding is only printed. The row then keeps the reset visibility
            // and its text is cleared.
            try {
                //根据msgType展示不同的消息内容
                VoiceRoomMessageBean messageBean = getItem(position);
                // All four views are reset before the switch because holders are recycled: without
                // it, a row last bound to a hidden or type 100 message would keep the hidden text
                // or the follow button.
                llRoomMessageContent.setVisibility(View.VISIBLE);
                tvRoomMessageContent.setVisibility(View.VISIBLE);
                ivRoomMessageWelcome.setVisibility(View.GONE);
                ibRoomMessageFollow.setVisibility(View.GONE);
                switch (messageBean.getMessageType()) {
                    case 0:
                        tvRoomMessageContent.setText(setIntoMessage(messageBean));
                        break;
                    case 1:
                        tvRoomMessageContent.setText(setTextMessage(messageBean));
                        break;
                    case 2:
                        tvRoomMessageContent.setText(messageBean.getContent());
                        break;
                    case 14:
                        tvRoomMessageContent.setText(messageBean.getContent());
                        break;
                    case 12:
                        // Type 12 rows collapse entirely when the content is exactly "0" or "1";
                        // any other content is shown as plain text.
                        switch (messageBean.getContent()) {
                            case "0":
                            case "1":
                                llRoomMessageContent.setVisibility(View.GONE);
                                tvRoomMessageContent.setVisibility(View.GONE);
                                break;
                            default:
                                tvRoomMessageContent.setText(messageBean.getContent());
                                break;
                        }
                        break;
                    // Type 100 rows show only the follow button, with the text and its container
                    // collapsed.
                    case 100:
                        llRoomMessageContent.setVisibility(View.GONE);
                        tvRoomMessageContent.setVisibility(View.GONE);
                        ivRoomMessageWelcome.setVisibility(View.GONE);
                        ibRoomMessageFollow.setVisibility(View.VISIBLE);
                        break;
                    // Any type not listed leaves the row collapsed rather than showing its
                    // content.
                    default:
                        llRoomMessageContent.setVisibility(View.GONE);
                        tvRoomMessageContent.setVisibility(View.GONE);
                        break;
                }
            } catch (Exception e) {
                tvRoomMessageContent.setText("");
                e.printStackTrace();
            }
        }

        private void initView() {
            tvRoomMessageContent = findViewById(R.id.tv_room_message_content);
            llRoomMessageContent = findViewById(R.id.ll_room_message_content);
            ivRoomMessageWelcome = findViewById(R.id.iv_room_message_welcome);
            ibRoomMessageFollow = findViewById(R.id.ib_room_message_follow);
        }

        /**
         * Builds the line for a type 0 message. The mark placeholders, the sender name and the
         * content are appended first, and image spans are then laid over the placeholders at
         * offsets found in tag, which mirrors the builder's prefix up to the name. It also shows
         * the welcome image when the sender is not the current user, so it must run while this
         * holder is bound to the row.
         */
        private SpannableStringBuilder setIntoMessage(VoiceRoomMessageBean messageBean) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            String tag = "";
            String name = "";
            // The sender is resolved by id from the activity's channel data; any exception raised
            // while building the line is caught in onBindView, which then blanks the text.
            VoiceRoomMemberBean currentMemberBean = context.getManager().
                    getChannelData().getMember(messageBean.getSendId());

            //先添加仙人标记占位和文本
            if (currentMemberBean.getVip() != null && !currentMemberBean.getVip().equals("0")) {
                // The VIP mark is added only when getVip() is non-null and not "0", and it shifts
                // every later offset by nine characters.
                spannableStringBuilder.append("[image1] ");
                tag = tag + "[image1] ";
            }
            //财富标记
            spannableStringBuilder.append("[image4] [image5] ");
            // tag receives exactly what the builder received, apart from the name's trailing
            // space, so any offset found in tag points at the same characters in the builder.
            tag = tag + "[image4] [image5] ";
            //用户名称
            if (ConstantUtils.isMyself(messageBean.getSendId())) {
                spannableStringBuilder.append("我 ");
                name = "我";
                tag = tag + name;
            } else {
                spannableStringBuilder.append(currentMemberBean.getNickname() + " ");
                name = currentMemberBean.getNickname();
                tag = tag + name;
            }
            // lastIndexOf is used because tag ends with the name, so the last match is the name
            // itself even if the nickname also occurs inside an earlier placeholder. Example with
            // a VIP and the name Ann: tag is "[image1] [image4] [image5] Ann", the marks start at
            // 0, 9 and 18, and the name spans 27 to 30.
            int nameIndex = tag.lastIndexOf(name);
            int charmIndex, wealthIndex;
            //文本
            spannableStringBuilder.append("  " + messageBean.getContent());

            //创建仙气标记
            if (tag.contains("[image1]")) {
                // The placeholder text stays in the builder; the image span only changes how its
                // eight characters are drawn, here as a 94 by 40 pixel icon.
                Drawable immortaL = getContext().getResources().getDrawable(R.mipmap.ic_immortal);
                immortaL.setBounds(0, 0, 94, 40);
                ImageSpan immortalSpan = new ImageSpan(immortaL, ImageSpan.ALIGN_CENTER);
                int localIncide = tag.indexOf("[image1]");
                spannableStringBuilder.setSpan(immortalSpan, localIncide, localIncide + "[image1]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            //创建财富标记
            Drawable wealth = getResources().getDrawable(ConstantUtils.getWealth(currentMemberBean.getWealth()));
            // The wealth icon is picked by ConstantUtils from the member's wealth level and drawn
            // at 100 by 50; unlike the VIP mark, it and the charm icon are added for every sender.
            wealth.setBounds(0, 0, 100, 50);
            ImageSpanCentre wealthSpan = new ImageSpanCentre(wealth, ImageSpan.ALIGN_CENTER);
            wealthIndex = tag.indexOf("[image4]");
            spannableStringBuilder.setSpan(wealthSpan, wealthIndex, wealthIndex + "[image4]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            //创建魅力标记
            Drawable charm = getResources().getDrawable(ConstantUtils.getCharm(currentMemberBean.getCharm()));
            // The charm icon is picked the same way from the member's charm level and covers the
            // "[image5]" placeholder.
            charm.setBounds(0, 0, 100, 50);
            ImageSpanCentre charmSpan = new ImageSpanCentre(charm, ImageSpan.ALIGN_CENTER);
            charmIndex = tag.indexOf("[image5]");
            spannableStringBuilder.setSpan(charmSpan, charmIndex, charmIndex + "[image5]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            //名称改变颜色
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#94CDFE")), nameIndex, nameIndex + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Only lines from other users get the welcome image; for the current user it stays
            // hidden from the reset in onBindView.
            if (!ConstantUtils.isMyself(messageBean.getSendId())) {
                ivRoomMessageWelcome.setVisibility(View.VISIBLE);
            }
            return spannableStringBuilder;
        }

        /**
         * Builds a type 1 line with the same layout, offsets and spans as setIntoMessage, but it
         * leaves the welcome image hidden.
         */
        private SpannableStringBuilder setTextMessage(VoiceRoomMessageBean messageBean) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            String tag = "";
            String name = "";
            VoiceRoomMemberBean currentMemberBean = context.getManager().
                    getChannelData().getMember(messageBean.getSendId());

            //先添加仙人标记占位和文本
            if (currentMemberBean.getVip() != null && !currentMemberBean.getVip().equals("0")) {
                spannableStringBuilder.append("[image1] ");
                tag = tag + "[image1] ";
            }
            //财富标记
            spannableStringBuilder.append("[image4] [image5] ");
            tag = tag + "[image4] [image5] ";
            //用户名称
            if (ConstantUtils.isMyself(messageBean.getSendId())) {
                spannableStringBuilder.append("我 ");
                name = "我";
                tag = tag + name;
            } else {
                spannableStringBuilder.append(currentMemberBean.getNickname() + " ");
                name = currentMemberBean.getNickname();
                tag = tag + name;
            }
            int nameIndex = tag.lastIndexOf(name);
            int charmIndex, wealthIndex;
            //文本
            spannableStringBuilder.append("  " + messageBean.getContent());

            //创建仙气标记
            if (tag.contains("[image1]")) {
                Drawable immortaL = getContext().getResources().getDrawable(R.mipmap.ic_immortal);
                immortaL.setBounds(0, 0, 94, 40);
                ImageSpan immortalSpan = new ImageSpan(immortaL, ImageSpan.ALIGN_CENTER);
                int localIncide = tag.indexOf("[image1]");
                spannableStringBuilder.setSpan(immortalSpan, localIncide, localIncide + "[image1]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            //创建财富标记
            Drawable wealth = getResources().getDrawable(ConstantUtils.getWealth(currentMemberBean.getWealth()));
            wealth.setBounds(0, 0, 100, 50);
            ImageSpanCentre wealthSpan = new ImageSpanCentre(wealth, ImageSpan.ALIGN_CENTER);
            wealthIndex = tag.indexOf("[image4]");
            spannableStringBuilder.setSpan(wealthSpan, wealthIndex, wealthIndex + "[image4]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            //创建魅力标记
            Drawable charm = getResources().getDrawable(ConstantUtils.getCharm(currentMemberBean.getCharm()));
            charm.setBounds(0, 0, 100, 50);
            ImageSpanCentre charmSpan = new ImageSpanCentre(charm, ImageSpan.ALIGN_CENTER);
            charmIndex = tag.indexOf("[image5]");
            spannableStringBuilder.setSpan(charmSpan, charmIndex, charmIndex + "[image5]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            //名称改变颜色
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#94CDFE")), nameIndex, nameIndex + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableStringBuilder;
        }
    }
}
