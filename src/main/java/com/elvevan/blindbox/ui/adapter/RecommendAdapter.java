/*
 * Shows recommended posts in a single view type. Each row shows the post text, the poster's
 * nickname, the like count with a small liked or unliked icon, a cover from the post's images and
 * a circular avatar. Every value is read from getItem(position) at bind time, and nothing is
 * cached in the adapter.
 */
package com.elvevan.blindbox.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppAdapter;
import com.elvevan.blindbox.http.api.DynamicListApi;
import com.elvevan.blindbox.other.OtherUtil;

public class RecommendAdapter extends AppAdapter<DynamicListApi.Bean.DynamicData> {


    public RecommendAdapter(@NonNull Context context) {
        super(context);
    }


    /**
     * Delegates unchanged, so every row uses the same item_recommend holder.
     */
    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, and every row gets the same holder.
        return new RecommendAdapter.ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        /**
         * These initializers run after super(R.layout.item_recommend), so the lookups search that
         * layout.
         */
        private TextView mContent = findViewById(R.id.tv_recommend_content);
        private TextView tv_dynamic_name = findViewById(R.id.tv_dynamic_name);
        private TextView tv_dynamic_list_like = findViewById(R.id.tv_dynamic_list_like);
        private AppCompatImageView recommend_icon = findViewById(R.id.recommend_icon);
        private AppCompatImageView recommend_user_icon = findViewById(R.id.recommend_user_icon);
        private ViewHolder() {
            super(R.layout.item_recommend);
        }

        @Override
        public void onBindView(int position) {
            mContent.setText(getItem(position).getContent());
            tv_dynamic_name.setText(getItem(position).getNickname());
            // Appending "" makes a String, so setText does not take the count as a string resource
            // id.
            tv_dynamic_list_like.setText(getItem(position).getLikes() + "");


            // The cover is the first entry of images_url. The same fallback drawable is shown
            // while it loads, if the load fails, and if there is no entry.
            Glide.with(getContext())
                    .load(getItem(position).getImages_url().isEmpty() ? null : getItem(position).getImages_url().get(0))
                    .error(OtherUtil.getAnOtherDrawable(getContext()))
                    .placeholder(OtherUtil.getAnOtherDrawable(getContext()))
                    .into(recommend_icon);
            // The avatar is cropped to a circle.
            Glide.with(getContext())
                    .load(getItem(position).getAvatar())
                    .circleCrop()
                    .into(recommend_user_icon);
            Drawable drawable ;
            //is_like 点赞状态  0未点赞 其它为已点赞
            if (getItem(position).getIs_like() ==0){
                drawable = getContext().getResources().getDrawable(R.mipmap.arrow_small_praise_no);
            }else {
                drawable = getContext().getResources().getDrawable(R.mipmap.arrow_small_praise_yes);
            }
            tv_dynamic_list_like.setText(getItem(position).getLikes()+"");
            // Puts the icon on the start side at its own size, which replaces the icon a recycled
            // row had.
            tv_dynamic_list_like.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);

        }
    }
}
