/*
 * Shows picked images plus an add tile. Each item is a string: the literal "add" marks the tile
 * that shows a fixed plus icon, and every other string is handed to Glide as an image source,
 * cropped to fill the cell.
 */
package com.elvevan.blindbox.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppAdapter;
import com.elvevan.blindbox.http.glide.GlideApp;

public class ImageAddAdapter extends AppAdapter<String> {

    public ImageAddAdapter(Context context) {
        super(context);
    }

    @Override
    public ImageAddAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageAddAdapter.ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<String>.ViewHolder  {

        private AppCompatImageView ivImageAdd;

        private ViewHolder() {
            super(R.layout.item_image_add);
            ivImageAdd = findViewById(R.id.iv_image_add);
        }

        @Override
        public void onBindView(int position) {
            // The comparison is exact and case-sensitive, so only the string "add" gets the icon;
            // strings such as "Add" go to Glide.
            if (getItem(position).equals("add")){
                ivImageAdd.setImageResource(R.mipmap.m_add);
            }else {
                GlideApp.with(getContext())
                        .load(getItem(position))
                        .centerCrop()
                        .into(ivImageAdd);
            }
        }
    }
}
