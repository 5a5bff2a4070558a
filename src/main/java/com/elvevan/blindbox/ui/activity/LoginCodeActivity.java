/*
 * Runs SMS code login in two phases on one screen. In phase one, the user enters an 11-character
 * phone number and requests a code. On success, the phone field is swapped for
 * VerificationCodeInputView, the hint shows the masked number, and a 60-second countdown starts on
 * the send button through this class's own run. Completing the code calls codeLogin, which stores
 * the returned session and moves on to PerfectInformationActivity or HomeActivity. When the
 * countdown ends, stop returns the screen to phase one.
 */
package com.elvevan.blindbox.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.GetCodeApi;
import com.elvevan.blindbox.http.api.LoginMobileApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.widget.VerificationCodeInputView;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.view.RegexEditText;

/**
 *    desc   : 验证码登录
 */
public class LoginCodeActivity extends AppActivity implements Runnable{
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginCodeActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }

    private RegexEditText etLoginCodePhone;
    private AppCompatButton btnLoginCodeCommit;// 获取验证码按钮
    private AppCompatTextView tvLoginCodeTip;
    private AppCompatTextView tvLoginCodeHint;
    private VerificationCodeInputView vcivLoginInputCode;

    /** 当前秒数 */
    private int mCurrentSecond;

    /** 总秒数 */
    private int mTotalSecond = 60;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_code;
    }

    @Override
    protected void initView() {
        etLoginCodePhone = findViewById(R.id.et_login_code_phone);
        btnLoginCodeCommit = findViewById(R.id.btn_login_code_commit);
        tvLoginCodeTip = findViewById(R.id.tv_login_code_tip);
        tvLoginCodeHint = findViewById(R.id.tv_login_code_hint);
        vcivLoginInputCode = findViewById(R.id.vciv_login_input_code);
        vcivLoginInputCode.setOnInputListener(new VerificationCodeInputView.OnInputListener() {

            @Override
            public void onInput() {

            }

            @Override
            public void onComplete(String content) {
                //验证码输入完成
                // 执行验证码登录
                codeLogin(content);
            }
        });

        setOnClickListener(btnLoginCodeCommit);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        if (view == btnLoginCodeCommit) {
            // Only the length is checked, so any 11-character entry passes. Shorter or longer ones
            // shake the field and show an error.
            if (etLoginCodePhone.getText().toString().length() != 11) {
                etLoginCodePhone.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_phone_input_error);
                return;
            }
            // 执行发送验证码逻辑
            getCode();
        }
    }

    private void getCode() {
        EasyHttp.post(this)
                .api(new GetCodeApi()
                        .setPhone(etLoginCodePhone.getText().toString())
                        .setDevice()
                        .setEvent("mobilelogin"))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        KeyboardUtils.hideSoftInput(LoginCodeActivity.this);
                        tvLoginCodeTip.setText(getString(R.string.login_code_tip2));
                        String phone = etLoginCodePhone.getText().toString();
                        // Masks the middle of the number with fixed indexes, which relies on the
                        // 11-character check in onClick. For example, 12345678901 becomes "123
                        // **** 8901".
                        tvLoginCodeHint.setText(String.format(getString(R.string.login_code_hint2), phone.substring(0, 3) + " **** " + phone.substring(7, 11)));
                        vcivLoginInputCode.setVisibility(View.VISIBLE);
                        etLoginCodePhone.setVisibility(View.GONE);
                        // This is the activity's own countdown start(), not an Activity launch.
                        start();
                    }
                });
    }

    private void codeLogin(String code) {
        // Clears the token header first, so the login request is sent with an empty token rather
        // than one left from an earlier session.
        EasyConfig.getInstance().addHeader("token","");
        EasyHttp.post(this)
                .api(new LoginMobileApi()
                        .setPhone(etLoginCodePhone.getText().toString())
                        .setCode(code)

                )
                .request(new HttpCallback<HttpData<LoginMobileApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<LoginMobileApi.Bean> data) {
                        if (data == null)
                            return;

                        // A response without a token only shows a toast, and the screen stays on
                        // code entry.
                        if (data.getData().getUserinfo().getToken() != null) {
                            SpConfigUtils.setToken(data.getData().getUserinfo().getToken());
                            SpConfigUtils.setUserId(data.getData().getUserinfo().getUser_id());
                            SpConfigUtils.setUniqueId(data.getData().getUserinfo().getUnique_id());
                            SpConfigUtils.setRtmToken(data.getData().getUserinfo().getRtmtoken());
                            SpConfigUtils.setHxId(data.getData().getUserinfo().getEasemob_username());
                            SpConfigUtils.setHxPwd(data.getData().getUserinfo().getEasemob_password());
                            SpConfigUtils.setSocketPort(data.getData().getUserinfo().getSocket_port());
                            SpConfigUtils.setSocketUrl(data.getData().getUserinfo().getSocket_url());
                            EasyConfig.getInstance().addHeader("token",data.getData().getUserinfo().getToken());
                            // Both branches finish this screen. An empty nickname opens
                            // PerfectInformationActivity with source "logincode".
                            if (data.getData().getUserinfo().getNickname().isEmpty()){
                                PerfectInformationActivity.start(getContext(), "logincode");
                                finish();
                            }else {
                                SpConfigUtils.setNickName(data.getData().getUserinfo().getNickname());
                                SpConfigUtils.setAvatar(data.getData().getUserinfo().getAvatar());
                                SpConfigUtils.setPhone(data.getData().getUserinfo().getMobile());
                                SpConfigUtils.setGender(data.getData().getUserinfo().getGender());
                                HomeActivity.start(getContext());
                                finish();
                            }

                        }else {
                            toast("登录失败，令牌为空，请重新登陆。");
                        }


                    }
                });
    }

    /**
     * 启动执行
     */
    public void start() {
        // 开始执行倒计时
        btnLoginCodeCommit.setText(String.format(getString(R.string.login_code_get_second), mTotalSecond));
        // The button stays disabled until stop re-enables it, so a second code cannot be requested
        // mid-countdown.
        btnLoginCodeCommit.setEnabled(false);
        mCurrentSecond = mTotalSecond;
        // A delay of 0 makes the first tick run at once.
        post(this, 0);
    }

    /**
     * 停止执行
     */
    public void stop() {
        // stop also hides the code input and shows the phone field again, so the code must be
        // entered before the countdown ends or requested anew.
        tvLoginCodeTip.setText(getString(R.string.login_code_tip1));
        tvLoginCodeHint.setText(getString(R.string.login_code_hint1));
        vcivLoginInputCode.setVisibility(View.GONE);
        etLoginCodePhone.setVisibility(View.VISIBLE);
        btnLoginCodeCommit.setText(getString(R.string.login_code_get));
        btnLoginCodeCommit.setEnabled(true);
    }

    @Override
    public void run() {
        // Worked timeline: start sets 60 and the first run shows 59. Each tick 1000 ms later
        // lowers the count by one. The tick that reaches 0 still shows 0 and schedules once more,
        // and the run that then finds 0 calls stop, about 60 seconds after start.
        if (mCurrentSecond == 0) {
            stop();
            return;
        }

        mCurrentSecond--;
        btnLoginCodeCommit.setText(String.format(getString(R.string.login_code_get_second), mCurrentSecond));
        postDelayed(this, 1000);
    }

    @Override
    protected ImmersionBar createStatusBarConfig() {
        // keyboardEnable lets ImmersionBar resize the layout for the soft keyboard under the
        // immersive status bar.
        return super.createStatusBarConfig().keyboardEnable(true);
    }

}
