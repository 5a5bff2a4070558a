/*
 * Binds a phone number to the account, or changes the one already bound. initView checks the phone
 * stored through SpConfigUtils and shows the old-number row only when one exists. onClick asks
 * GetCodeApi for an SMS code for the typed new number or for the stored old number. The commit
 * button validates the input and sends both codes through ChangePhoneApi. When that succeeds, the
 * new number is stored and exit() logs out of the chat client and sends the user back to
 * LoginActivity.
 */
package com.elvevan.blindbox.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.SingleClick;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.ChangePhoneApi;
import com.elvevan.blindbox.http.api.GetCodeApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.manager.ActivityManager;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.view.CountdownView;
import com.hjq.widget.view.RegexEditText;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 *    desc   : 修改手机号
 */
public final class PhoneResetActivity extends AppActivity  {

    RegexEditText etPhoneResetPhone;
    private AppCompatEditText etPhoneResetCode;
    /**
     * Both countdown views act as send-code buttons and are registered as click targets in
     * initView along with the commit button.
     */
    CountdownView cvPhoneResetCountdown;
    private TextView etPhoneResetPhoneOld;
    private LinearLayout cvPhoneResetOldLl;
    private AppCompatEditText etPhoneResetCodeOld;
    CountdownView cvPhoneResetCountdownOld;
    private AppCompatButton btnPhoneResetCommit;


    @Override
    protected int getLayoutId() {
        return R.layout.phone_reset_activity;
    }

    @Override
    protected void initView() {
        etPhoneResetPhone =  findViewById(R.id.et_phone_reset_phone);
        etPhoneResetCode =  findViewById(R.id.et_phone_reset_code);
        cvPhoneResetCountdown =  findViewById(R.id.cv_phone_reset_countdown);
        etPhoneResetPhoneOld =  findViewById(R.id.et_phone_reset_phone_old);
        cvPhoneResetOldLl =  findViewById(R.id.cv_phone_reset_old_ll);
        etPhoneResetCodeOld =  findViewById(R.id.et_phone_reset_code_old);
        cvPhoneResetCountdownOld =  findViewById(R.id.cv_phone_reset_countdown_old);
        btnPhoneResetCommit =  findViewById(R.id.btn_phone_reset_commit);
        setOnClickListener(cvPhoneResetCountdown, btnPhoneResetCommit, cvPhoneResetCountdownOld);
        // An empty stored phone means this is a first binding, so no old-number code is shown or
        // needed.
        if (TextUtils.isEmpty(SpConfigUtils.getPhone())) {
            cvPhoneResetOldLl.setVisibility(View.GONE);
            etPhoneResetPhoneOld.setVisibility(View.GONE);
        }else {
            cvPhoneResetOldLl.setVisibility(View.VISIBLE);
            etPhoneResetPhoneOld.setVisibility(View.VISIBLE);
            etPhoneResetPhoneOld.setText(SpConfigUtils.getPhone());
        }

    }

    @Override
    protected void initData() {

    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == cvPhoneResetCountdown) {
            // Only the length is checked here: a 10-character entry gets the error toast and no
            // request is sent.
            if (etPhoneResetPhone.getText().toString().length() != 11) {
                toast(R.string.common_phone_input_error);
                return;
            }
            // 获取验证码
            EasyHttp.post(this)
                    .api(new GetCodeApi()
                            .setPhone(etPhoneResetPhone.getText().toString())
                            .setEvent("changemobile")
                            .setDevice())
                    .request(new HttpCallback<HttpData<Void>>(this) {
                        @Override
                        public void onSucceed(HttpData<Void> data) {
                            toast(R.string.common_code_send_hint);
                            // The countdown starts only after the server confirms the send, so a
                            // failed request leaves the button free to tap again.
                            cvPhoneResetCountdown.start();
                        }
                    });
        }else if (view == cvPhoneResetCountdownOld) {
            // The old number is not validated because it comes from the stored preferences rather
            // than from user input.
            EasyHttp.post(this)
                    .api(new GetCodeApi().
                            setPhone(SpConfigUtils.getPhone())
                            .setEvent("oldmobile")
                            .setDevice())
                    .request(new HttpCallback<HttpData<Void>>(this) {
                        @Override
                        public void onSucceed(HttpData<Void> data) {
                            toast(R.string.common_code_send_hint);
                            cvPhoneResetCountdownOld.start();
                        }
                    });


        } else if (view == btnPhoneResetCommit) {
            if (etPhoneResetPhone.getText().toString().length() != 11) {
                toast(R.string.common_phone_input_error);
                return;
            }

            // The new-number code must be exactly 4 characters, for example "1234".
            if (etPhoneResetCode.getText().toString().length() != 4) {
                toast(R.string.common_code_error_hint);
                return;
            }

        // The old code is required only when a phone is stored, and only its emptiness is checked,
        // not its length.
        if (!TextUtils.isEmpty(SpConfigUtils.getPhone()) &&TextUtils.isEmpty(etPhoneResetCodeOld.getText().toString())) {
            toast("请输入原手机号的验证码");
            return;
        }

            hideKeyboard(getCurrentFocus());
         // This defaults to an empty string, so a first binding sends an empty old code to
         // ChangePhoneApi.
         String    etPhoneResetCodeOl ="";
            if (!SpConfigUtils.getPhone().isEmpty()) {
                etPhoneResetCodeOl = etPhoneResetCodeOld.getText().toString();
            }

                // 提交新手机号和验证码
            EasyHttp.post(this)
                    .api(new ChangePhoneApi()
                            .setNewmobile(etPhoneResetPhone.getText().toString())
                            .setNewcaptcha(etPhoneResetCode.getText().toString())
                            .setOldcaptcha(etPhoneResetCodeOl))
                    .request(new HttpCallback<HttpData<String>>(this) {
                        @Override
                        public void onSucceed(HttpData<String> data) {
                            // This check runs before setPhone below, so it sees the state before
                            // the change and picks the bind or change message from that.
                            if (TextUtils.isEmpty(SpConfigUtils.getPhone())) {
                                toast("绑定成功");
                            }else {
                                toast("修改成功");
                            }
                            SpConfigUtils.setPhone(etPhoneResetPhone.getText().toString());
                            // After a successful change the session ends and the user must log in
                            // again.
                            exit();
                        }
                    });

        }
    }

    /**
     * 退出登录
     */
    final void exit() {
        // Passing true asks the SDK to also unbind the device token while it logs out.
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Login info is cleared and the app navigates only in onSuccess; if logout fails,
                // onError does nothing and the user stays on this screen.
                SpConfigUtils.clearLoginInfo();
                startActivity(LoginActivity.class);
                // LoginActivity is started before the others are finished, so a login screen is
                // already in place when the rest of the stack is closed.
                ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }
}
