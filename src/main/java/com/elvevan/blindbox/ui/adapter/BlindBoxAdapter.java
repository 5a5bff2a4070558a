/*
 * Shows the options along the bottom of the blind-box screen. Each holder inflates
 * item_blind_box_bottom and keeps its root view and two text views. onBindView copies the item's
 * drawable, name and price into them.
 */
package com.elvevan.blindbox.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppAdapter;
import com.elvevan.blindbox.http.model.BlindBoxBottomData;

public class BlindBoxAdapter extends AppAdapter<BlindBoxBottomData> {

    public BlindBoxAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder{

        private final LinearLayout mBg;
        private final TextView mName;
        private final TextView mPrice;

        private ViewHolder() {
            super(R.layout.item_blind_box_bottom);
            // The root view of item_blind_box_bottom is cast to LinearLayout, so the layout's root
            // must be one. The item's drawable then becomes the background of the whole row.
            mBg = (LinearLayout) getItemView();
            mName = (TextView) findViewById(R.id.tv_blind_box_bottom_name);
            mPrice = (TextView) findViewById(R.id.tv_blind_box_bottom_price);
        }

        @Override
        public void onBindView(int position) {
            mBg.setBackground(getItem(position).getmDrawable());
            mName.setText(getItem(position).getmName());
            // The price is set as text as it comes from the item, with no formatting added here.
            mPrice.setText(getItem(position).getmPrice());
        }
    }

}
