/*
 * Shows a centred real-name certification prompt with a confirm button and a close icon.
 * Confirming opens CertificationInstructionsActivity and then dismisses the dialog, while closing
 * only dismisses it.
 */
package com.elvevan.blindbox.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.SingleClick;
import com.elvevan.blindbox.ui.activity.CertificationInstructionsActivity;
import com.hjq.base.BaseDialog;

/**
 *    desc   : 实名认证提示对话框
 */
public class RealCertificationDialog {

    public static final class Builder
            extends BaseDialog.Builder<RealCertificationDialog.Builder>
            implements View.OnClickListener {

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_real_certification);
            // 默认动画
            setAnimStyle(-1);
            setGravity(Gravity.CENTER);
            // Listeners are attached by view id, so onClick tells the two buttons apart by
            // comparing getId().
            setOnClickListener(R.id.tv_real_certification_commit, R.id.iv_real_certification_close);
        }


        @SingleClick
        @Override
        public void onClick(View view) {
            // The activity is started before dismiss, so the navigation request is issued while
            // the dialog is still attached.
            if (view.getId() == R.id.tv_real_certification_commit) {
                startActivity(CertificationInstructionsActivity.class);
                dismiss();
            } else if (view.getId() == R.id.iv_real_certification_close) {
                dismiss();
            }
        }
    }
}
