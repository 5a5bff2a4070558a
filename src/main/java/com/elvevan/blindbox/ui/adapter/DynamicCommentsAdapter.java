/*
 * Shows a dynamic's comments as list rows. Each row is built once from the comment item layout and
 * then rebound for each position with the commenter's nickname, the comment's creation date, its
 * text and a circular avatar. The reply line is shown or hidden based on the item's nested
 * comments list. Item data comes from the AppAdapter list through getItem.
 */
package com.elvevan.blindbox.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.TimeUtils;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppAdapter;
import com.elvevan.blindbox.http.api.DynamicCommentsApi;
import com.elvevan.blindbox.http.glide.GlideApp;

public final class DynamicCommentsAdapter extends AppAdapter<DynamicCommentsApi.Bean.DataDTO> {

    public DynamicCommentsAdapter(@NonNull Context context ) {
        super(context );
    }

    @NonNull
    @Override
    public DynamicCommentsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType ) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private ImageView mImage;
        private TextView mName;
        private TextView mAddress;
        private TextView mContent;
        private TextView mChildContent;

        private ViewHolder(){
            super( R.layout.item_dynamic_details_comments);
            mImage = findViewById( R.id.iv_dynamic_comments_image);
            mName = findViewById( R.id.tv_dynamic_comments_name);
            mAddress = findViewById( R.id.tv_dynamic_comments_address);
            mContent = findViewById( R.id.tv_dynamic_comments_content);
            mChildContent = findViewById( R.id.tv_dynamic_comments_child_content);
        }

        @Override
        public void onBindView(int position ) {
            mName.setText(getItem(position).getNickname());
            // Createtime is in seconds, so it is multiplied by 1000 to get milliseconds; the long
            // literal keeps the product out of int range. TimeUtils formats with its default
            // yyyy-MM-dd HH:mm:ss pattern, and substring(0, 10) keeps only the yyyy-MM-dd part, so
            // the view with the address id shows the date.
            mAddress.setText(TimeUtils.millis2String(getItem(position).getCreatetime() * 1000L).substring(0,10));
            mContent.setText(getItem(position).getContent());
            // A null or empty comments list hides the reply line. Its text is never set here.
            if (getItem(position).getComments() == null || getItem(position).getComments().isEmpty()){
                mChildContent.setVisibility(View.GONE);
            }else {
                mChildContent.setVisibility(View.VISIBLE);
            }
            // The avatar is clipped to a circle and loaded asynchronously; starting this load on a
            // recycled row's ImageView replaces whatever request that view had before.
            GlideApp.with(getContext())
                    .load(getItem( position ).getAvatar())
                    .circleCrop()
                    .into( mImage );
        }
    }
}
