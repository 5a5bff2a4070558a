/*
 * Binds blind-box gift cards. Each card shows the gift's name, a whole-number price and a
 * Glide-loaded thumbnail, on a background chosen by the gift's box type.
 */
package com.elvevan.blindbox.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.ui.bean.LuckyGiftBean;

import java.util.List;

public class LuckyBoxGiftAdapter extends BaseQuickAdapter<LuckyGiftBean, BaseViewHolder> {

    private int type;

    public LuckyBoxGiftAdapter(int layoutResId, @Nullable List<LuckyGiftBean> data, int type) {
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, LuckyGiftBean item) {

        if(item==null)return;

        helper.setText(R.id.gift_name,item.getGift_name());
        // The price string is parsed as a double and truncated toward zero by the cast, so "12.9"
        // shows as "12". A non-numeric string makes parseDouble throw NumberFormatException.
        helper.setText(R.id.gift_price,String.valueOf((int)Double.parseDouble(item.getGift_price())));
        helper.getView(R.id.gift_price).setSelected(true);

        GlideApp.with(mContext).load(item.getGift_thumbimage()).centerCrop().into((ImageView) helper.getView(R.id.gift_icon));

        // Type 1 gets the common box background; every other value gets the advanced one.
        if(item.getType()==1){  // 1，普通盲盒
            helper.getView(R.id.lucky_box_ordinary_bg).setBackground(mContext.getResources().getDrawable(R.mipmap.bbox_common_box));
        }else{
            helper.getView(R.id.lucky_box_ordinary_bg).setBackground(mContext.getResources().getDrawable(R.mipmap.bbox_advance_box));
        }
    }
}
