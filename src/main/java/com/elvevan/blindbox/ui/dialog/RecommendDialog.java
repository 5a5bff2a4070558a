/*
 * Builds a bottom dialog listing recommended users, each shown with a nickname and a rounded
 * avatar, plus a confirm button. The Builder inflates the layout, registers the confirm view for
 * clicks and attaches a RecommendAdapter. setData fills that adapter and setListener stores the
 * callback. A confirm click passes the built dialog to OnListener.onConfirm and then dismisses it.
 */
package com.elvevan.blindbox.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.SingleClick;
import com.elvevan.blindbox.app.AppAdapter;
import com.elvevan.blindbox.http.api.RecommendUserApi;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.hjq.base.BaseDialog;

import java.util.List;

/**
 *    desc   : 推荐
 */
public class RecommendDialog {

    /**
     * The setters return this, so data and listener can be chained before the dialog is shown.
     */
    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private RecyclerView rvDialogRecommend;
        private AppCompatTextView tvDialogRecommend;


        // 确认监听
        private OnListener mListener;

        // 适配器
        private RecommendAdapter mRecommendAdapter;


        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_recommend);
            setGravity(Gravity.BOTTOM);
            rvDialogRecommend = findViewById(R.id.rv_dialog_recommend);
            tvDialogRecommend = findViewById(R.id.tv_dialog_recommend);


            // Routes taps on the confirm text to this Builder's onClick.
            setOnClickListener(tvDialogRecommend);


            mRecommendAdapter = new RecommendAdapter(getContext());
            rvDialogRecommend.setAdapter(mRecommendAdapter);
        }

        public Builder setData(List<RecommendUserApi.Bean> beanList) {
            mRecommendAdapter.setData(beanList);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * With no listener the tap is ignored and the dialog stays open; otherwise the callback
         * receives the dialog and runs before dismiss.
         */
        @SingleClick
        @Override
        public void onClick(View v) {
            if (v == tvDialogRecommend) {
                if (mListener == null) {
                    return;
                }
                mListener.onConfirm(getDialog());
                this.dismiss();
            }

        }

    }

    // 推荐用户的 Adapter
    private final static class RecommendAdapter extends AppAdapter<RecommendUserApi.Bean> {

        private RecommendAdapter(Context context) {
            super(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the same holder and layout, so viewType is not used.
            return new ViewHolder();
        }

        private final class ViewHolder extends AppAdapter<?>.ViewHolder {

            /**
             * Field initializers run only after super(...) returns, so these lookups happen once
             * the holder for item_dialog_recommend has been constructed.
             */
            private AppCompatImageView ivDialogRecommendAvatar = findViewById(R.id.iv_dialog_recommend_avatar);
            private AppCompatTextView tvDialogRecommendName = findViewById(R.id.tv_dialog_recommend_name);

            ViewHolder() {
                super(R.layout.item_dialog_recommend);
            }

            @Override
            public void onBindView(int position) {
                RecommendUserApi.Bean mData=getItem(position);
                tvDialogRecommendName.setText(mData.getNickname());
                // The avatar is center-cropped before its corners are rounded; the dp_10
                // dimension, in pixels, is truncated to an int for the corner radius.
                GlideApp.with(getContext())
                        .load(mData.getAvatar())
                        .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getContext().getResources().getDimension(R.dimen.dp_10))))
                        .into(ivDialogRecommendAvatar);
            }
        }
    }

    /**
     * 确认事件
     */
    public interface OnListener {

        /**
         * 回调方法
         */
        void onConfirm(BaseDialog dialog);
    }
}
