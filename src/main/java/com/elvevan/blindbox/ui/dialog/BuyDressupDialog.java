/*
 * Builds a centered purchase dialog for a dress-up item. The caller chains setters to show
 * whichever preview applies (an avatar with an SVGA animation, a vehicle thumbnail or a bubble),
 * sets the name and price, and then shows the dialog. A RecyclerView lists duration choices as day
 * counts, and the builder tracks the checked row in Index, rescaling the shown price when the
 * selection changes. The buy and give buttons dismiss the dialog and pass the selected day count,
 * as a string, to the OnListener. setGiftPrice picks the mode: mode 0 allows buying and giving,
 * and any other mode marks the item as event-only.
 */
package com.elvevan.blindbox.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.SingleClick;
import com.elvevan.blindbox.app.AppAdapter;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class BuyDressupDialog {

    /**
     * Renders each duration option as a pill showing the day count followed by 天. The checked flag
     * of each entity alone decides the styling, so a selection change only needs the entity
     * updated and its row rebound.
     */
    private static class DayNumAdapter extends AppAdapter<DayNumEntity> {

        private DayNumAdapter(Context context) {
            super(context);
        }

        @Override
        public BuyDressupDialog.DayNumAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BuyDressupDialog.DayNumAdapter.ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter<?>.ViewHolder {
            private final TextView mName;

            private ViewHolder() {
                super(R.layout.item_dress_up_buy);                 mName = findViewById(R.id.tv_dress_up_buy_num);            }

            /**
             * Both branches set both background and text color because a recycled holder keeps
             * whatever styling a previous row applied.
             */
            @Override
            public void onBindView(int position) {
                DayNumEntity dayNumEntity = getItem(position);
                if (dayNumEntity.isCheck){
                    mName.setBackgroundResource(R.drawable.dress_up_buy_yellow);
                    mName.setTextColor(0xff000000);
                }else{
                    mName.setBackgroundResource(R.drawable.dress_up_buy_gray);
                    mName.setTextColor(0xff888888);
                }
                mName.setText(dayNumEntity.getNum()+"天");

            }
        }
    }

    public static final class Builder
            extends BaseDialog.Builder<Builder> implements BaseAdapter.OnItemClickListener {

        /**
         * Price mode from setGiftPrice: 0 is a normal purchase with a numeric price, and anything
         * else means the item is only obtainable through an event.
         */
        private int method = 0;
        private final RelativeLayout mAvatarLayout;
        private final ImageView mAvatar;
        private final SVGAImageView svgaImageView;
        private final LinearLayout mCarLayout;

        private final ImageView mCar;
        private final ImageView mBubble;

        private final TextView mGiftName;
        private final TextView mGiftPrice;
        private TextView tv_dress_up_buy_give;
        private TextView tv_dress_up_buy;
        private List<DayNumEntity> mData = new ArrayList<>();
        private final DayNumAdapter mDayNumAdapter;
        /**
         * Adapter position of the checked duration; it starts at 0 to match the single entry
         * checked in the constructor.
         */
        private int Index= 0;
        /**
         * Base price stored by setGiftPrice in mode 0. The shown price is this value times 10 at
         * first, and this value times the selected day count after a selection change.
         */
        private double Price = 0;
        private final RecyclerView recyclerView;
        /**
         * SVGA address handed to the preview dialog when the vehicle area is tapped; it stays
         * empty unless setCarUrl ran.
         */
        private String mGiftSvgaUrl ="";

        @Nullable
        private BuyDressupDialog.OnListener mListener;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_buy_dress_up);
            setGravity(Gravity.CENTER);

            mAvatarLayout = findViewById(R.id.rl_buy_dress_up_avatar);
            mAvatar = findViewById(R.id.iv_buy_dress_up_avatar);
            svgaImageView = findViewById(R.id.iv_buy_dress_up_svga_head);
            mCarLayout = findViewById(R.id.ll_buy_dress_up_car);
            mCar = findViewById(R.id.iv_buy_dress_up_car);

            tv_dress_up_buy_give = findViewById(R.id.tv_dress_up_buy_give);
            mBubble = findViewById(R.id.iv_buy_dress_up_bubble);
            tv_dress_up_buy = findViewById(R.id.tv_dress_up_buy);
            mGiftName = findViewById(R.id.tv_buy_dress_up_gift_name);
            mGiftPrice = findViewById(R.id.tv_buy_dress_up_gift_price);
            // Clicks on these four views are routed to onClick.
            setOnClickListener(R.id.iv_dress_up_buy_close,R.id.ll_buy_dress_up_car,R.id.tv_dress_up_buy_give, R.id.tv_dress_up_buy);

            mDayNumAdapter = new BuyDressupDialog.DayNumAdapter(context);
            mDayNumAdapter.setOnItemClickListener(this);
            recyclerView = findViewById(R.id.rv_dress_up_buy_list);
            recyclerView.setAdapter(mDayNumAdapter);
            // Seeds the list with one pre-checked 10-day option, so Index 0 points at a real entry
            // whenever a button reads the selection.
            mData.add(new DayNumEntity(10,true));
            mDayNumAdapter.setData(mData);

        }

        public Builder setListener(@Nullable BuyDressupDialog.OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Throws MalformedURLException if headUrl cannot be parsed as a URL, before any decoding
         * starts. The round avatar image comes from the stored user avatar, not from headUrl;
         * headUrl only supplies the SVGA animation decoded into svgaImageView.
         */
        public Builder setHeadUrl(String headUrl) throws MalformedURLException {
            mAvatarLayout.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(SpConfigUtils.getAvatar()).circleCrop().into(mAvatar);

            SVGAParser parser = new SVGAParser(getContext());
            parser.decodeFromURL(new URL(headUrl), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    svgaImageView.setVideoItem(svgaVideoEntity);
                    // Starts playback from the first frame once decoding finishes; on a decode
                    // error nothing is shown.
                    svgaImageView.stepToFrame(0,true);
                }

                @Override
                public void onError() {

                }
            }, null);
            return this;
        }

        public Builder setCarUrl(String carUrl,String svgaUrl) {
            mCarLayout.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(carUrl).circleCrop().into(mCar);
            // Only stored here; the animation is loaded when the user taps the vehicle area.
            mGiftSvgaUrl = svgaUrl;
            return this;
        }

        public Builder setBubbleUrl(String bubbleUrl) {
            mBubble.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(bubbleUrl).into(mBubble);
            return this;
        }

        public Builder setGiftName(String giftName) {
            mGiftName.setText(giftName);
            return this;
        }

        /**
         * In mode 0 the label shows giftPrice times 10, truncated to an int (for example, 1.55
         * gives 15.5 and displays 15), and the give button appears. Any other mode replaces the
         * price with an event label, relabels the buy button and hides give; Price keeps its
         * previous value in that case.
         */
        public Builder setGiftPrice(int method,double giftPrice) {
            this.method = method;
            if (method == 0){
                mGiftPrice.setText((int) (giftPrice * 10) +"");
                Price =giftPrice;
                tv_dress_up_buy.setText("购买");
                tv_dress_up_buy_give.setVisibility(View.VISIBLE);

            }else{
                mGiftPrice.setText("活动专属");
                tv_dress_up_buy.setText("活动获得");
                tv_dress_up_buy_give.setVisibility(View.GONE);
            }
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_buy_dress_up_car:
                    try {
                        // If the SVGA address is malformed, the preview builder throws and the
                        // exception is swallowed, so the tap does nothing.
                        new GiftPreviewDialog.Builder(getActivity()).setGiftUrl(mGiftSvgaUrl).show();
                    } catch (MalformedURLException e) {
                    }
                    break;
                case R.id.iv_dress_up_buy_close:
                    dismiss();
                    break;
                case R.id.tv_dress_up_buy:
                    //购买
                    if (method != 0){
                        return;
                    }
                    // The dialog is dismissed before the listener runs. The selected day count is
                    // passed as text; for example, the 10-day entry arrives as "10".
                    dismiss();
                    OnListener listener = mListener;
                    if (listener != null) {
                        listener.onBuyConfirm(getDialog(),mDayNumAdapter.getItem(Index).getNum()+"");
                    }
                    break;
                case R.id.tv_dress_up_buy_give:
                    //赠送
                    dismiss();
                    // Reuses the local declared in the buy case. There is no mode check here
                    // because setGiftPrice hides this button outside mode 0.
                    listener = mListener;
                    if (listener != null) {
                        listener.onGiveConfirm(getDialog(),mDayNumAdapter.getItem(Index).getNum()+"");
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // Tapping the already-checked row does nothing. Otherwise the new row is checked and
            // the price is recomputed as Price times its day count, truncated; for example, Price
            // 1.5 with a 10-day row shows 15. The old row, still found through Index, is unchecked
            // before Index moves, so one row stays checked.
            if (position != Index){
                DayNumEntity dayNumEntity = mDayNumAdapter.getItem(position);
                dayNumEntity.setCheck(true);
                mGiftPrice.setText((int) (Price*dayNumEntity.getNum())+"");
                mDayNumAdapter.setItem(position,dayNumEntity);
                dayNumEntity = mDayNumAdapter.getItem(Index);
                dayNumEntity.setCheck(false);
                mDayNumAdapter.setItem(Index,dayNumEntity);
                Index = position;
            }
        }
    }

    /**
     * 事件监听器
     */
    public interface OnListener {
        /**
         * 购买
         */
        void onBuyConfirm(BaseDialog dialog,String day);

        /**
         * 赠送
         */
        void onGiveConfirm(BaseDialog dialog,String day);
    }

    /**
     * Duration option holding a day count and whether it is the selected row; isCheck is a boxed
     * Boolean that the view holder reads directly.
     */
    private static class DayNumEntity{
        private int num;
        private Boolean isCheck;

        public DayNumEntity(int num, Boolean isCheck) {
            this.num = num;
            this.isCheck = isCheck;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public Boolean getCheck() {
            return isCheck;
        }

        public void setCheck(Boolean check) {
            isCheck = check;
        }
    }

}
