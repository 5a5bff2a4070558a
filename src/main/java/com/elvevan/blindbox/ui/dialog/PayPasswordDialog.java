/*
 * Collects a payment password in a non-cancelable dialog and reports it once exactly six
 * characters are typed. The builder watches its own EditText as a TextWatcher. Reaching that
 * length dismisses the dialog and calls onCompleted, while the close icon dismisses it and calls
 * onCancel.
 */
package com.elvevan.blindbox.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.SingleClick;
import com.hjq.base.BaseDialog;

/**
 *    desc   : 密码输入对话框（输满 6 位后回调）
 */
public final class PayPasswordDialog {

    /** 密码长度 */
    private static final int PASSWORD_LENGTH = 6;

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements TextWatcher {

        private final TextView mTitleView;
        private final EditText mPasswordView;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.pay_password_dialog);
            // Cancelable is turned off here, so the dialog's own ways out are the close icon and a
            // finished entry, and each of these reaches the listener.
            setCancelable(false);
            mTitleView = findViewById(R.id.tv_pay_title);
            mPasswordView = findViewById(R.id.et_pay_password);
            mPasswordView.addTextChangedListener(this);
            setOnClickListener(R.id.iv_pay_close);
        }

        public Builder setTitle(CharSequence title) {
            mTitleView.setText(title);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            // Only the close icon's id triggers anything here.
            if (view.getId() == R.id.iv_pay_close) {
                dismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // This runs after every edit, and lengths 1 to 5 return early. For example, the sixth
            // digit makes the length 6, which dismisses the dialog and passes the text on.
            // Deleting back to 5 does nothing, and any length other than 6 is ignored.
            if (s.length() != PASSWORD_LENGTH) {
                return;
            }
            dismiss();
            if (mListener != null) {
                mListener.onCompleted(getDialog(), s.toString());
            }
        }
    }

    public interface OnListener {

        /** 输入完成时回调 */
        void onCompleted(BaseDialog dialog, String password);

        /** 点击取消时回调 */
        default void onCancel(BaseDialog dialog) {}
    }
}
