/*
 * Turns on youth mode. A tap on the open button asks for a password in a PayPasswordDialog, saves
 * it through SpConfigUtils, then starts LockAppActivity and closes this screen.
 */
package com.elvevan.blindbox.ui.activity;

import android.view.View;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.SingleClick;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.dialog.PayPasswordDialog;

/**
 *    desc   : 青少年模式：设置密码后锁定应用，由 LockAppActivity 输入同一密码解除
 */
public final class YouthModelActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_youth_model;
    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.btn_youth_model_open);
    }

    @Override
    protected void initData() {

    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_youth_model_open) {
            new PayPasswordDialog.Builder(this)
                    .setTitle("请设置青少年模式密码")
                    .setListener((dialog, password) -> {
                        // The password is stored before the lock screen opens.
                        SpConfigUtils.setYouthPwd(password);
                        toast("青少年模式开启");
                        startActivity(LockAppActivity.class);
                        // Finishing removes this screen from the back stack, so leaving the lock
                        // screen does not return here.
                        finish();
                    })
                    .show();
        }
    }
}
