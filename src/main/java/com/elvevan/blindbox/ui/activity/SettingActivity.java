/*
 * Runs the settings screen. initView binds the setting rows and builds two local price label
 * lists, and initData fills in the version and the current voice and video prices through
 * queryPrice. onClick sends each row either to another screen or to a server request. Changing a
 * price goes loadPriceList → SetPriceDialog → setPrice → queryPrice, so the row always ends up
 * showing the value the server holds. exit clears local login data only after the chat client has
 * logged out successfully.
 */
package com.elvevan.blindbox.ui.activity;

import android.view.View;

import com.blankj.utilcode.util.AppUtils;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.SingleClick;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.app.CardConfig;
import com.elvevan.blindbox.http.api.ArticlesApi;
import com.elvevan.blindbox.http.api.PriceListApi;
import com.elvevan.blindbox.http.api.QueryPriceApi;
import com.elvevan.blindbox.http.api.SetPriceApi;
import com.elvevan.blindbox.http.api.UpdataAppApi;
import com.elvevan.blindbox.http.api.UserAgreementApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.manager.ActivityManager;
import com.elvevan.blindbox.other.OtherUtil;
import com.elvevan.blindbox.socket.VoiceCallService;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.dialog.SetPriceDialog;
import com.elvevan.blindbox.ui.dialog.UpdateDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.widget.layout.SettingBar;
import com.hjq.widget.view.SwitchButton;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.db.DbUserHelper;

import java.util.ArrayList;

/**
 *    desc   : 设置界面
 */
