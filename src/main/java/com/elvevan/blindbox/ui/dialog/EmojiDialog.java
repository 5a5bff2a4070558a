/*
 * Shows a dialog of emoji items, each with a name and a Glide-loaded image, in a RecyclerView that
 * uses a paged grid layout manager with a snap helper. The caller supplies the items through
 * setEmojiData and a callback through setListener. Tapping an item dismisses the dialog and
 * reports only the tapped adapter position to onConfirm, so the caller maps that position back to
 * the list it passed in.
 */
package com.elvevan.blindbox.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.action.ToastAction;
import com.elvevan.blindbox.app.AppAdapter;
import com.elvevan.blindbox.http.api.EmojiListApi;
import com.elvevan.blindbox.manager.PagerGridLayoutManager;
import com.elvevan.blindbox.manager.PagerGridSnapHelper;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;

import java.util.List;

public class EmojiDialog {

    public interface OnListener {
        /**
         * Receives the adapter position, not the item, so it indexes the list given to
         * setEmojiData.
         */
        void onConfirm(int position);

    }

    public static final class Builder extends BaseDialog.Builder<EmojiDialog.Builder> implements BaseAdapter.OnItemClickListener, ToastAction {

        private final RecyclerView mRecyclerView;

        private final EmojiDialog.EmojiAdapter mEmojiAdapter;

        private OnListener mListener;


        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_emoji);
            // The view lookup only works after setContentView has inflated dialog_emoji.
            mRecyclerView = findViewById(R.id.rl_emoji_list);
            // 初始化布局管理器
            PagerGridLayoutManager layoutManager = new PagerGridLayoutManager(
                    3, 5, 1);
            mRecyclerView.setLayoutManager(layoutManager);

            PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
            // The snap helper is attached after the layout manager is set, so snapping works
            // against the paged grid.
            pageSnapHelper.attachToRecyclerView(mRecyclerView);
            mEmojiAdapter = new EmojiDialog.EmojiAdapter(context);
            // The builder is the item listener, so every tap goes through onItemClick below.
            mEmojiAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(mEmojiAdapter);

        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // The dialog closes even when no listener is set; the position is reported only if one
            // exists.
            dismiss();
            if (mListener == null) {
                return;
            }
            mListener.onConfirm(position);
        }

        /**
         * Takes a raw List, but onBindView reads each element as EmojiListApi.Bean.DataBean, so
         * elements of any other type fail when their row is bound.
         */
        public EmojiDialog.Builder setEmojiData(List EmojiData) {
            mEmojiAdapter.setData(EmojiData);
            return this;
        }

        public EmojiDialog.Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

    }

    private static class EmojiAdapter extends AppAdapter<EmojiListApi.Bean.DataBean> {

        private EmojiAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public EmojiAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new EmojiAdapter.ViewHolder();
        }

        /**
         * Each holder inflates item_emoji and caches its image and name views once, so binding
         * only updates their contents.
         */
        private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

            private final ImageView mImageView;
            private final TextView mName;

            private ViewHolder() {
                super(R.layout.item_emoji);
                mImageView = findViewById(R.id.iv_emoji_img);
                mName = findViewById(R.id.tv_emoji_name);
            }

            @Override
            public void onBindView(int position) {
                EmojiListApi.Bean.DataBean Data = getItem(position);
                mName.setText(Data.getName());
                Glide.with(getContext())
                        .load(Data.getImage())
                        .into(mImageView);
            }
        }
    }
}
