/*
 * Builds a bottom-anchored dialog that shows one of four prop-card variants and forwards button
 * taps to a caller-supplied listener. The Builder inflates the layout and looks up its views once
 * in the constructor. setIndex then fills the title, texts, prices, icon, background, button
 * colour and the visibility of the city views for the chosen variant. Any isOpenBox value must be
 * set before setIndex, because only case 0 reads it when setIndex runs. After that, onClick maps
 * the three clickable views to onOpen, onCity or onCardInfo.
 */
package com.elvevan.blindbox.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.SingleClick;
import com.elvevan.blindbox.app.CardConfig;
import com.hjq.base.BaseDialog;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;

/**
 *    desc   : 道具卡
 */
public class PropsCardDialog {

    /**
     * Callbacks for the dialog's buttons. Each has an empty default body, so a caller overrides
     * only the ones it needs, and each receives the dialog built by the Builder.
     */
    public interface OnListener<T> {
        //开启星球
        default void onOpen(BaseDialog dialog){}
        //选择城市
        default void onCity(BaseDialog dialog){}
        //卡牌详情
        default void onCardInfo(BaseDialog dialog){}
        //取消
        default void onCancel(BaseDialog dialog){}

    }

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements View.OnClickListener{

        /**
         * View references are resolved once in the constructor and then rewritten by setIndex.
         * Each lookup depends on the matching id existing in dialog_props_card, or the field stays
         * null and later setText calls fail.
         */
        private AppCompatTextView  tvPropsCardTitle;
        private AppCompatTextView  tvPropsCardContent;
        private ShapeTextView  tvPropsCardCity;
        private AppCompatTextView  tvPropsCardPrice;
        private AppCompatTextView  tv_props_card_state;
        private AppCompatTextView  tvPropsCardOriginalPrice;
        private ShapeLinearLayout viewPropsCardCity;
        private ShapeTextView  tvPropsCardBtnCity;
        private ShapeTextView  tvPropsCardBtn;
        private AppCompatTextView  tvPropsCardRemark;
        private AppCompatImageView ivPropsCardIcon;
        private RelativeLayout rlPropsCard;
        private AppCompatTextView  prop_card_title;

        /**
         * Stays null until setListener is called; while it is null, every click is silently
         * ignored.
         */
        private OnListener mListener;
        /**
         * Defaults to "0", which setIndex(0) treats as the free first-time opening and labels the
         * button accordingly.
         */
        private String isOpenBox="0";


        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_props_card);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);


            tvPropsCardTitle = findViewById(R.id.tv_props_card_title);
            tvPropsCardContent = findViewById(R.id.tv_props_card_content);

            tvPropsCardCity = findViewById(R.id.tv_props_card_city);
            tvPropsCardPrice = findViewById(R.id.tv_props_card_price);
            tv_props_card_state = findViewById(R.id.tv_props_card_state);
            tvPropsCardOriginalPrice = findViewById(R.id.tv_props_card_original_price);
            viewPropsCardCity = findViewById(R.id.view_props_card_city);
            tvPropsCardBtnCity = findViewById(R.id.tv_props_card_btn_city);
            tvPropsCardBtn = findViewById(R.id.tv_props_card_btn);
            tvPropsCardRemark = findViewById(R.id.tv_props_card_remark);
            ivPropsCardIcon = findViewById(R.id.iv_props_card_icon);
            rlPropsCard = findViewById(R.id.rl_props_card);
            prop_card_title = findViewById(R.id.prop_card_title);


            // Only these three views route taps to onClick; the other looked-up views only display
            // content.
            setOnClickListener(tvPropsCardBtnCity,tvPropsCardBtn,tv_props_card_state);




        }

        /**
         * Overwrites the city-picker button label, for example with a chosen city name.
         * setIndex(2) resets the label to its default, so call this afterwards.
         */
        public void setText(String about) {
            tvPropsCardBtnCity.setText(about);
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            // Views are matched by identity rather than id, and a null listener ends the click
            // with no effect.
            if(view==tvPropsCardBtn){
                if(mListener==null){
                    return;
                }
                mListener.onOpen(getDialog());
            }else if(view==tvPropsCardBtnCity){
                if(mListener==null){
                    return;
                }
                mListener.onCity(getDialog());
            }else if(view==tv_props_card_state){
                if(mListener==null){
                    return;
                }
                mListener.onCardInfo(getDialog());

            }
        }

        /**
         * A raw OnListener is stored, so its type parameter plays no part in the callbacks.
         */
        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Only takes effect if called before setIndex, because setIndex reads the value once when
         * it runs.
         */
        public Builder isOpenBox(String isOpenBox) {
            this.isOpenBox = isOpenBox;
            return this;
        }

        /**
         * Index 0 to 3 picks the variant. Any other value matches no case and leaves every view as
         * it was, while still returning this for chaining.
         */
        public Builder setIndex(int index) {
            switch (index) {
                case 0:
                    //宇宙星球
                    tvPropsCardTitle.setText("宇宙星球");
                    prop_card_title.setText("宇宙星球");
                    tvPropsCardContent.setText("全网活跃的ta");
                    // Prices are read from CardConfig fields at the moment setIndex runs. If
                    // magic_card were 10, the label would read "10钻/次", and the original price
                    // gets the "原价" prefix.
                    tvPropsCardPrice.setText(CardConfig.magic_card+"钻/次");
                    tvPropsCardOriginalPrice.setText("原价"+CardConfig.magic_card_prime+"钻/次");
                    // Any value other than exactly "0" selects the normal label. If
                    // isOpenBox(null) was called earlier, this comparison throws a
                    // NullPointerException.
                    if(isOpenBox.equals("0")){
                        tvPropsCardBtn.setText("新手免费开启");

                    }else {
                        tvPropsCardBtn.setText("开启宇宙星球");
                    }
                    tvPropsCardRemark.setText("破冰聊天不尴尬，ta很会撩哦！");
                    // Variant 0 hides both the city text and the city-picker row.
                    tvPropsCardCity.setVisibility(View.GONE);
                    viewPropsCardCity.setVisibility(View.GONE);
                    ivPropsCardIcon.setImageResource(R.mipmap.props_card_hint_ico);
                    rlPropsCard.setBackgroundResource(R.mipmap.props_card_hint_bg);
                    tvPropsCardBtn.setTextColor(Color.parseColor("#FFAF02"));

                    break;
                case 1:
                    //同城星球
                    tvPropsCardTitle.setText("同城盒");
                    prop_card_title.setText("同城盒");
                    tvPropsCardContent.setText("开启同城的星球");
                    tvPropsCardPrice.setText(CardConfig.city_card+"钻/次");
                    tvPropsCardOriginalPrice.setText("原价"+CardConfig.city_card_prime+"钻/次");
                    tvPropsCardBtn.setText("开启同城星球");
                    tvPropsCardRemark.setText("开启失败不扣除钻石，VIP每日6张同城卡");
                    // Variant 1 shows the city text but keeps the picker row hidden.
                    tvPropsCardCity.setVisibility(View.VISIBLE);
                    viewPropsCardCity.setVisibility(View.GONE);
                    ivPropsCardIcon.setImageResource(R.mipmap.props_card_city_ico);
                    rlPropsCard.setBackgroundResource(R.mipmap.props_card_city_bg);
                    tvPropsCardBtn.setTextColor(Color.parseColor("#00B3FF"));


                    break;
                case 2:
                    //定位星球
                    tvPropsCardTitle.setText("定位盒");
                    prop_card_title.setText("定位盒");
                    tvPropsCardContent.setText("切换城市邂逅远方的ta");
                    tvPropsCardPrice.setText(CardConfig.location_card+"钻/次");
                    tvPropsCardOriginalPrice.setText("原价"+CardConfig.location_card_prime+"钻/次");
                    tvPropsCardBtn.setText("开启定位星球");
                    tvPropsCardRemark.setText("指定城市星球");
                    tvPropsCardCity.setVisibility(View.GONE);
                    // Variant 2 is the only one that shows the picker row, whose button routes to
                    // onCity.
                    viewPropsCardCity.setVisibility(View.VISIBLE);
                    tvPropsCardBtnCity.setText("选择定位");
                    ivPropsCardIcon.setImageResource(R.mipmap.props_card_location_ico);
                    rlPropsCard.setBackgroundResource(R.mipmap.props_card_location_bg);
                    tvPropsCardBtn.setTextColor(Color.parseColor("#0CE1A7"));
                    break;
                case 3:
                    //透视卡
                    tvPropsCardTitle.setText("透视卡");
                    prop_card_title.setText("透视卡");
                    tvPropsCardContent.setText("信息一览无余，开不开随你~");
                    tvPropsCardPrice.setText(CardConfig.perspective_card+"钻/次");
                    tvPropsCardOriginalPrice.setText("原价"+CardConfig.perspective_card_prime+"钻/次");
                    tvPropsCardBtn.setText("透视星球");
                    tvPropsCardRemark.setText("透视后，开启星球享受8折优惠");
                    // Variant 3 hides both city views, like variant 0.
                    tvPropsCardCity.setVisibility(View.GONE);
                    viewPropsCardCity.setVisibility(View.GONE);
                    ivPropsCardIcon.setImageResource(R.mipmap.props_card_pers_ico);
                    rlPropsCard.setBackgroundResource(R.mipmap.props_card_pers_bg);
                    tvPropsCardBtn.setTextColor(Color.parseColor("#C94EF1"));
                    break;

            }
            return this;
        }


    }
}
