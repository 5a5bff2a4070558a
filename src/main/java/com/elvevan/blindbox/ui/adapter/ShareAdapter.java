/*
 * Shows share targets. Each ShareBean pairs an icon with a name, and the holder puts them into the
 * image and text views of share_item. The caller builds the beans; the adapter only displays them.
 */
package com.elvevan.blindbox.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppAdapter;

/**
 *  分享adapter
 */

public class ShareAdapter extends AppAdapter<ShareAdapter.ShareBean> {

    public ShareAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * An icon-and-name pair that cannot change. The fields are package-private so the holder reads
     * them directly, and only the name has a getter.
     */
    public static class ShareBean{

        final Drawable shareIcon;
        final String shareName;

        public String getShareName() {
            return shareName;
        }

        public ShareBean(Drawable icon, String name){
            shareIcon = icon;
            shareName = name;
        }
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final ImageView mImageView;
        private final TextView mTextView;
        private ViewHolder(){
            super(R.layout.share_item);
            // These views are looked up after the super call that receives share_item.
            mImageView = findViewById(R.id.iv_share_image);
            mTextView = findViewById(R.id.tv_share_text);
        }

        @Override
        public void onBindView(int position) {

            ShareBean bean = getItem(position);
            // Both views are set on every bind, so a recycled row shows only the current bean.
            mImageView.setImageDrawable(bean.shareIcon);
            mTextView.setText(bean.shareName);

        }
    }
}
