/*
 * Renders the comments on a post. Each holder finds the avatar, nickname, date and content views
 * of item_comments_details once. onBindView fills them from the item at its position and loads the
 * avatar with Glide.
 */
package com.elvevan.blindbox.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.TimeUtils;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppAdapter;
import com.elvevan.blindbox.http.api.DynamicCommentsApi;
import com.elvevan.blindbox.http.glide.GlideApp;

public class CommentDetailsAdapter extends AppAdapter<DynamicCommentsApi.Bean.DataDTO> {

    public CommentDetailsAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private ImageView mImage;
        private TextView mName;
        private TextView mAddress;
        private TextView mContent;

        private ViewHolder() {
            super(R.layout.item_comments_details);
            mImage = (ImageView) findViewById(R.id.iv_comments_details_child_avatar);
            mName = (TextView) findViewById(R.id.tv_comments_details_child_name);
            mAddress = (TextView) findViewById(R.id.tv_comments_details_child_address);
            mContent = (TextView) findViewById(R.id.tv_comments_details_child_content);
        }


        @Override
        public void onBindView(int position) {
            mName.setText(getItem(position).getNickname());
            // createtime is scaled from seconds to milliseconds and formatted by
            // TimeUtils.millis2String with its default pattern, yyyy-MM-dd HH:mm:ss. Then only the
            // first ten characters are kept, which is the date part, for example 2021-03-05.
            mAddress.setText(TimeUtils.millis2String(getItem(position).getCreatetime() * 1000L).substring(0, 10));
            mContent.setText(getItem(position).getContent());
            // circleCrop clips the avatar to a circle before it is shown in mImage.
            GlideApp.with(getContext()).load(getItem(position).getAvatar())
                    .circleCrop()
                    .into(mImage);
        }
    }

}
