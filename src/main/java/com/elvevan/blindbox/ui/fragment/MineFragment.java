/*
 * Drives the profile tab. It shows the user's header, counters, photo strip and diamond balance,
 * opens a screen for each tapped entry, and runs diamond recharge through three payment channels.
 * Each onResume fires four independent requests (photos, user info, user center, wallet). Their
 * callbacks update views, write values into SpConfigUtils and set the fields isGuild,
 * is_guild_leader, photo_lock and money, which the click handlers read later. initView loads the
 * recharge amounts and payment types once. The recharge dialog passes the chosen price and type to
 * getPayOrder; on the Alipay path the SDK runs on a worker thread and reports back through
 * mHandler. initData shows onboarding prompts at most once per calendar day.
 */
package com.elvevan.blindbox.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ClipboardUtils;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.SingleClick;
import com.elvevan.blindbox.app.CardConfig;
import com.elvevan.blindbox.app.TitleBarFragment;
import com.elvevan.blindbox.http.api.PayOrderApi;
import com.elvevan.blindbox.http.api.PayTypeListApi;
import com.elvevan.blindbox.http.api.RechargeNumListApi;
import com.elvevan.blindbox.http.api.UserCenterApi;
import com.elvevan.blindbox.http.api.UserInfoApi;
import com.elvevan.blindbox.http.api.UserVideoImgGetApi;
import com.elvevan.blindbox.http.api.WalletInfoApi;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.http.model.PayAlipayResult;
import com.elvevan.blindbox.other.OtherUtil;
import com.elvevan.blindbox.other.PaymentHelper;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.activity.CertificationInstructionsActivity;
import com.elvevan.blindbox.ui.activity.EditUserInfoActivity;
import com.elvevan.blindbox.ui.activity.FeedbackActivity;
import com.elvevan.blindbox.ui.activity.GoddessCertificateActivity;
import com.elvevan.blindbox.ui.activity.HerOpenBoxActivity;
import com.elvevan.blindbox.ui.activity.HomeActivity;
import com.elvevan.blindbox.ui.activity.IIIegalPublicityActivity;
import com.elvevan.blindbox.ui.activity.ImagePreviewActivity;
import com.elvevan.blindbox.ui.activity.JoinTeamActivity;
import com.elvevan.blindbox.ui.activity.MineBoxCenterActivity;
import com.elvevan.blindbox.ui.activity.MineLevelActivity;
import com.elvevan.blindbox.ui.activity.MineOpenAnyOneActivity;
import com.elvevan.blindbox.ui.activity.MyActivitiesActivity;
import com.elvevan.blindbox.ui.activity.MyBagActivity;
import com.elvevan.blindbox.ui.activity.MyTeamActivity;
import com.elvevan.blindbox.ui.activity.OnlineServiceActivity;
import com.elvevan.blindbox.ui.activity.PersonalCenterActivity;
import com.elvevan.blindbox.ui.activity.PhotoSettingActivity;
import com.elvevan.blindbox.ui.activity.PictureActivity;
import com.elvevan.blindbox.ui.activity.SettingActivity;
import com.elvevan.blindbox.ui.activity.ShareActivity;
import com.elvevan.blindbox.ui.activity.SoubretteCenterActivity;
import com.elvevan.blindbox.ui.activity.StoreActivity;
import com.elvevan.blindbox.ui.activity.VipCenterActivity;
import com.elvevan.blindbox.ui.activity.VisitorActivity;
import com.elvevan.blindbox.ui.activity.WalletActivity;
import com.elvevan.blindbox.ui.adapter.MinePhotoAdapter;
import com.elvevan.blindbox.ui.adapter.UserPhontAdapter;
import com.elvevan.blindbox.ui.bean.PayAmountEntity;
import com.elvevan.blindbox.ui.bean.UserCenterBean;
import com.elvevan.blindbox.ui.bean.UserInfoBean;
import com.elvevan.blindbox.ui.dialog.MakeBoxFinishDialog;
import com.elvevan.blindbox.ui.dialog.PayWebViewDialog;
import com.elvevan.blindbox.ui.dialog.RealCertificationDialog;
import com.elvevan.blindbox.ui.dialog.RechargeDialog;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMUserInfo;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc : 我的
 */
