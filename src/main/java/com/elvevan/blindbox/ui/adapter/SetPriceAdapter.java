/*
 * Lists price choices in item_set_price rows, each showing the bean's diamond count followed by
 * 钻石.
 */
package com.elvevan.blindbox.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.http.api.PriceListApi;

import java.util.List;

public class SetPriceAdapter extends BaseQuickAdapter<PriceListApi.Bean, BaseViewHolder> {


    public SetPriceAdapter(@Nullable List<PriceListApi.Bean> data) {
        super(R.layout.item_set_price, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PriceListApi.Bean item) {
        if (item == null) {
            return;
        }
        // Concatenating with 钻石 yields a String, so the count never reaches the resource-id
        // overload of setText.
        helper.setText(R.id.price_tv, item.getDiamonds() + "钻石");
    }
}
