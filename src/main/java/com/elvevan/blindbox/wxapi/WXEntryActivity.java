/*
 * Receives WeChat SDK callbacks for login authorization and for sharing. initData builds the API
 * with the configured app id and hands it the launching intent, and onNewIntent does the same for
 * later intents, so results reach onResp. A successful authorization passes its code to
 * thirdLogin. thirdLogin posts the code to the login API and, when a token comes back, stores the
 * session fields and adds the token header. It then opens either profile completion or home, and
 * finishes. Denied, cancelled and other failed logins show a toast and finish.
 */
package com.elvevan.blindbox.wxapi;

import android.content.Intent;
import android.util.Log;

import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.ThirdLoginApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.other.AppConfig;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.activity.HomeActivity;
import com.elvevan.blindbox.ui.activity.PerfectInformationActivity;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends AppActivity implements IWXAPIEventHandler {

    private IWXAPI  iwxapi; //微信api接口实例
    private SendAuth.Resp resp;


    @Override
    protected int getLayoutId() {
        // No layout id is supplied, because the screen only relays SDK results.
        return 0;
    }

    @Override
    protected void initView() {

    }
    @Override
    protected void initData() {

        // iwxapi is first assigned here, and onNewIntent relies on it already being set.
        iwxapi = WXAPIFactory.createWXAPI(this, AppConfig.getWXAppId());
        iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent( intent);
        // setIntent makes later getIntent calls return this intent rather than the one that first
        // launched the activity.
        setIntent(intent);
        iwxapi.handleIntent(intent, this);
    }

    //请求回调

    @Override
    public void onReq(BaseReq baseReq) {

    }

    //返回第三方应用数据

    @Override
    public void onResp(BaseResp baseResp) {

        if (baseResp == null) {
              return;
          }
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // The cast holds because responses of type COMMAND_SENDAUTH are SendAuth.Resp objects.
            resp = (SendAuth.Resp) baseResp;
            Log.e("----------登陆回调的结果：", "errCode=" + resp.errCode);
            // Error codes other than denied, cancel and OK fall to default, which shows a toast
            // and finishes.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED: //用户拒绝授权
                    toast("用户拒绝授权");
                    finish();
                    break;

                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    toast("用户取消登录");
                    finish();
                    break;

                case BaseResp.ErrCode.ERR_OK:

                    // This is the one-time authorization code, which thirdLogin exchanges with the
                    // server for the user's session.
                    String code = resp.code;
                    Log.e("code", "onResp: " + code);
                    thirdLogin(code);
                    break;
                default:
                    toast("登录失败");
                    finish();
                    break;
            }
        } else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            // Share results finish the activity whatever their error code.
            finish();//微信分享成功调用方法
        }
    }
    /**
     * Sends the code with platform "wechat". Only onSucceed is overridden here, so the session is
     * stored only on a successful response.
     */
    private void thirdLogin (String code){
        //第三方微信登陆
        EasyHttp.post(this)
                .api(new ThirdLoginApi()
                        .setCode(code)
                        .setPlatform("wechat"))
                .request(new HttpCallback<HttpData<ThirdLoginApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ThirdLoginApi.Bean> result) {

                        if (result!=null) {
                            if (result.getData().getUserinfo().getToken() != null) {

                                // Every session field is saved before either next screen is
                                // started.
                                SpConfigUtils.setToken(result.getData().getUserinfo().getToken());
                                SpConfigUtils.setUserId(result.getData().getUserinfo().getUser_id());
                                SpConfigUtils.setUniqueId(result.getData().getUserinfo().getUnique_id());
                                SpConfigUtils.setRtmToken(result.getData().getUserinfo().getRtmtoken());
                                SpConfigUtils.setHxId(result.getData().getUserinfo().getEasemob_username());
                                SpConfigUtils.setHxPwd(result.getData().getUserinfo().getEasemob_password());
                                SpConfigUtils.setSocketPort(result.getData().getUserinfo().getSocket_port());
                                SpConfigUtils.setSocketUrl(result.getData().getUserinfo().getSocket_url());

                                //添加token到请求头

                                EasyConfig.getInstance().addHeader("token", result.getData().getUserinfo().getToken());

                                // An empty nickname marks an unfinished profile. For example, ""
                                // opens PerfectInformationActivity with "wechat", while "Tom"
                                // stores the nickname, avatar and gender and then opens
                                // HomeActivity.
                                if (result.getData().getUserinfo().getNickname().isEmpty()) {
                                          //跳转完善资料

                                    PerfectInformationActivity.start(getContext(),"wechat");

                                } else {
                                    SpConfigUtils. setNickName(result.getData().getUserinfo().getNickname());
                                    SpConfigUtils. setAvatar(result.getData().getUserinfo().getAvatar());


                                    // The phone is written only when the server returns one, so a
                                    // null mobile leaves the stored phone as it was.
                                    if ((result.getData().getUserinfo().getMobile())!=null){
                                        SpConfigUtils.setPhone(result.getData().getUserinfo().getMobile());
                                            }
                                    SpConfigUtils.setGender(result.getData().getUserinfo().getGender());


                                    HomeActivity.start(getContext());

                                }
                                // The activity finishes in both branches, so it leaves the back
                                // stack once the next screen is started.
                                finish();

                            } else {
                                toast("登录失败，令牌为空，请重新登陆");
                                finish();
                            }

                        }

                    }

                });


    }
}
