/*
 * Builds a bottom-anchored dialog with a cancel button and an open button, and passes each tap to
 * a caller-supplied listener together with the dialog. The constructor inflates the layout and
 * looks up both buttons, so setListener can be chained any time before a tap. Without a listener,
 * taps do nothing. The builder never dismisses the dialog itself, so closing it is up to the
 * listener.
 */
package com.elvevan.blindbox.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.SingleClick;
import com.hjq.base.BaseDialog;
import com.hjq.shape.view.ShapeTextView;

public class ToOpenBoxDialog {

    public static final class Builder
            extends BaseDialog.Builder<ToOpenBoxDialog.Builder> {

        private ShapeTextView tvToopenCancel;
        private ShapeTextView tvToopenOpen;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_toopen_box);
            setAnimStyle(R.style.home_vip_dialog);
            setGravity(Gravity.BOTTOM);
            // The buttons are looked up only after setContentView, because the lookup searches the
            // layout that was just set.
            tvToopenCancel = findViewById(R.id.tv_toopen_cancel);
            tvToopenOpen = findViewById(R.id.tv_toopen_open);
            setOnClickListener(tvToopenCancel, tvToopenOpen);

        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }


        @SingleClick
        @Override
        public void onClick(View v) {
            // Neither branch calls dismiss, so with no listener a tap leaves the dialog open.
            if (v == tvToopenCancel) {
                if (mListener == null) {
                    return;
                }
                mListener.onCancel(getDialog());
            } else if (v == tvToopenOpen) {
                if (mListener == null) {
                    return;
                }
                mListener.onConfirm(getDialog());
            }
        }

    }

    public interface OnListener {

        void onConfirm(BaseDialog dialog);

        /**
         * Because this default does nothing, onConfirm is the only abstract method, and a caller
         * can supply the listener as a lambda.
         */
        default void onCancel(BaseDialog dialog){}
    }
}
