/*
 * Dialog with a title, one text field and cancel and confirm buttons. Builder setters adjust the
 * texts, the hint, the initial content and an optional four-digit numeric mode. Either button
 * dismisses, and only confirm passes the field's current text to the listener.
 */
package com.elvevan.blindbox.ui.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.SingleClick;
import com.hjq.base.BaseDialog;

/**
 *    desc   : 输入对话框
 */
public final class InputDialog {

    public static class Builder
            extends BaseDialog.Builder<Builder> {

        private final TextView mTitleView;
        private final EditText mInputView;
        private final TextView mCancelView;
        private final TextView mConfirmView;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.input_dialog);
            mTitleView = findViewById(R.id.tv_input_title);
            mInputView = findViewById(R.id.et_input_message);
            mCancelView = findViewById(R.id.tv_input_cancel);
            mConfirmView = findViewById(R.id.tv_input_confirm);
            // Registers the two buttons by view; onClick tells them apart by object identity, not
            // by id.
            setOnClickListener(mCancelView, mConfirmView);
        }

        public Builder setTitle(CharSequence text) {
            mTitleView.setText(text);
            return this;
        }

        public Builder setHint(CharSequence text) {
            mInputView.setHint(text);
            return this;
        }

        public Builder setContent(CharSequence text) {
            mInputView.setText(text);
            if (text != null) {
                // Moves the cursor to the end of the new text, so setContent("abc") leaves it at
                // position 3; this is skipped for null.
                mInputView.setSelection(mInputView.getText().length());
            }
            return this;
        }

        /** 只能输入 4 位数字（房间密码） */
        public Builder setInputTypeNUmber() {
            // TYPE_CLASS_NUMBER brings up a digit keyboard, and the length filter then drops a
            // fifth digit.
            mInputView.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Replaces any filters the field already had.
            mInputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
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
            // Dismisses before the callback, for both buttons.
            dismiss();
            if (mListener != null && view == mConfirmView) {
                // Passes the raw text, which may be empty; no trimming or validation happens here.
                mListener.onConfirm(getDialog(), mInputView.getText().toString());
            }
        }
    }

    public interface OnListener {

        /** 点击确定时回调 */
        void onConfirm(BaseDialog dialog, String content);
    }
}