public final class SettingActivity extends AppActivity
        implements SwitchButton.OnCheckedChangeListener {

    private SettingBar sbSettingAccount;
    private SettingBar sbSettingAgreementPrivacy;
    private SettingBar sbSettingAgreementUser;
    private SettingBar sbSettingAgreementWallet;
    private SettingBar sbSettingUpdate;
    private SettingBar sbSettingLogout;
    private SettingBar sbSettingExit;
    private SettingBar setting_new_sb;
    private SettingBar setting_youth_sb;
    private SwitchButton sb_close_push;
    private SettingBar setting_new_push;
    private SettingBar sb_setting_face;
    /**
     * Each price row shows the current price as its right text, which queryPrice rewrites after
     * the initial load and after every successful setPrice.
     */
    private SettingBar mSbSettingVoicePriceSb,mSbSettingVideoPriceSb;
    /**
     * Filled in initView with labels of the form "<n>钻石", using multiples of ten only.
     */
    private ArrayList<String> voicePriceList,videoPriceList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        sbSettingAccount = findViewById(R.id.sb_setting_account);
        sbSettingAgreementPrivacy = findViewById(R.id.sb_setting_agreement_privacy);
        sbSettingAgreementUser = findViewById(R.id.sb_setting_agreement_user);
        sbSettingAgreementWallet = findViewById(R.id.sb_setting_agreement_wallet);
        sbSettingUpdate = findViewById(R.id.sb_setting_update);
        sbSettingLogout = findViewById(R.id.sb_setting_logout);
        sbSettingExit = findViewById(R.id.sb_setting_exit);
        setting_new_sb = findViewById(R.id.setting_new_sb);
        setting_youth_sb = findViewById(R.id.setting_youth_sb);
        sb_close_push = (SwitchButton) findViewById(R.id.sb_close_push);
        setting_new_push = (SettingBar) findViewById(R.id.setting_new_push);
        sb_setting_face = findViewById(R.id.sb_setting_face);
        mSbSettingVoicePriceSb = findViewById(R.id.sb_setting_voice_price_sb);
        mSbSettingVideoPriceSb = findViewById(R.id.sb_setting_video_price_sb);

        setOnClickListener(R.id.setting_youth_sb, R.id.sb_setting_voice_price_sb, R.id.sb_setting_video_price_sb, R.id.sb_setting_face, R.id.sb_setting_account, R.id.sb_setting_agreement_privacy, R.id.sb_setting_agreement_user,
                R.id.sb_setting_agreement_wallet, R.id.sb_setting_update, R.id.sb_setting_logout, R.id.sb_setting_exit,
                R.id.setting_new_push, R.id.sb_setting_about);
        // The face row depends on OtherUtil.afterTime(). GONE, rather than INVISIBLE, removes the
        // row from the layout so it leaves no empty gap.
        if (OtherUtil.afterTime()){
            sb_setting_face.setVisibility(View.VISIBLE);
        }else{
            sb_setting_face.setVisibility(View.GONE);
        }
        // The switch is the inverse of CardConfig.isOpenPush. A checked switch means push is
        // closed, so when isOpenPush is true the switch starts unchecked.
        if (CardConfig.isOpenPush) {
            sb_close_push.setChecked(false);
        } else {
            sb_close_push.setChecked(true);
        }
        // The listener is registered after the initial setChecked, so setting the starting state
        // does not reach onCheckedChanged or show a toast.
        sb_close_push.setOnCheckedChangeListener(this);

        voicePriceList=new ArrayList();
        videoPriceList=new ArrayList();
        // The loop keeps only multiples of ten in [40, 150), which gives 40 through 140 and eleven
        // labels such as "40钻石".
        for (int i = 40; i < 150; i++) {
            if (i%10==0) {
                voicePriceList.add(i+"钻石");
            }
        }
        // The same filter on [50, 210) gives 50 through 200, which is sixteen labels.
        for (int i = 50; i < 210; i++) {
            if (i%10==0) {
                videoPriceList.add(i+"钻石");
            }
        }
    }

    @Override
    protected void initData() {

        // Shows the installed version name. The version check itself compares version codes in
        // getUpdataAPP.
        sbSettingUpdate.setRightText(AppUtils.getAppVersionName());
        // The two requests are independent. Each callback writes only the row that matches its
        // type, so their order of arrival does not matter.
        queryPrice("voice");
        queryPrice("video");
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.sb_setting_update) {

            getUpdataAPP();

        } else if (viewId == R.id.sb_setting_account) {
            startActivity(AccountSettingActivity.class);
        } else if (viewId == R.id.sb_setting_agreement_privacy) {//政策
            // getArticles posts this type code and opens the returned string in BrowserActivity.
            // The wallet row uses the same path with "11".
            getArticles("2");
        } else if (viewId == R.id.sb_setting_agreement_user) {// 用户协议
            getUserAgreement();
        } else if (viewId == R.id.sb_setting_agreement_wallet) {
            getArticles("11");
        } else if (viewId == R.id.sb_setting_logout) {
            startActivity(LogoutActivity.class);
        } else if (viewId == R.id.sb_setting_exit) {

            exit();

        } else if (viewId == R.id.sb_setting_face) {
            FUChatActivity.start(getActivity());
        } else if (viewId == R.id.setting_new_push) {
        } else if (viewId == R.id.sb_setting_about) {
            startActivity(AboutActivity.class);
        } else if (viewId==R.id.sb_setting_voice_price_sb){
            // The dialog's options come from the server for the given type, not from the local
            // price lists.
            loadPriceList("voice");
        } else if (viewId==R.id.sb_setting_video_price_sb){
            loadPriceList("video");
        }else if (viewId==R.id.setting_youth_sb){
            startActivity(YouthModelActivity.class);
        }
    }

    /**
     * Opens the price picker for one type. The type is captured by the callbacks, so the price the
     * user picks is saved with the same type that loaded the list. If the request fails, onFail
     * does nothing and no dialog appears.
     */
    private void loadPriceList(String type) {
        EasyHttp.post(this)
                .api(new PriceListApi()
                .setType(type))
                .request(new OnHttpListener<HttpData<ArrayList<PriceListApi.Bean>>>() {
                    @Override
                    public void onSucceed(HttpData<ArrayList<PriceListApi.Bean>> result) {
                        // The dialog is shown first and then given the server list. The selection
                        // listener passes the chosen price string straight to setPrice.
                        SetPriceDialog setPriceDialog = new SetPriceDialog(SettingActivity.this, R.style.home_vip_dialog);
                        setPriceDialog.show();
                        setPriceDialog.setPriceList(result.getData());
                        setPriceDialog.setOnSelectPriceListener(new SetPriceDialog.OnSelectPriceListener() {
                            @Override
                            public void select(String price) {
                                setPrice(price,type);
                            }
                        });
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * Fetches the saved price for the current user, using the id from SpConfigUtils turned into a
     * string. The callback formats it onto the matching row. For example, a voice_price of 60
     * becomes "60钻石".
     */
    private void queryPrice(String type) {
        EasyHttp.post(this)
                .api(new QueryPriceApi()
                .setUser_id(""+SpConfigUtils.getUserId())
                .setType(type))
                .request(new OnHttpListener<HttpData<QueryPriceApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<QueryPriceApi.Bean> result) {
                        // Any type other than "voice" updates the video row and reads
                        // getVideo_price.
                        if (type.equals("voice")) {
                            mSbSettingVoicePriceSb.setRightText(result.getData().getVoice_price()+"钻石");
                        }else{
                            mSbSettingVideoPriceSb.setRightText(result.getData().getVideo_price()+"钻石");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }
    /**
     * Posts the chosen price for one type. On success it shows a toast and re-queries only that
     * type, so the row shows the stored value. On failure it shows the exception message.
     */
    private void setPrice(String price,String type) {
        EasyHttp.post(this)
                .api(new SetPriceApi()
                        .setPrice(price)
                        .setType(type))
                .request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onSucceed(HttpData result) {
                        SettingActivity.this.toast("设置成功");
                        queryPrice(type);
                    }

                    @Override
                    public void onFail(Exception e) {
                        SettingActivity.this.toast(e.getMessage());
                    }
                });
    }

    /**
     * Logs out of the chat client, with true passed as the unbind-token flag. The local cleanup
     * runs only in onSuccess. If the logout fails, the user sees the error in a toast and stays
     * signed in with local data intact.
     */
    private void exit() {
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                SpConfigUtils.clearLoginInfo();
                // LoginActivity is started before finishAllActivities, which excludes that class.
                // This leaves the login screen as the only remaining screen.
                startActivity(LoginActivity.class);
                DbUserHelper.getInstance().clearTable("user");
                VoiceCallService.stop(SettingActivity.this);
                ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
            }

            @Override
            public void onError(int code, String error) {
                toast(error);
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    @Override
    public void onCheckedChanged(SwitchButton button, boolean checked) {
        // Only shows the new checked state as a toast.
        toast(checked);
    }

    /**
     * Only onSucceed is overridden, so failures go through the HttpCallback default tied to this
     * activity.
     */
    private void getArticles(String lang) {
        EasyHttp.post(this)
                .api(new ArticlesApi()
                        .setType(lang))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        BrowserActivity.start(getContext(), data.getData());
                    }
                });
    }

    private void getUserAgreement() {
        EasyHttp.post(this)
                .api(new UserAgreementApi())
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        BrowserActivity.start(getContext(), data.getData());
                    }
                });
    }

    /**
     * Compares the server's version code with the installed version code. Only a strictly higher
     * server value opens the forced UpdateDialog. For example, server 12 against installed 12
     * shows the "no update" toast.
     */
    private void getUpdataAPP() {
        EasyHttp.post(this)
                .api(new UpdataAppApi()
                        .setType())
                .request(new HttpCallback<HttpData<UpdataAppApi.Bean>>(this) {
                    @Override

                    public void onSucceed(HttpData<UpdataAppApi.Bean> result) {

                        if (result.getData().getVersion() > AppUtils.getAppVersionCode()) {
                            new UpdateDialog.Builder(getActivity())
                                    // 版本名
                                    .setVersionName(AppUtils.getAppVersionName())
                                    .setForceUpdate(true)
                                    // 升级内容
                                    .setUpdateLog(result.getData().getContent())
                                    // 下载 Url
                                    .setDownloadUrl(result.getData().getUrl())
                                    .show();

                        } else {
                            toast(R.string.update_no_update);
                        }
                    }
                });
    }
}
