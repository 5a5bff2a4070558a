/*
 * Builds a two-button message dialog with an optional title. The setters fill the text views, and
 * onClick turns a button tap into onConfirm or onCancel.
 */
package com.elvevan.blindbox.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.SingleClick;
import com.hjq.base.BaseDialog;

/**
 *    desc   : 消息对话框
 */
public final class MessageDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final TextView mTitleView;
        private final TextView mMessageView;
        private final TextView mCancelView;
        private final TextView mConfirmView;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.message_dialog);
            mTitleView = findViewById(R.id.tv_message_title);
            mMessageView = findViewById(R.id.tv_message_message);
            mCancelView = findViewById(R.id.tv_message_cancel);
            mConfirmView = findViewById(R.id.tv_message_confirm);
            setOnClickListener(mCancelView, mConfirmView);
        }

        public Builder setTitle(CharSequence text) {
            mTitleView.setText(text);
            // A null or empty title removes the title row with GONE, so setTitle("") shows only
            // the message and buttons. The message, confirm and cancel setters never hide their
            // views.
            mTitleView.setVisibility(text == null || "".contentEquals(text) ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        public Builder setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            return this;
        }

        public Builder setCancel(CharSequence text) {
            mCancelView.setText(text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            // Both buttons dismiss before any callback, so with no listener a tap only closes the
            // dialog.
            dismiss();
            if (mListener == null) {
                return;
            }
            if (view == mConfirmView) {
                mListener.onConfirm(getDialog());
            } else if (view == mCancelView) {
                mListener.onCancel(getDialog());
            }
        }
    }

    /**
     * Only onConfirm must be implemented. onCancel does nothing by default, so with such a
     * listener a cancel tap just closes the dialog.
     */
    public interface OnListener {

        /** 点击确定时回调 */
        void onConfirm(BaseDialog dialog);

        /** 点击取消时回调 */
        default void onCancel(BaseDialog dialog) {}
    }
}
