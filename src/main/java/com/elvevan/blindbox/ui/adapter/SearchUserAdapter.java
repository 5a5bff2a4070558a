/*
 * Shows user search results. Each row shows the nickname, the age on a gender badge, the unique id
 * after "ID " and a circular avatar. All of these are read from the DataDTO at the bound position.
 */
package com.elvevan.blindbox.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppAdapter;
import com.elvevan.blindbox.http.api.SearchUserApi;
import com.elvevan.blindbox.http.glide.GlideApp;

public class SearchUserAdapter extends AppAdapter<SearchUserApi.Bean.DataDTO> {

    public SearchUserAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public SearchUserAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchUserAdapter.ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private AppCompatImageView ivSearchUserAvatar  = findViewById(R.id.iv_search_user_avatar);
        private AppCompatTextView tvSearchUserName  = findViewById(R.id.tv_search_user_name);
        private AppCompatTextView tvSearchUserAge  = findViewById(R.id.tv_search_user_age);
        private AppCompatTextView tvSearchUserId  = findViewById(R.id.tv_search_user_id);


        private ViewHolder() {
            super(R.layout.item_search_user);
        }

        @Override
        public void onBindView(int position) {

            SearchUserApi.Bean.DataDTO item = getItem(position);
            tvSearchUserName.setText(item.getNickname());
            // String.valueOf keeps the age from reaching setText(int), which would read it as a
            // string resource id.
            tvSearchUserAge.setText(String.valueOf(item.getAge()));
            tvSearchUserId.setText("ID " + item.getUnique_id());
            // Gender 0 gets i_men, and any other value, including 1, gets i_women.
            if (item.getGender() == 0) {
                tvSearchUserAge.setBackgroundResource(R.mipmap.i_men);
            } else {
                tvSearchUserAge.setBackgroundResource(R.mipmap.i_women);
            }

            // The avatar is cropped to a circle.
            GlideApp.with(getContext())
                    .load(item.getAvatar())
                    .circleCrop()
                    .into(ivSearchUserAvatar);
        }
    }
}
