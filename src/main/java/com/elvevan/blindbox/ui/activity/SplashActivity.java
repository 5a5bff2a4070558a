/*
 * Acts as the launch screen: it picks where the app starts and then closes itself. When the stored
 * first-run flag is anything but "YES", a welcome dialog is shown and its listener opens login.
 * Otherwise, after a two-second delay, the stored token and nickname choose between login and
 * home. Two helpers compare the server's newest version code with the installed one and set the
 * shared CardConfig.isVis flag.
 */
package com.elvevan.blindbox.ui.activity;

import android.content.Intent;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.app.CardConfig;
import com.elvevan.blindbox.http.api.NewVersionApi;
import com.elvevan.blindbox.http.api.OppoVersionApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.bean.NewVersionBean;
import com.elvevan.blindbox.ui.dialog.WelcomeDialog;
import com.google.gson.Gson;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

public final class SplashActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.splash_activity;
    }

    @Override
    protected void initView() {
        // Exact, case-sensitive match on "YES". Any other stored value counts as a first run.
        if (!SpConfigUtils.getIsFirst().equals("YES")) {
            new WelcomeDialog.Builder(this)
                    .setCanceledOnTouchOutside(false)
                    .setListener(() -> {
                        LoginActivity.start(getContext());
                        finish();
                    })
                    .show();
        } else {
            // Going home needs both a token and a nickname. Missing either one, e.g. a token saved
            // without a nickname, sends the user to login.
            postDelayed(() -> {
                if (SpConfigUtils.getToken().isEmpty()) {
                    LoginActivity.start(getContext());
                } else if (SpConfigUtils.getNickName().isEmpty()) {
                    LoginActivity.start(getContext());
                } else {
                    HomeActivity.start(getContext());
                }
                // Finishing after starting the next screen removes the splash from the back stack,
                // so back from login or home does not return here.
                finish();
            }, 2000);
        }

    }

    @Override
    protected void initData() {
    }

    /**
     * Sets CardConfig.isVis to false when the server's version number equals the installed
     * versionCode, and true otherwise. For example, a server "12" with installed 12 gives false,
     * and with installed 11 gives true. A non-numeric value makes Integer.parseInt throw inside
     * the callback.
     */
    private void getIsVisiableHuaWei() {
        EasyHttp.post(this)
                .api(new NewVersionApi())
                .request(new HttpCallback<HttpData<NewVersionBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<NewVersionBean> result) {
                        Log.e("版本code", AppUtils.getAppInfo().getVersionCode() + "");
                        Log.e("版本code", new Gson().toJson(result.getData()));
                        if (Integer.parseInt(result.getData().getNewversion()) == AppUtils.getAppInfo().getVersionCode()) {
                            CardConfig.isVis = false;
                        } else {
                            CardConfig.isVis = true;
                        }
                    }
                });
    }

    /**
     * Same comparison as getIsVisiableHuaWei, but against OppoVersionApi. Both write the same
     * static flag, so if both ran, the reply that arrives last would decide it.
     */
    private void getIsVisiableOppo() {
        EasyHttp.post(this)
                .api(new OppoVersionApi())
                .request(new HttpCallback<HttpData<NewVersionBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<NewVersionBean> result) {
                        Log.e("版本code", AppUtils.getAppInfo().getVersionCode() + "");
                        Log.e("版本code", new Gson().toJson(result.getData()));
                        if (Integer.parseInt(result.getData().getNewversion()) == AppUtils.getAppInfo().getVersionCode()) {
                            CardConfig.isVis = false;
                        } else {
                            CardConfig.isVis = true;
                        }
                    }
                });
    }

    @Override
    protected ImmersionBar createStatusBarConfig() {
        // 隐藏状态栏和导航栏
        return super.createStatusBarConfig()
                .hideBar(BarHide.FLAG_HIDE_BAR);
    }

    @Override
    public void onBackPressed() {
        // 禁用返回键
    }

    @Override
    protected void initActivity() {
        // If the task already holds activities and the launcher icon starts this screen again as
        // MAIN/LAUNCHER, the new instance finishes at once and the running task comes back to the
        // front.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {
                    finish();
                    // Returning here skips super.initActivity and all the set-up done inside it.
                    return;
                }
            }
        }
        super.initActivity();
    }

    @Deprecated
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
