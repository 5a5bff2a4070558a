/*
 * Covers the app while youth mode is on, blocks the back key, and stays until the youth mode
 * password is entered through PayPasswordDialog. A matching password clears the stored value
 * through SpConfigUtils, shows a toast and finishes the screen. A wrong one only shows a toast,
 * and the screen stays.
 */
package com.elvevan.blindbox.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.dialog.PayPasswordDialog;
import com.hjq.base.BaseDialog;

public class LockAppActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lock_app;
    }

    /**
     * The empty body without a super call keeps the back key from closing the screen. In this
     * class, the only exit is finish() after a correct password.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void initView() {
        // Routes taps on the close button to this activity's onClick.
        setOnClickListener(R.id.youth_model_close_st);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.youth_model_close_st)
        {
            new PayPasswordDialog.Builder(this)
                    .setTitle("请输入青少年模式密码")
                    .setListener(new PayPasswordDialog.OnListener() {
                        @Override
                        public void onCompleted(BaseDialog dialog, String password) {
                            // Compares the entry with the stored youth password. On a match, the
                            // stored value is set to an empty string before finishing.
                            if (password.equals(SpConfigUtils.getYouthPwd())){
                               SpConfigUtils.setYouthPwd("");
                               toast("青少年模式关闭");
                               finish();
                            }else{
                                toast("青少年模式密码错误");
                            }
                        }

                        // Cancelling the dialog does nothing, so the screen stays locked.
                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }
                    })
                    .show();
        }

    }

    @Override
    protected void initData() {

    }
}
