/*
 * Shows each room type's name in an item_room_type row. The layout is fixed in the constructor,
 * and null items are skipped.
 */
package com.elvevan.blindbox.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.ui.bean.RoomTypeBean;

import java.util.List;

public class RoomTypeAdapter extends BaseQuickAdapter<RoomTypeBean, BaseViewHolder> {


    public RoomTypeAdapter(List<RoomTypeBean> data) {
        super(R.layout.item_room_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomTypeBean item) {
        if (item == null) {
            return;
        }

        helper.setText(R.id.tv_room_type, item.getName());

    }
}
