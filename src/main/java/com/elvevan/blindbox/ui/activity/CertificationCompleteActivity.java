/*
 * Confirmation screen shown once a real-person verification is submitted; its single button closes
 * it.
 */
package com.elvevan.blindbox.ui.activity;

import android.view.View;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.SingleClick;
import com.elvevan.blindbox.app.AppActivity;

/**
 *    desc   : 真人认证已提交
 */
public final class CertificationCompleteActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_certification_complete;
    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.btn_certification_complete);
    }

    @Override
    protected void initData() {

    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // Only the button registered in initView reaches here; it finishes the screen without
        // setting a result.
        if (view.getId() == R.id.btn_certification_complete) {
            finish();
        }
    }
}