public final class MineFragment extends TitleBarFragment<HomeActivity> {
    private SVGAImageView ivMeHeadwear;
    private LinearLayout llMePhoto, llUserCenterEdit, llSub;
    private RecyclerView rlMePhoto;
    private RelativeLayout llMeWallet, llMeCertification, rlUserCenterEdit;
    private AppCompatTextView mineDiamonds, tvMeId, tvUserIdCopy, mineUserName;
    private TextView mineVisitor, mineLikeMe, mineMeLike;
    private LinearLayout mePhotoLl;
    private ImageView mineRedWallIv, iv_me_avatar, mine_sou_iv;

    private AppCompatImageView mineVipCenterIv, ivMeAvatar, ivMeUserCenter;

    private AppCompatTextView tvMePhotoSetting, tvMeFunctionDyn, tvMeFunctionAction, tvMeFunctionBag,
            tvMeToolInvite, tvMeToolComplaint, tvMeToolService, tvMeGoddessCertificate, tvMeToolWetchat,
            tvMeToolShare, tvMeToolSet, tv_me_goddess_team;
    private LinearLayout ll_mine_photo;
    private UserPhontAdapter mUserPhontAdapter;

    private RecyclerView mine_photo_rv;
    private MinePhotoAdapter minePhotoAdapter;
    /**
     * Holds the photos shown in the strip, at most the first three. It is replaced by a fresh list
     * whenever a photo response has more than three items.
     */
    private List<UserVideoImgGetApi.Bean.PhotoData> mPhotoList;
    /**
     * Image paths of every photo the server returned, in server order. The preview opens on this
     * list, and the strip holds the first three entries of the same order, so a tap at strip
     * position 0 to 2 opens the matching photo.
     */
    private List<String> mPhotoAllList;
    /**
     * Holds the web-payment dialog builder from the wechat_pfb branch; each such order replaces it
     * with a new builder.
     */
    private PayWebViewDialog.Builder mPayWebViewDialog;
    /**
     * Recharge amounts and payment types are each filled only by the requests started in initView,
     * and the same list objects go to every recharge dialog. If the dialog opens before a response
     * arrives, the matching list is still empty.
     */
    private List<RechargeNumListApi.Bean> mPayRecharge;
    private List<PayTypeListApi.Bean> mPayType;
    private ImageView mine_auth_iv;
    /**
     * Guild id from the user-center response. It starts at 1, so before that response arrives the
     * team entry opens MyTeamActivity. Any value of 0 or less sends the user to JoinTeamActivity
     * instead.
     */
    private int isGuild = 1;
    private ImageView mine_red_wall_iv;
    private AppCompatImageView mine_qianbao_gif;
    private TextView mine_visitor, mine_like_me, mine_her_like, mine_me_like, mine_look_me_tv, photo_num;
    private AppCompatTextView mine_user_name, mine_diamonds;
    private LinearLayout mine_number_ll;
    /**
     * Guild-leader flag from the user-center response, forwarded as the is_guild_leader extra when
     * MyTeamActivity opens; it is 0 until that response arrives.
     */
    private int is_guild_leader = 0;
    /**
     * Album lock flag written by both user-info callbacks and passed to PhotoSettingActivity; it
     * is 0 until one of them arrives, and the later response wins.
     */
    private int photo_lock = 0;
    /**
     * Kept in a field so the dialog's own listener callbacks can reach it to dismiss it.
     */
    private MakeBoxFinishDialog makeBoxFinishDialog;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {
        mine_red_wall_iv = findViewById(R.id.mine_red_wall_iv);
        iv_me_avatar = findViewById(R.id.iv_me_avatar);
        mine_user_name = findViewById(R.id.mine_user_name);
        mine_visitor = findViewById(R.id.mine_visitor);
        mine_like_me = findViewById(R.id.mine_like_me);
        mine_her_like = findViewById(R.id.mine_her_like);
        mine_me_like = findViewById(R.id.mine_me_like);
        mine_diamonds = findViewById(R.id.mine_diamonds);
        photo_num = findViewById(R.id.photo_num);
        mine_sou_iv = findViewById(R.id.mine_sou_iv);
        mine_auth_iv = findViewById(R.id.mine_auth_iv);
        mine_photo_rv = findViewById(R.id.mine_photo_rv);
        mine_number_ll = findViewById(R.id.mine_number_ll);
        ivMeHeadwear = findViewById(R.id.iv_me_headwear);

        tvMeId = findViewById(R.id.tv_me_id);
        tvUserIdCopy = findViewById(R.id.tv_user_id_copy);
        rlUserCenterEdit = findViewById(R.id.rl_user_center_edit);
        ivMeUserCenter = findViewById(R.id.iv_me_user_center);
        mine_look_me_tv = findViewById(R.id.mine_look_me_tv);
        mine_qianbao_gif = findViewById(R.id.mine_qianbao_gif);
        // The same red-wall drawable goes into both the wall icon and the sou icon; the wallet
        // icon gets its own drawable.
        GlideApp.with(getActivity()).load(R.drawable.red_wall).into(mine_red_wall_iv);
        GlideApp.with(getActivity()).load(R.drawable.red_wall).into(mine_sou_iv);
        GlideApp.with(getActivity()).load(R.drawable.me_qianbao).into(mine_qianbao_gif);
        // Each id bound here has a case in onClick. A new clickable view needs both its id here
        // and a case there, or taps on it do nothing.
        setOnClickListener(R.id.mine_look_me_ll, R.id.tv_me_store, R.id.tv_me_goddess_team, R.id.tv_me_level, R.id.mine_vip_center_iv,
                R.id.rl_me_wallet, R.id.ll_me_certification, R.id.me_photo_ll, R.id.ll_user_center_edit,
                R.id.rl_user_center_edit, R.id.iv_me_user_center, R.id.tv_user_id_copy, R.id.tv_me_photo_setting,
                R.id.ll_sub, R.id.mine_open_her_ll, R.id.mine_her_open_ll, R.id.mine_me_Like_ll,
                R.id.mine_like_me_ll,
                R.id.tv_me_function_dyn, R.id.tv_me_function_action, R.id.tv_me_function_bag,
                R.id.tv_me_tool_invite, R.id.mine_sou_iv,
                R.id.tv_me_tool_complaint, R.id.tv_me_tool_service, R.id.tv_me_tool_wetchat,
                R.id.tv_me_tool_share, R.id.tv_me_tool_set, R.id.tv_me_goddess_certificate,
                R.id.ll_mine_wall);

        llUserCenterEdit = findViewById(R.id.ll_user_center_edit);
        ivMeAvatar = findViewById(R.id.iv_me_avatar);
        mineUserName = findViewById(R.id.mine_user_name);
        mineVisitor = findViewById(R.id.mine_visitor);
        mineLikeMe = findViewById(R.id.mine_like_me);
        mineMeLike = findViewById(R.id.mine_me_like);
        mineVipCenterIv = findViewById(R.id.mine_vip_center_iv);
        llMeWallet = findViewById(R.id.rl_me_wallet);
        mineDiamonds = findViewById(R.id.mine_diamonds);
        llMeCertification = findViewById(R.id.ll_me_certification);
        mePhotoLl = findViewById(R.id.me_photo_ll);
        llMePhoto = findViewById(R.id.ll_me_photo);
        ll_mine_photo = findViewById(R.id.ll_mine_photo);
        tvMePhotoSetting = findViewById(R.id.tv_me_photo_setting);
        tvMeFunctionDyn = findViewById(R.id.tv_me_function_dyn);
        tvMeFunctionAction = findViewById(R.id.tv_me_function_action);
        tvMeFunctionBag = findViewById(R.id.tv_me_function_bag);
        llSub = findViewById(R.id.ll_sub);
        mineRedWallIv = findViewById(R.id.mine_red_wall_iv);
        tvMeToolInvite = findViewById(R.id.tv_me_tool_invite);
        tvMeGoddessCertificate = findViewById(R.id.tv_me_goddess_certificate);
        tvMeToolComplaint = findViewById(R.id.tv_me_tool_complaint);
        tvMeToolService = findViewById(R.id.tv_me_tool_service);
        tvMeToolWetchat = findViewById(R.id.tv_me_tool_wetchat);
        tvMeToolSet = findViewById(R.id.tv_me_tool_set);
        tvMeToolShare = findViewById(R.id.tv_me_tool_share);
        tv_me_goddess_team = findViewById(R.id.tv_me_goddess_team);

        //相册
        mPhotoList = new ArrayList<>();
        mPhotoAllList = new ArrayList<>();
        // Three-column grid for the photo strip. The adapter starts on the empty mPhotoList and is
        // refilled by getUserPhoto.
        mine_photo_rv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        minePhotoAdapter = new MinePhotoAdapter(R.layout.item_user_photo, mPhotoList);
        mine_photo_rv.setAdapter(minePhotoAdapter);
        // The lambda reads the mPhotoAllList field at tap time, so it uses the list built by the
        // latest photo response, not the empty one created just above.
        minePhotoAdapter.setOnItemClickListener((adapter, view, position) -> {
            ImagePreviewActivity.start(getContext(), mPhotoAllList, position);
        });
        // CardConfig.isVis shows or hides the VIP entry and the counters row. The same flag also
        // gates the edit-profile click and picks the target of the dyn entry in onClick.
        if (CardConfig.isVis) {
            mineVipCenterIv.setVisibility(View.VISIBLE);
            mine_number_ll.setVisibility(View.VISIBLE);
        } else {
            mineVipCenterIv.setVisibility(View.GONE);
            mine_number_ll.setVisibility(View.GONE);
        }
        mPayRecharge = new ArrayList<>();
        mPayType = new ArrayList<>();
        // Both option lists are requested only here, so later resumes do not reload them.
        getPayTypeList();
        getRechargeNum();
    }

