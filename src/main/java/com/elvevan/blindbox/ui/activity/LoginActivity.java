/*
 * Shows the login screen and offers three ways in: carrier one-tap login through the Shanyan SDK,
 * WeChat authorisation, and a fallback to LoginCodeActivity for SMS codes. initData fetches the
 * two agreement URLs into static fields, builds the clickable agreement text and initialises the
 * one-tap SDK. Both login paths first require the agreement checkbox, which isSelect mirrors.
 * showSy builds a fresh authorisation-page config from getCConfig, and sylogin exchanges a
 * successful one-tap token for a session, stores it through SpConfigUtils and moves on to
 * PerfectInformationActivity or HomeActivity. Every onResume wipes the stored login and the token
 * header, so returning to this screen always discards the current session.
 */
package com.elvevan.blindbox.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SizeUtils;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.ArticlesApi;
import com.elvevan.blindbox.http.api.FlashLoginApi;
import com.elvevan.blindbox.http.api.UserAgreementApi;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.other.AppConfig;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 *    desc   : 登录界面（含闪验一键登录）
 */
public class LoginActivity extends AppActivity implements View.OnClickListener{
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);

        // 非 Activity 上下文启动时需要新建任务栈
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }

    private AppCompatButton btnLoginCommit;// 登录按钮
    private AppCompatTextView ivLoginWechat;// 微信登录按钮
    private AppCompatCheckBox cbLoginAgreement;
    private AppCompatTextView tvLoginAgreement;
    private AppCompatImageView ivLoginLogoGif;

    /**
     * Mirrors the agreement checkbox through its listener. The one-tap button and WXlogin both
     * refuse to continue while it is false.
     */
    private boolean isSelect = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }
    /**
     * The agreement links are static, so a URL fetched by one instance stays available to later
     * instances and to the static getCConfig. They keep their initial value until getUserAgreement
     * and getArticles succeed.
     */
    private static String mUserAgreementUrl= "";
    private static String mPrivacyAgreementUrl= "";
    @Override
    protected void initView() {
        btnLoginCommit = findViewById(R.id.btn_login_commit);
        ivLoginWechat = findViewById(R.id.iv_login_wechat);
        cbLoginAgreement = findViewById(R.id.cb_login_agreement);
        tvLoginAgreement = findViewById(R.id.tv_login_agreement);
        ivLoginLogoGif = findViewById(R.id.iv_login_logo_gif);

        setOnClickListener(btnLoginCommit, ivLoginWechat);
        // Stores "YES" through SpConfigUtils.setIsFirst every time this screen is created.
        SpConfigUtils.setIsFirst("YES");

    }

    @Override
    protected void initData() {
        // Both requests run asynchronously while the agreement text is built right away. Its spans
        // read the URL fields only when tapped, so they use whatever has arrived by then.
        getArticles();
        getUserAgreement();
        tvLoginAgreement.setMovementMethod(LinkMovementMethod.getInstance()); // 初始化ClickableSpan
        // 在文本中使用ClickableSpan，需要通过TextView来设置
        tvLoginAgreement.setText(setAgreementText()); // 设置用户协议文本

        GlideApp.with(this)
                .load(R.drawable.login_logo)
                .into(ivLoginLogoGif);

        // The flag is updated on every toggle, so the click handlers can check it without querying
        // the checkbox.
        cbLoginAgreement.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // 选择用户协议
            isSelect = isChecked;
        });


        // The one-tap SDK is initialised with the application context here, before any button
        // press can reach showSy. The init status callback takes no action.
        OneKeyLoginManager.getInstance().init(getApplicationContext(), AppConfig.getSyAppId(), new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
            }
        });


    }

    @Override
    public void onClick(View v) {
        // The one-tap button opens the authorisation page only after the agreement box is checked.
        // WeChat login makes the same check inside WXlogin.
        if (v == btnLoginCommit) {
            // 执行用户登录逻辑
            if (!isSelect){
                toast("请阅读并同意用户协议及隐私政策");
                return;
            }
            showSy();
        }else if (v == ivLoginWechat){
            // 微信登录
            WXlogin();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // 清理登录数据
        SpConfigUtils.clearLoginInfo();
        // EasyConfig is a shared singleton, so an empty token header means later EasyHttp requests
        // from any screen carry no session token until sylogin or codeLogin sets a new one.
        EasyConfig.getInstance().addHeader("token","");
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each entry in the result is handled on its own: a granted permission opens the one-tap
        // page and a denied one sends the user to code login.
        if (requestCode == 100) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    showSy();
                } else {
                    LoginCodeActivity.start(getContext());
                }
            }
        }

    }

    /**
     * @describe 展示闪验授权登录页面
     */
    private void showSy() {

        // The theme config is rebuilt on every call, so the SDK gets the agreement URLs the static
        // fields hold at this moment. The application context is passed in, which makes the
        // fallback link's LoginCodeActivity.start add FLAG_ACTIVITY_NEW_TASK.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(getCConfig(getApplicationContext()), null);
        OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                // openLoginAuth reports the page launch to this listener and the login outcome to
                // the second one. Only a launch code other than 1000 leads to code login.
                if (code != 1000) {
                    try {
                        // 授权页拉起失败，改用验证码登录
                        LoginCodeActivity.start(getContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {

                // result is parsed as JSON in every branch. A malformed result throws inside this
                // try, is only printed, and leaves the authorisation page as it is.
                try {
                    if (code == 1000) {
                        //1000为成功，使用返回的 token 登录
                        JSONObject jsonObject = new JSONObject(result);
                        sylogin(jsonObject.optString("token"));

                    } else if (code == 1011) {
                        //提示返回的描述信息
                        toast(new JSONObject(result).optString("innerDesc"));

                    } else {
                        //其他返回码：提示描述信息并隐藏加载框
                        toast(new JSONObject(result).optString("innerDesc"));
                        // The loading indicator is hidden only for codes other than 1000 and 1011.
                        OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Exchanges the one-tap token for a user session. On success, the server's token, ids, RTM
     * token, Easemob credentials and socket address are saved, and the token becomes the global
     * request header before the profile check. An empty nickname opens PerfectInformationActivity
     * with source "sylogin" and leaves this screen open. Otherwise, the profile fields are stored
     * and HomeActivity replaces this screen.
     */
    private void sylogin(String token) {

        EasyHttp.post(this)
                .api(new FlashLoginApi()
                        .setToken(token))
                .request(new HttpCallback<HttpData<FlashLoginApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<FlashLoginApi.Bean> result) {
                        SpConfigUtils.setToken(result.getData().getUserinfo().getToken());
                        SpConfigUtils.setUserId(result.getData().getUserinfo().getUser_id());
                        SpConfigUtils.setUniqueId(result.getData().getUserinfo().getUnique_id());
                        SpConfigUtils.setRtmToken(result.getData().getUserinfo().getRtmtoken());
                        SpConfigUtils.setHxId(result.getData().getUserinfo().getEasemob_username());
                        SpConfigUtils.setHxPwd(result.getData().getUserinfo().getEasemob_password());
                        SpConfigUtils.setSocketPort(result.getData().getUserinfo().getSocket_port());
                        SpConfigUtils.setSocketUrl(result.getData().getUserinfo().getSocket_url());

                        EasyConfig.getInstance().addHeader("token",result.getData().getUserinfo().getToken());
                        if (result.getData().getUserinfo().getNickname().isEmpty()){
                            PerfectInformationActivity.start(getContext(), "sylogin");
                        }else {
                            SpConfigUtils.setNickName(result.getData().getUserinfo().getNickname());
                            SpConfigUtils.setAvatar(result.getData().getUserinfo().getAvatar());
                            // The phone is written only when the response carries a non-null
                            // mobile.
                            if (result.getData().getUserinfo().getMobile()!=null)
                                SpConfigUtils.setPhone(result.getData().getUserinfo().getMobile());
                            SpConfigUtils.setGender(result.getData().getUserinfo().getGender());

                            HomeActivity.start(getContext());
                            finish();
                        }
                    }
                });

    }

    /**
     * @describe 微信授权登录
     */
    private void WXlogin() {
        // The agreement is checked here as well, because onClick calls WXlogin without checking
        // isSelect.
        if (!isSelect){
            toast("请阅读并同意用户协议及隐私政策");
            return;
        }
        IWXAPI wxApi;
        // 创建IWXAPI的实例，并注册应用
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.getWXAppId());
        wxApi.registerApp(AppConfig.getWXAppId());
        if (wxApi.isWXAppInstalled()) {  //判断是否存在微信
            SendAuth.Req req = new SendAuth.Req();
            /*
             * SendAuth.Req登录请求
             */
            req.scope = "snsapi_userinfo";
            // WeChat returns state unchanged with the authorisation response. This one is a fixed
            // value.
            req.state = "wechat_sdk_demo_test";
            wxApi.sendReq(req);
        } else {
            toast("您尚未安装微信");
        }
    }

    /**
     * @describe 设置用户协议文本
     * @return SpannableStringBuilder对象
     */
    private SpannableStringBuilder setAgreementText() {
        // Precondition: login_agreement must contain both login_agreement_user and
        // login_agreement_privacy. Otherwise indexOf returns -1 and setSpan throws for the
        // negative start.
        String agreement = getString(R.string.login_agreement);
        // 创建可变字符串对象
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        // 设置用户协议1
        spannableString.append(agreement);
        // Each span covers exactly one link text, from its start index to start plus its length.
        // For example, a start of 7 and a length of 6 give the range 7 to 13, and
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link.
        int textStart1 = agreement.indexOf(getString(R.string.login_agreement_user));
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The URL is read on tap, not when the span is built, so a value that arrives
                // after initData is still used.
                BrowserActivity.start(getContext(),mUserAgreementUrl );
            }
        }, textStart1, textStart1 + getString(R.string.login_agreement_user).length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The same range gets a colour span, so only the clickable part is tinted.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_d379fd)),
                textStart1, textStart1 + getString(R.string.login_agreement_user).length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置用户协议2
        int textStart2 = agreement.indexOf(getString(R.string.login_agreement_privacy));
        // Only the first occurrence of each link text becomes clickable, because indexOf returns
        // the first match.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                BrowserActivity.start(getContext(), mPrivacyAgreementUrl);
            }
        }, textStart2, textStart2 + getString(R.string.login_agreement_privacy).length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_d379fd)),
                textStart2, textStart2 + getString(R.string.login_agreement_privacy).length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * @describe 构建闪验授权页的界面配置
     * @param c 上下文
     * @return ShanYanUIConfig 配置
     */
    public static ShanYanUIConfig getCConfig(Context c) {
        Drawable mLoginBt = c.getResources().getDrawable(R.drawable.bg_violet_gradient_radius25);

        // The header is inflated without a parent and given full width, pinned to the top and
        // centred. It is then handed to the SDK as a custom view, and Glide loads the same
        // login_logo drawable used on the main screen into it.
        RelativeLayout topRelativeLayout = (RelativeLayout) LayoutInflater.from(c).inflate(R.layout.activity_login_sy_top, null);
        RelativeLayout.LayoutParams topLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        topLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        topLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topRelativeLayout.setLayoutParams(topLayoutParams);
        ImageView ivLoginSyLogoGif = topRelativeLayout.findViewById(R.id.iv_login_sy_logo_gif);
        GlideApp.with(c)
                .load(R.drawable.login_logo)
                .into(ivLoginSyLogoGif);

        TextView mOtherLoginTv = new TextView(c); //自定义底部按钮
        mOtherLoginTv.setText(c.getString(R.string.login_sy_other));
        mOtherLoginTv.setTextColor(ContextCompat.getColor(c, R.color.color_d379fd));
        mOtherLoginTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        RelativeLayout.LayoutParams mOtherLoginTvParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The other-login link sits 160 dp above the bottom of the page, converted to pixels by
        // SizeUtils.
        mOtherLoginTvParams.setMargins(0, 0, 0, SizeUtils.dp2px(160));
        mOtherLoginTvParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mOtherLoginTvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mOtherLoginTv.setLayoutParams(mOtherLoginTvParams);

        // The SDK offsets below are all measured from the bottom: 290 for the number, 260 for the
        // slogan, 190 for the button and 20 for the privacy text. From the bottom up, that gives
        // the privacy text, the button, the slogan and the number.
        ShanYanUIConfig uiConfig = new ShanYanUIConfig.Builder()
                //设置授权页面隐藏导航标题栏
                .setAuthNavHidden(true)
                //设置授权页面隐藏logo图片
                .setLogoHidden(true)
                //手机号码textView距离底部距离
                .setNumFieldOffsetBottomY(290)
                //手机号码字体颜色
                .setNumberColor(ContextCompat.getColor(c, R.color.black))
                //导航栏标题字号
                .setNavTextSize(24)
                //手机号码字体是否加粗
                .setNumberBold(true)
                //标语的距离底部偏移量
                .setSloganOffsetBottomY(260)
                //标语字体大小
                .setSloganTextSize(13)
                //标语字体颜色
                .setSloganTextColor(ContextCompat.getColor(c, R.color.color_999999))
                //登录按钮距离底部距离
                .setLogBtnOffsetBottomY(190)
                //登录按钮背景图片
                .setLogBtnImgPath(mLoginBt)
                //其他登录方式：跳转验证码登录
                .addCustomView(mOtherLoginTv, true, false, (context, view) -> LoginCodeActivity.start(c))
                .setPrivacyState(false)//协议勾选框状态(按钮和隐私协议)
                //显示checkbox 默认显示
                .setCheckBoxHidden(false)
                //设置手动勾选框左边显示勾选框
                .setPrivacyOffsetGravityLeft(true)
                //协议文字距离底部距离
                .setPrivacyOffsetBottomY(20)
                //隐私条款边距
                .setPrivacyOffsetX(20)
                //协议文字字体颜色
                .setAppPrivacyColor(ContextCompat.getColor(c, R.color.black), ContextCompat.getColor(c, R.color.color_d379fd))
                //显示一键登录页认证服务协议
                .setPrivacySmhHidden(false)
                //设置第一协议名称与地址
                .setAppPrivacyOne("用户协议", mUserAgreementUrl)
                //设置第二协议名称与地址
                .setAppPrivacyTwo("隐私协议", mPrivacyAgreementUrl)
                .setPrivacyText("登录注册代表你已同意", "和", "以及", "", "")
                .addCustomView(topRelativeLayout, true, false, null)
                .build();
        return uiConfig;
    }
    /**
     * Fetches the privacy-policy URL with request type "2" into the static field used by the spans
     * and getCConfig. On failure, onSucceed is not called and the field keeps its previous value.
     */
    private void getArticles() {
        EasyHttp.post(this)
                .api(new ArticlesApi()
                        .setType("2"))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        mPrivacyAgreementUrl = result.getData();
                    }
                });
    }
    /**
     * Same pattern for the user-agreement URL, which feeds the first span and setAppPrivacyOne.
     */
    private void getUserAgreement() {
        EasyHttp.post(this)
                .api(new UserAgreementApi())
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        mUserAgreementUrl = result.getData();
                    }
                });
    }
}
