/*
 * Builds a bottom-anchored dialog with two buttons, confirm and leave, and routes a tap on either
 * one to an OnListener. The constructor inflates the layout, finds both buttons and registers them
 * with the builder's click handling, which then lands in onClick.
 */
package com.elvevan.blindbox.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.SingleClick;
import com.hjq.base.BaseDialog;
import com.hjq.shape.view.ShapeTextView;

/**
 *    desc   : 离开开箱指南前的挽留：去完成 / 狠心离开
 */
public final class LeaveDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final ShapeTextView tvLeaveConfirm;
        private final ShapeTextView tvLeaveDis;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_leave);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
            tvLeaveConfirm = findViewById(R.id.tv_leave_confirm);
            tvLeaveDis = findViewById(R.id.tv_leave_dis);
            setOnClickListener(tvLeaveConfirm, tvLeaveDis);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            // Dismissal comes first, so either button closes the dialog even when no listener was
            // set. The callback then receives the same dialog through getDialog.
            dismiss();
            if (mListener == null) {
                return;
            }
            if (view == tvLeaveConfirm) {
                mListener.onConfirm(getDialog());
            } else if (view == tvLeaveDis) {
                mListener.dis(getDialog());
            }
        }
    }

    /**
     * Callers must implement both methods, since neither has a default body.
     */
    public interface OnListener {

        /** 去完成（发布 / 认证） */
        void onConfirm(BaseDialog dialog);

        /** 离开 */
        void dis(BaseDialog dialog);
    }
}