    @Override
    protected void initData() {
        // Limits the loadUserInfo prompts to one run per day by comparing today's day of year with
        // the one saved last time. Example: saved 45 and today 46 loads user info and saves 46; a
        // second call on day 46 does nothing.
        Calendar instance = Calendar.getInstance();
        int i = instance.get(Calendar.DAY_OF_YEAR);
        if (i != SpConfigUtils.getVisiBox()) {
            loadUserInfo();
            SpConfigUtils.setVisiBox(i);
        }
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // Maps each bound id to its screen or action. Entries gated by CardConfig.isVis behave
        // differently when the flag is off.
        switch (view.getId()) {
            case R.id.ll_user_center_edit:
                PersonalCenterActivity.start(getContext(), SpConfigUtils.getUserId(), 1, "normal");
                break;
            case R.id.rl_user_center_edit:
                // Editing is reachable only when CardConfig.isVis is set; otherwise the tap is
                // ignored.
                if (CardConfig.isVis) {
                    EditUserInfoActivity.start(getContext());
                }
                break;
            case R.id.iv_me_user_center://个人中心
                PersonalCenterActivity.start(getContext(), SpConfigUtils.getUserId(), 1, "normal");
                break;
            case R.id.tv_me_store://商城
                startActivity(StoreActivity.class);
                break;
            case R.id.tv_me_goddess_team:
                // isGuild holds the guild id from getUserCenter. A value of 0 or less opens the
                // join screen; any positive id opens the team screen with the leader flag.
                if (isGuild <= 0) {
                    startActivity(JoinTeamActivity.class);
                } else {
                    startActivity(new Intent(getActivity(), MyTeamActivity.class)
                            .putExtra("is_guild_leader", is_guild_leader));
                }
                break;
            case R.id.tv_me_level://等级
                startActivity(MineLevelActivity.class);
                break;
            case R.id.rl_me_wallet://充值
                // The dialog is shown first and filled afterwards: it gets the shared option lists
                // and the balance in money, which stays null until getWalletInfo's first response.
                // Picking an option passes the price and type name to getPayOrder and closes the
                // dialog.
                RechargeDialog rechargeDialog = new RechargeDialog(getAttachActivity(), R.style.home_vip_dialog);
                rechargeDialog.show();
                rechargeDialog.setPayRechargeNum(mPayRecharge);
                rechargeDialog.setPayType(mPayType);
                rechargeDialog.setTitleTips("钻石充值");
                rechargeDialog.setMoney(money);
                rechargeDialog.setPayTypeOnSelectListener(new RechargeDialog.PayOnSelectListener() {
                    @Override
                    public void pay(String price, String typeName) {
                        getPayOrder(price, typeName);
                        rechargeDialog.dismiss();
                    }
                });
                break;
            case R.id.ll_mine_wall://钱包
                startActivity(WalletActivity.class);
                break;
            case R.id.ll_sub:
            case R.id.mine_sou_iv:
                startActivity(SoubretteCenterActivity.class);
                break;
            case R.id.ll_me_certification://真人认证
                startActivity(CertificationInstructionsActivity.class);
                break;
            case R.id.tv_me_function_dyn://星球盲盒
                // With CardConfig.isVis the entry opens the box center; without it, HomeActivity
                // is asked to show DynamicFragment.
                if (CardConfig.isVis) {
                    startActivity(MineBoxCenterActivity.class);
                } else {
                    HomeActivity.start(getActivity(), DynamicFragment.class);
                }
                break;
            case R.id.tv_me_photo_setting://相册设置
                // photo_lock is whatever the most recent user-info response set, or 0 if none has
                // arrived yet.
                PhotoSettingActivity.start(getContext(), photo_lock);
                break;
            case R.id.tv_me_function_action://活动中心
                MyActivitiesActivity.start(getContext(), "action");
                break;
            case R.id.tv_me_function_bag://我的小仓库
                startActivity(MyBagActivity.class);
                break;
            // Invite and share both open ShareActivity.
            case R.id.tv_me_tool_invite://邀请朋友
                startActivity(ShareActivity.class);
                break;
            case R.id.tv_me_tool_complaint://意见反馈
                FeedbackActivity.start(getContext(), "0", "suggest", "意见反馈");
                break;
            case R.id.tv_me_tool_service://客服中心
                startActivity(OnlineServiceActivity.class);
                break;
            case R.id.tv_me_tool_wetchat://非法公示
                startActivity(IIIegalPublicityActivity.class);
                break;
            case R.id.tv_me_goddess_certificate://女神证书
                startActivity(GoddessCertificateActivity.class);
                break;
            case R.id.tv_me_tool_share://分享
                startActivity(ShareActivity.class);
                break;
            case R.id.tv_me_tool_set://设置
                startActivity(SettingActivity.class);
                break;
            case R.id.me_photo_ll:
                startActivity(PictureActivity.class);
                break;
            case R.id.mine_vip_center_iv:
                startActivity(VipCenterActivity.class);
                break;
            case R.id.mine_open_her_ll:
                startActivity(MineOpenAnyOneActivity.class);
                break;
            case R.id.mine_her_open_ll:
                HerOpenBoxActivity.start(getActivity(), "ta开的我", 1);
                break;
            case R.id.mine_me_Like_ll:
                HerOpenBoxActivity.start(getActivity(), "我喜欢的", 2);
                break;
            case R.id.mine_like_me_ll:
                HerOpenBoxActivity.start(getActivity(), "喜欢我的", 3);
                break;
            case R.id.mine_look_me_ll:
                startActivity(VisitorActivity.class);
                break;
            case R.id.tv_user_id_copy:
                // Strips the "ID:" prefix that getUserCenter puts before the id, so "ID:123456" is
                // copied as "123456".
                ClipboardUtils.copyText(tvMeId.getText().toString().replace("ID:", ""));
                toast("复制成功");
                break;
        }
    }

