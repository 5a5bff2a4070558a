/*
 * Draws room category tabs whose title text is larger and coloured on the selected tab and smaller
 * and white on the others. The selected tab is the index in lastPosition, which convert compares
 * with each row's adapter position.
 */
package com.elvevan.blindbox.ui.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.ui.bean.RoomTypeBean;

import java.util.List;

public class VoiceRoomTabAdapter extends BaseQuickAdapter<RoomTypeBean, BaseViewHolder> {
    public VoiceRoomTabAdapter(@Nullable List<RoomTypeBean> data) {
        super(R.layout.item_voice_tab_layout, data);
    }

    /**
     * -1 matches no row, so every tab draws in the unselected style until a selection is set.
     */
    private int lastPosition = -1;

    /**
     * This only stores the index and does not refresh the list, so callers must trigger a redraw
     * for the new style to appear.
     */
    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomTypeBean item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.tab_layout_title, item.getName());
        // The selected tab is pink (#FD02F1) at 18sp. The others are white at 14sp, so the chosen
        // tab stands out by both colour and size.
        if (helper.getAdapterPosition() == lastPosition) {
            helper.setTextColor(R.id.tab_layout_title, Color.parseColor("#FD02F1"));
            ((TextView) helper.getView(R.id.tab_layout_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        } else {
            helper.setTextColor(R.id.tab_layout_title, Color.parseColor("#FFFFFF"));
            ((TextView) helper.getView(R.id.tab_layout_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
    }
}
