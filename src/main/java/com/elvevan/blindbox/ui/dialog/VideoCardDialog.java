/*
 * Builds a centered dialog from the dialog_video_card layout, with the animation style set to -1,
 * and registers the builder as click handler for its single button image, whose taps arrive in
 * onClick.
 */
package com.elvevan.blindbox.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.SingleClick;
import com.hjq.base.BaseDialog;

public class VideoCardDialog {

    public static final class Builder extends BaseDialog.Builder<Builder>
            implements View.OnClickListener {
        private AppCompatImageView ivVideoCardBtn;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_video_card);
            setAnimStyle(-1);
            setGravity(Gravity.CENTER);
            ivVideoCardBtn = (AppCompatImageView) findViewById(R.id.iv_video_card_btn);
            setOnClickListener(ivVideoCardBtn);
        }


        @SingleClick
        @Override
        public void onClick(View view) {
        if (view == ivVideoCardBtn) {

        }
        }
    }
}