    /**
     * Appends the server's recharge amounts to mPayRecharge rather than replacing it; a null
     * envelope leaves the list unchanged.
     */
    private void getRechargeNum() {
        PostRequest postRequest = EasyHttp.post(this).api(new RechargeNumListApi());
        postRequest.request(new HttpCallback<HttpData<List<RechargeNumListApi.Bean>>>(this) {
            @Override
            public void onSucceed(HttpData<List<RechargeNumListApi.Bean>> data) {
                if (data != null) {
                    mPayRecharge.addAll(data.getData());
                }
            }
        });
    }

    //获取充值类型
    private void getPayTypeList() {
        // Same pattern as getRechargeNum, for payment types. Results are appended to mPayType, and
        // the type names chosen from it are what getPayOrder branches on.
        PostRequest postRequest = EasyHttp.post(this).api(new PayTypeListApi());
        postRequest.request(new HttpCallback<HttpData<List<PayTypeListApi.Bean>>>(MineFragment.this) {
            @Override
            public void onSucceed(HttpData<List<PayTypeListApi.Bean>> data) {
                if (data != null) {
                    mPayType.addAll(data.getData());
                }
            }
        });
    }

    /**
     * Reports each recharge attempt to the analytics SDK as a "recharge" event with user id, time,
     * nickname, payment type and price. It runs before any order request, so attempts are counted
     * even when the order later fails.
     */
    private void addEvent(String typeName, String price) {//上报充值
        Map<String, Object> musicEvent = new HashMap<>();
        musicEvent.put("userId", "" + SpConfigUtils.getUserId());
        musicEvent.put("date", OtherUtil.getMomentTime());
        musicEvent.put("nickname", SpConfigUtils.getNickName());
        musicEvent.put("payType", typeName);
        musicEvent.put("price", price);
        MobclickAgent.onEventObject(getAttachActivity(), "recharge", musicEvent);
    }

