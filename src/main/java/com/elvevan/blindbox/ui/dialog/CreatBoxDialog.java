/*
 * Builds a centered dialog in which two image views each dismiss it and then notify an optional
 * listener. The content image leads to onConfirm and the close image leads to onCancel. Dismissal
 * happens before the callback, so the listener receives the dialog from getDialog() after it has
 * been dismissed.
 */
package com.elvevan.blindbox.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.SingleClick;
import com.hjq.base.BaseDialog;

public class CreatBoxDialog {

    public interface OnListener {

        void onConfirm(BaseDialog dialog);

        /**
         * Default is empty, so implementers only have to handle the confirm path.
         */
        default void onCancel(BaseDialog dialog) {

        }
    }

    public static final class Builder extends BaseDialog.Builder<CreatBoxDialog.Builder> implements View.OnClickListener {
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_creat_box);
            setGravity(Gravity.CENTER);
            // Both ids route to this builder's onClick, which tells them apart by view id.
            setOnClickListener(R.id.iv_creat_box_content, R.id.iv_creat_box_close);
        }

        public CreatBoxDialog.Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_creat_box_content) {
                dismiss();
                // Without a listener, a tap only closes the dialog.
                if (mListener == null) {
                    return;
                }
                mListener.onConfirm(getDialog());
            } else if (id == R.id.iv_creat_box_close) {
                dismiss();
                if (mListener == null) {
                    return;
                }
                mListener.onCancel(getDialog());
            }
        }
    }

}
