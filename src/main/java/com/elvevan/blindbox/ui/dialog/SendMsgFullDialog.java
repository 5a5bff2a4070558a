/*
 * Builds a bottom-anchored input dialog on BaseDialog.Builder for typing and sending one message.
 * The constructor inflates the layout, routes the confirm icon's clicks to onClick, registers the
 * builder as a soft-keyboard listener and, after a short delay, opens the keyboard on the input
 * field. Confirming hands the trimmed text to the listener and dismisses the dialog. Closing the
 * keyboard also dismisses it.
 */
package com.elvevan.blindbox.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.KeyboardUtils;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.action.ToastAction;
import com.elvevan.blindbox.other.KeyboardWatcher;
import com.hjq.base.BaseDialog;

public class SendMsgFullDialog {
    public interface OnListener {
        void sendMsg(String nickName);
    }

    public static final class Builder extends BaseDialog.Builder<Builder>
            implements ToastAction, KeyboardWatcher.SoftKeyboardStateListener {

        private final EditText mInputMsgs;
        private final ImageView mSend;

        @Nullable
        private OnListener mListener;

        public Builder(Activity activity) {
            super(activity);

            setContentView(R.layout.dialog_send_msg_full);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);


            mInputMsgs = findViewById(R.id.et_send_msg_full_message);
            mSend = findViewById(R.id.iv_send_msg_full_confirm);

            setOnClickListener(R.id.iv_send_msg_full_confirm);


            KeyboardWatcher.with(activity)
                    .setListener(this);

            // The keyboard request is posted 300 ms later rather than made here, because the input
            // view is not yet in a shown window while the builder is still being constructed.
            postDelayed(() -> {
                KeyboardUtils.showSoftInput(mInputMsgs);
            }, 300);

        }


        /**
         * Prefills the input with the given text; if the user confirms without editing, that text
         * is what sendMsg receives.
         */
        public Builder setUserName(String nickName)  {
            mInputMsgs.setText(nickName);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            // Trimmed input is sent and the dialog closes only when it is non-empty.
            // Whitespace-only input shows a toast and keeps the dialog open, and the field is
            // cleared in both cases.
            if (view.getId() == R.id.iv_send_msg_full_confirm) {
                String input = mInputMsgs.getText().toString().trim();


                if (!TextUtils.isEmpty(input)) {
                    mListener.sendMsg(input);
                    dismiss();
                } else {
                    toast("请输入文字");
                }
                mInputMsgs.setText("");
            }

        }

        @Override
        public void onSoftKeyboardOpened(int keyboardHeight) {

        }

        private int mLastDiff = 0;

        /**
         * Hiding the keyboard, for example with the back key, ends the whole dialog rather than
         * leaving it open without an input method.
         */
        @Override
        public void onSoftKeyboardClosed() {
            getDialog().dismiss();
        }
    }
}