    /**
     * Logs the attempt, then creates a recharge order for the chosen amount. The request is the
     * same in every branch, but the response is parsed by type: alipay_app yields an order string
     * for the Alipay SDK, wechat_pfb a bean whose pay URL opens in a web dialog, and wechat_app a
     * PayAmountEntity handed to PaymentHelper. Any other type name only records the analytics
     * event and sends no request.
     */
    final void getPayOrder(String price, String typeName) {
        addEvent(typeName, price);
        if ("alipay_app".equals(typeName)) {//支付宝后台支付
            PostRequest postRequest = EasyHttp.post(this).api(new PayOrderApi().setType(typeName).setAct("recharge").setAmount(price).setDevice_id());
            postRequest.request(new HttpCallback<HttpData<String>>(MineFragment.this) {
                @Override
                public void onSucceed(HttpData<String> data) {
                    if (data != null) {
                        setAlipay(data.getData());
                    }
                }
            });
        } else if ("wechat_pfb".equals(typeName)) {//微信网页支付
            PostRequest postRequest = EasyHttp.post(this).api(new PayOrderApi().setType(typeName).setAct("recharge").setAmount(price).setDevice_id());
            postRequest.request(new HttpCallback<HttpData<PayOrderApi.Bean>>(MineFragment.this) {
                @Override
                public void onSucceed(HttpData<PayOrderApi.Bean> data) {
                    if (data != null) {
                        mPayWebViewDialog = new PayWebViewDialog.Builder(getAttachActivity());
                        mPayWebViewDialog.setData(typeName, data.getData().getPay_url());
                        mPayWebViewDialog.show();
                    }
                }
            });
        } else if ("wechat_app".equals(typeName)) {//微信APP支付
            PostRequest postRequest = EasyHttp.post(this).api(new PayOrderApi().setType(typeName).setAct("recharge").setAmount(price).setDevice_id());
            postRequest.request(new HttpCallback<HttpData<PayAmountEntity>>(MineFragment.this) {
                @Override
                public void onSucceed(HttpData<PayAmountEntity> data) {
                    if (data != null) {
                        PaymentHelper paymentHelper = new PaymentHelper();
                        paymentHelper.startWeChatPay(getAttachActivity(), data.getData());
                    }

                }
            });
        }
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map
     * is posted to mHandler with what 1001, the code handleMessage switches on.
     */
    private void setAlipay(String result) {
        Thread payThread = new Thread(() -> {
            PayTask alipay = new PayTask(getActivity());
            Map<String, String> stringBeanMap = alipay.payV2(result, true);
            Message msg = new Message();
            msg.what = 1001;
            msg.obj = stringBeanMap;
            mHandler.sendMessage(msg);
        });
        payThread.start();
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the fragment. handleMessage runs there, not on the payment thread, which
     * lets it show toasts.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    // The map from payV2 is wrapped in PayAlipayResult, and only its result status
                    // decides the outcome.
                    PayAlipayResult payResult = new PayAlipayResult((Map<String, String>) msg.obj);
                    payResult.getResult();//获取结果数据
                    String resultStatus = payResult.getResultStatus();//判断支付结果
                    // Only result status "9000" is shown as success; any other status is logged
                    // and shown as a failure.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        toast("支付成功");
                    } else {
                        Log.e("handleMessage.........", resultStatus);
                        toast("支付失败");
                    }
                    break;
            }
        }
    };

    /**
     * Wallet values set by getWalletInfo; money is the balance passed to the recharge dialog.
     */
    private String score, money;

    /**
     * Sends the same request as getUserInfo but only to show prompts. If is_makeblind is 0, the
     * make-box dialog appears, and its confirm button opens EditUserInfoActivity. Otherwise, if
     * is_verify_video is 0, the real-person certification dialog appears. At most one prompt
     * appears per call.
     */
    private void loadUserInfo() {
        PostRequest postRequest = EasyHttp.post(this).api(new UserInfoApi().setUser_id("" + SpConfigUtils.getUserId()));
        postRequest.request(new HttpCallback<HttpData<UserInfoBean>>(MineFragment.this) {
            @Override
            public void onSucceed(HttpData<UserInfoBean> data) {
                Log.e("用户信息", new Gson().toJson(data));
                if (data == null || data.getData() == null) {
                    return;
                }
                photo_lock = data.getData().getPhoto_lock();
                if (data.getData().getIs_makeblind() == 0) {
                    makeBoxFinishDialog = new MakeBoxFinishDialog(getActivity(), R.style.home_vip_dialog);
                    makeBoxFinishDialog.show();
                    makeBoxFinishDialog.setConfirmText("完善资料自动创建星球");
                    makeBoxFinishDialog.setContent("嗯哼！连个星球都没有\n不想遇见那个TA？大额红包也不要？");
                    makeBoxFinishDialog.setMakeBoxFinishListener(new MakeBoxFinishDialog.MakeBoxFinishListener() {
                        @Override
                        public void finish() {
                            makeBoxFinishDialog.dismiss();
                            startActivity(EditUserInfoActivity.class);
                        }

                        @Override
                        public void close() {
                            makeBoxFinishDialog.dismiss();
                        }
                    });
                } else if (data.getData().getIs_verify_video() == 0) {
                    new RealCertificationDialog.Builder(getContext())
                            .show();
                }
            }
        });
    }

    /**
     * Fetches the wallet and keeps money and score in fields for the recharge dialog. It also
     * mirrors them into SpConfigUtils as diamond and inte values and shows money, passed through
     * OtherUtil.formatNum, followed by 钻石.
     */
    private void getWalletInfo() {
        PostRequest request = EasyHttp.post(this).api(new WalletInfoApi());
        request.request(new HttpCallback<HttpData<WalletInfoApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<WalletInfoApi.Bean> data) {
                if (data == null || data.getData() == null) {
                    return;
                }
                score = data.getData().getScore();
                money = data.getData().getMoney();
                SpConfigUtils.setUserDiamond(data.getData().getMoney());
                SpConfigUtils.setUserInte(data.getData().getScore());
                mine_diamonds.setText(OtherUtil.formatNum(data.getData().getMoney()) + "钻石");
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        getUserPhoto();
        getUserInfo();
        getUserCenter();
        getWalletInfo();
    }

    /**
     * Loads the user's own photos. An empty list shows the placeholder and hides the strip.
     * Otherwise the full path list is rebuilt, and the strip gets the first three items plus a
     * count of the rest: 5 photos show 3 with a count of 2. With 1 to 3 photos the adapter
     * receives the server list directly and no count is set.
     */
    private void getUserPhoto() {

        PostRequest postRequest = EasyHttp.post(this).api(new UserVideoImgGetApi()
                .setBe_user_id("" + SpConfigUtils.getUserId()).setFile_type()
                .setSecurity().setList_rows().setPage());
        postRequest.request(new HttpCallback<HttpData<UserVideoImgGetApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<UserVideoImgGetApi.Bean> data) {
                if (data != null) {
                    if (data.getData().getData().isEmpty()) {

                        llMePhoto.setVisibility(View.VISIBLE);
                        ll_mine_photo.setVisibility(View.GONE);
                    } else {
                        llMePhoto.setVisibility(View.GONE);
                        ll_mine_photo.setVisibility(View.VISIBLE);

                        // Fresh lists are built instead of clearing the old ones; the click lambda
                        // picks up the new mPhotoAllList because it reads the field at tap time.
                        mPhotoList = new ArrayList<>();
                        mPhotoAllList = new ArrayList<>();
                        for (int i = 0; i < data.getData().getData().size(); i++) {
                            mPhotoAllList.add(data.getData().getData().get(i).getFile_path_image());
                        }
                        if (data.getData().getData().size() > 3) {
                            for (int i = 0; i < 3; i++) {
                                mPhotoList.add(data.getData().getData().get(i));
                            }
                            minePhotoAdapter.setNewData(mPhotoList);
                            minePhotoAdapter.setPhotoNum(data.getData().getData().size() - 3);
                        } else {
                            minePhotoAdapter.setNewData(data.getData().getData());
                        }
                    }

                }
            }
        });
    }


    /**
     * Fills the header from the user-center response: id, nickname, circular avatar, and the open,
     * like, fan, follow and visit counters. It also sets is_guild_leader and isGuild for the team
     * entry.
     */
    private void getUserCenter() {
        PostRequest postRequest = EasyHttp.post(this).api(new UserCenterApi());
        postRequest.request(new HttpCallback<HttpData<UserCenterBean>>(this) {
            @Override
            public void onSucceed(HttpData<UserCenterBean> data) {
                if (data == null || data.getData() == null) {
                    return;
                }
                is_guild_leader = data.getData().getIs_guild_leader();
                tvMeId.setText("ID:" + data.getData().getUnique_id());
                isGuild = data.getData().getGuild_id();
                mine_user_name.setText(data.getData().getNickname());
                mine_like_me.setText(data.getData().getOpened_my() + "");
                mine_visitor.setText(data.getData().getMy_opened() + "");
                mine_her_like.setText(data.getData().getFans_num() + "");
                mine_me_like.setText(data.getData().getFollow_num() + "");
                mine_look_me_tv.setText(data.getData().getVisit_num() + "");
                GlideApp.with(getActivity()).load(data.getData().getAvatar()).circleCrop().into(iv_me_avatar);
                // Only ever sets the auth preference to true here; getUserInfo is the call that
                // can also clear it.
                if (data.getData().getIs_verify_video() == 1) {
                    SpConfigUtils.setIsAuth(true);
                }
                if (data.getData().getMobile() != null) {
                    SpConfigUtils.setPhone(data.getData().getMobile());
                }
            }
        });
    }

    /**
     * Mirrors the user's verification, beauty, VIP, level and avatar data into SpConfigUtils,
     * updates photo_lock, then chooses the badge and headwear. It finishes by pushing the profile
     * to the chat SDK and decoding the headwear animation.
     */
    private void getUserInfo() {
        PostRequest postRequest = EasyHttp.post(this).api(new UserInfoApi().setUser_id("" + SpConfigUtils.getUserId()));
        postRequest.request(new HttpCallback<HttpData<UserInfoBean>>(this) {

            @Override
            public void onSucceed(HttpData<UserInfoBean> data) {
                Log.e("用户信息", new Gson().toJson(data));
                if (data == null || data.getData() == null) {
                    return;
                }
                SpConfigUtils.setIsAuth(data.getData().getIs_verify_video() == 1);
                SpConfigUtils.setGoddess(data.getData().getIs_beauty() + "");
                SpConfigUtils.setIsVIP(data.getData().getVip_level());
                SpConfigUtils.setIsVer(data.getData().getIs_verify_video() + "");
                SpConfigUtils.setLevelWealth(data.getData().getWealth_level());
                SpConfigUtils.setLevelCharm(data.getData().getCharm_level());
                SpConfigUtils.setAvatar(data.getData().getAvatar());
                photo_lock = data.getData().getPhoto_lock();
                // For gender 1, is_beauty 1 shows the animated beauty badge and the certificate
                // entry. Otherwise the badge reflects video verification and the entry is hidden.
                // Any other gender hides the entry and leaves the badge as it was.
                if (data.getData().getGender() == 1) {
                    if (data.getData().getIs_beauty() == 1) {
                        tvMeGoddessCertificate.setVisibility(View.VISIBLE);
                        GlideApp.with(getActivity()).asGif().load(R.drawable.beauty).into(mine_auth_iv);
                    } else {
                        if (data.getData().getIs_verify_video() == 1) {
                            mine_auth_iv.setImageResource(R.mipmap.ic_immortal);
                        } else {
                            mine_auth_iv.setImageResource(R.mipmap.ic_immortal_n);
                        }
                        tvMeGoddessCertificate.setVisibility(View.INVISIBLE);
                    }
                } else {
                    tvMeGoddessCertificate.setVisibility(View.INVISIBLE);
                }
                // The headwear view is visible only when a header prop with a non-empty image path
                // is present.
                if (data.getData().getHeader_prop() != null) {
                    if (TextUtils.isEmpty(data.getData().getHeader_prop().getProp_image())) {
                        ivMeHeadwear.setVisibility(View.GONE);
                    } else {
                        ivMeHeadwear.setVisibility(View.VISIBLE);
                    }
                } else {
                    ivMeHeadwear.setVisibility(View.GONE);
                }
                // Runs after the avatar has been saved above, so the chat profile receives the
                // avatar from this response.
                setUserInfo();
                // Decodes the headwear SVGA from the prop image URL and plays it from frame 0 once
                // ready. A missing prop or a path that is not a valid URL throws here and is
                // caught, leaving the headwear without an animation. Decode errors are ignored.
                try {
                    SVGAParser parser = new SVGAParser(getContext());
                    parser.decodeFromURL(new java.net.URL(data.getData().getHeader_prop().getProp_image()), new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                            // The decode completes asynchronously; the check keeps it from
                            // touching the view field if that field is null.
                            if (ivMeHeadwear != null) {
                                ivMeHeadwear.setVideoItem(svgaVideoEntity);
                                ivMeHeadwear.stepToFrame(0, true);
                            }
                        }

                        @Override
                        public void onError() {
                        }
                    }, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Pushes the nickname, avatar and gender stored in SpConfigUtils, with a fixed signature, to
     * the chat SDK's own profile for the logged-in chat user. Success and failure are both
     * ignored, so a failed update goes unnoticed.
     */
    private void setUserInfo() {
        EMUserInfo userInfo = new EMUserInfo();
        userInfo.setUserId(EMClient.getInstance().getCurrentUser());
        userInfo.setNickname(SpConfigUtils.getNickName());
        userInfo.setAvatarUrl(SpConfigUtils.getAvatar());
        userInfo.setSignature("坚持就是胜利");
        userInfo.setGender(SpConfigUtils.getGender());
        EMClient.getInstance().userInfoManager().updateOwnInfo(userInfo, new EMValueCallBack<String>() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onError(int i, String s) {
            }
        });
    }

    /**
     * Returns the opposite of the base-class setting, so this tab inverts whatever the
     * TitleBarFragment default is.
     */
    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }
}
