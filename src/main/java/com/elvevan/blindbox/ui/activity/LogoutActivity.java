/*
 * Lets a logged-in user delete their account. A confirmation dialog leads to a POST to
 * common/cancel_account, and only a successful response reaches exit. exit logs out of the Easemob
 * client, and whichever way that logout ends, the stored login is cleared, LoginActivity is
 * opened, the voice call service is stopped and the other activities are closed.
 */
package com.elvevan.blindbox.ui.activity;

import android.view.View;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.manager.ActivityManager;
import com.elvevan.blindbox.socket.VoiceCallService;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.dialog.MessageDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 *    desc   : 注销账号
 */
public class LogoutActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logout;
    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.btn_login_out_commit);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.btn_login_out_commit){
            new MessageDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("确定要注销该账号吗？")
                    // 确认后注销账号
                    .setListener(dialog -> writeOffAccount())
                    .show();
        }
    }
    /**
     * The request is addressed by path string. A failed request skips onSucceed, so nothing local
     * is cleared.
     */
    public void writeOffAccount() {
        EasyHttp.post(this)
                .api("common/cancel_account")
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        toast(result.getMessage());
                        exit();
                    }
                });
    }
    private void exit() {
        // Local cleanup runs in onSuccess and also on error, because the server has already
        // cancelled the account.
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                // LoginActivity is started before finishAllActivities receives
                // LoginActivity.class, so the new login screen exists when the rest of the stack
                // is closed.
                SpConfigUtils.clearLoginInfo();
                startActivity(LoginActivity.class);
                VoiceCallService.stop(LogoutActivity.this);
                ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
            }

            @Override
            public void onError(int code, String error) {
                onSuccess();
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }
}
