/*
 * Shows the certification instructions screen. Its commit button opens SelectPhotoActivity,
 * passing false when the stored auth flag is set and true otherwise, then closes this screen.
 */
package com.elvevan.blindbox.ui.activity;

import android.view.View;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.SingleClick;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.sp.SpConfigUtils;

public class CertificationInstructionsActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_certification_instructions;
    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.certification_instructions_commit);
    }

    @Override
    protected void initData() {

    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.certification_instructions_commit) {
            if (SpConfigUtils.getIsAuth()) {
                SelectPhotoActivity.start(getContext(), false);
            } else {
                SelectPhotoActivity.start(getContext(), true);
            }
            // Finishing here means going back from the photo step skips this instructions screen.
            finish();
        }
    }
}
