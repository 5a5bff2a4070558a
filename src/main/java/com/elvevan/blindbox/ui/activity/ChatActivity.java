/*
 * Hosts a one-to-one chat screen: it reads the conversation id, chat type and name from the
 * launching intent, embeds a ChatFragment built from the same id and type, and fills a header with
 * the peer's nickname and online status. Event-bus messages from other screens drive side
 * features: a record-audio permission prompt, inserting a recharge message, opening a recharge
 * dialog after a wallet refresh, and playing gift animations. Pay types and recharge amounts are
 * fetched in initData into lists the recharge dialog reads later. A chosen amount becomes an order
 * handed to Alipay, a web-view pay dialog or WeChat by pay type, with Alipay reporting back
 * through mHandler.
 */
package com.elvevan.blindbox.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.db.SqlLiteHelperManager;
import com.elvevan.blindbox.easeutil.EaseMessageUtil;
import com.elvevan.blindbox.easeutil.FetchUserInfoList;
import com.elvevan.blindbox.easeutil.GiftSvgaBean;
import com.elvevan.blindbox.http.api.PayOrderApi;
import com.elvevan.blindbox.http.api.PayTypeListApi;
import com.elvevan.blindbox.http.api.RechargeNumListApi;
import com.elvevan.blindbox.http.api.UserInfoApi;
import com.elvevan.blindbox.http.api.WalletInfoApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.http.model.PayAlipayResult;
import com.elvevan.blindbox.other.OtherUtil;
import com.elvevan.blindbox.other.PaymentHelper;
import com.elvevan.blindbox.other.SvgaUtils;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.bean.PayAmountEntity;
import com.elvevan.blindbox.ui.dialog.MenuDialog;
import com.elvevan.blindbox.ui.dialog.PayWebViewDialog;
import com.elvevan.blindbox.ui.dialog.PermissionTipsDialog;
import com.elvevan.blindbox.ui.dialog.RechargeDialog;
import com.elvevan.blindbox.ui.fragment.ChatFragment;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.shape.view.ShapeView;
import com.hjq.toast.ToastUtils;
import com.hyphenate.chat.EMUserInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatActivity extends AppActivity {
    private ChatFragment fragment;
    /**
     * Peer identifier; OtherUtil.getUserId derives the numeric user id from it for profile,
     * feedback and user-info requests.
     */
    private String conversationId;
    /**
     * Defaults to 1 when the launching intent carries no chatType extra.
     */
    private int chatType;
    private TextView mChatMessageTitleTv;
    private TextView chat_message_zy_tv;
    private TextView mChatUserStatusTv;
    private ShapeView mChatUserStatusSv;
    private ImageView mIvGiftAnim;
    private TextView mTvGiftName;
    private SVGAImageView mVideoCallSvga;
    private SvgaUtils svgaUtils;
    /**
     * Stays null until getUserInfo succeeds; the menu's profile entry does nothing while it is
     * null.
     */
    private UserInfoApi.Bean userBean;//用户信息
    private int mWindowHeight = 0;
    private String nickName = "";
    /**
     * Both lists are created in initData and are empty until their list requests return, so a
     * recharge dialog opened earlier gets no options.
     */
    private List<RechargeNumListApi.Bean> mPayRecharge;
    private List<PayTypeListApi.Bean> mPayType;
    private PayWebViewDialog.Builder mPayWebViewDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The extra keys here must match the keys initView reads back.
     */
    public static void actionStart(Context context, String conversationId, int chatType, String chat_name) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("conversationId", conversationId);
        intent.putExtra("chatType", chatType);
        intent.putExtra("chat_name", chat_name);
        context.startActivity(intent);
    }

    /**
     * Must run after initView has read conversationId and chatType, since the fragment arguments
     * copy those fields.
     */
    private void initChatFragment() {

        fragment = new ChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("conversationId", conversationId);
        bundle.putInt("chatType", chatType);
        fragment.setArguments(bundle);
        // replace, rather than add, leaves a single fragment in the container even if this runs
        // again.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment, "chat").commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initView() {
        mChatMessageTitleTv = findViewById(R.id.chat_message_title_tv);
        chat_message_zy_tv = findViewById(R.id.chat_message_zy_tv);
        mChatUserStatusTv = findViewById(R.id.chat_user_status_tv);
        mChatUserStatusSv = findViewById(R.id.chat_user_status_sv);
        mIvGiftAnim = findViewById(R.id.iv_gift_anim);
        mTvGiftName = findViewById(R.id.tv_gift_name);
        mVideoCallSvga = findViewById(R.id.video_call_svga);
        conversationId = getIntent().getStringExtra("conversationId");
        nickName = getIntent().getStringExtra("chat_name");
        chatType = getIntent().getIntExtra("chatType", 1);

        // Cached profile from the local database wins over the intent name; on a miss the id is
        // queued with FetchUserInfoList and the intent name is kept for now.
        EMUserInfo emUserInfo = SqlLiteHelperManager.getInstance().queryUserByUserId(conversationId);
        if (emUserInfo != null) {
            nickName = emUserInfo.getNickName();
        } else {
            FetchUserInfoList.getInstance().addUserId(conversationId);
        }

        // Title falls back to the raw conversation id when no name is known; getUserInfo later
        // overwrites it with the server nickname.
        if (!TextUtils.isEmpty(nickName)) {
            mChatMessageTitleTv.setText(nickName);
        } else {
            mChatMessageTitleTv.setText(conversationId);
        }
        initChatFragment();
        //ta主页
        chat_message_zy_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The derived user id is parsed with Integer.parseInt, so it has to be plain
                // numeric text.
                PersonalCenterActivity.start(ChatActivity.this, Integer.parseInt(OtherUtil.getUserId(conversationId)), 1, "bbs");
            }
        });
        setOnClickListener(R.id.chat_message_back_iv);
        svgaUtils = new SvgaUtils(this, mVideoCallSvga);
        // The animator is set up here so startAnimator in the gift observer can play SVGA files
        // later.
        svgaUtils.initAnimator();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.chat_message_back_iv) {
            // Both this button and the system back key post refresh_msg, so refresh_msg observers
            // are told whenever the chat closes.
            LiveEventBus.get("refresh_msg").post("");
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        LiveEventBus.get("refresh_msg").post("");
        super.onBackPressed();
    }

    @Override
    protected void initData() {
        getUserInfo();
        // The lists must exist before the two requests below start, because their success
        // callbacks call addAll on them.
        mPayRecharge = new ArrayList<>();
        mPayType = new ArrayList<>();

        getPayTypeList();
        getRechargeNum();
        // Observers are bound to this activity's lifecycle and stop receiving events once it is
        // destroyed.
        LiveEventBus.get("record_permission", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // 检查是否获取到了录音权限
                if (!XXPermissions.isGranted(getActivity(), Permission.RECORD_AUDIO)) {
                    PermissionTipsDialog permissionTipsDialog = new PermissionTipsDialog(getActivity(), R.style.home_vip_dialog);
                    permissionTipsDialog.show();
                    permissionTipsDialog.setTitleTips("权限说明");
                    permissionTipsDialog.setInfo("录音权限：允许和ta访问您的录音权限来实现向对方发送语音消息");
                    XXPermissions.with(getActivity()).permission(Permission.RECORD_AUDIO)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {

                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    ToastUtils.show("你拒绝了权限，无法使用录音权限");
                                }
                            });
                }
            }
        });

        LiveEventBus.get("send_msg_error", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // The inserted recharge message uses whatever the header currently shows, server
                // nickname or fallback, as its name.
                EaseMessageUtil.insertRechargeMessage(mChatMessageTitleTv.getText().toString(), conversationId);
                // Posting send_msg_success lets its observers react to the newly inserted message.
                LiveEventBus.get("send_msg_success").post("");
            }
        });
        //充值拉起插入充值消息
        LiveEventBus.get("recharge_insert_message", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                EaseMessageUtil.insertRechargeMessage(mChatMessageTitleTv.getText().toString(), conversationId);
                LiveEventBus.get("send_msg_success").post("");
            }
        });

        LiveEventBus.get("open_recharge_dialog", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Fetches the wallet first so the dialog opens with a current balance, not the
                // stored one.
                getWalletInfo();
            }
        });
        LiveEventBus.get("send_msg_svga", GiftSvgaBean.class).observe(this, new Observer<GiftSvgaBean>() {
            @Override
            public void onChanged(GiftSvgaBean it) {
                if (it != null) {
                    // Only URLs ending in "svga" go through the SVGA player. Anything else is
                    // loaded by Glide as an image with a caption, for example gift name "Rose"
                    // with count 3 gives "收到Rose x3".
                    if (it.getSvgaUrl().endsWith("svga")) {
                        svgaUtils.startAnimator(it.getSvgaUrl());
                    } else {
                        Glide.with(ChatActivity.this).load(it.getSvgaUrl()).into(mIvGiftAnim);
                        mTvGiftName.setText("收到" + it.getGiftName() + " x" + it.getGiftNum());
                        OtherUtil.startCenter(mIvGiftAnim);
                        OtherUtil.startCenter(mIvGiftAnim);
                    }
                }
            }
        });


    }

    private void getWalletInfo() {
        EasyHttp.post(this)
                .api(new WalletInfoApi())
                .request(new HttpCallback<HttpData<WalletInfoApi.Bean>>(this) {
                             @Override
                             public void onSucceed(HttpData<WalletInfoApi.Bean> result) {
                                 // Money and score are saved to preferences before the dialog
                                 // opens. A null result or data leaves both unchanged and shows no
                                 // dialog.
                                 if (result != null && result.getData() != null) {
                                     SpConfigUtils.setUserDiamond(result.getData().getMoney());
                                     SpConfigUtils.setUserInte(result.getData().getScore());
                                     showRechargeDialog(result.getData().getMoney());
                                 }
                             }
                         }
                );
    }

    /**
     * The dialog is shown before its setters run. The pay callback starts the order request and
     * then dismisses the dialog.
     */
    private void showRechargeDialog(String money) {
        RechargeDialog rechargeDialog = new RechargeDialog(getActivity(), R.style.home_vip_dialog);
        rechargeDialog.show();
        rechargeDialog.setTitleTips("哎呀,钻石不够了!");
        rechargeDialog.setMoney(money);
        rechargeDialog.setPayRechargeNum(mPayRecharge);
        rechargeDialog.setPayType(mPayType);
        rechargeDialog.setPayTypeOnSelectListener(new RechargeDialog.PayOnSelectListener() {
            @Override
            public void pay(String price, String payType) {
                getPayOrder(price, payType);
                rechargeDialog.dismiss();

            }
        });
    }

    /**
     * All three branches send the same order fields but read different response shapes: an order
     * string for Alipay, a bean with a pay URL for the web-view flow, and a PayAmountEntity for
     * the WeChat app flow. Any other payType sends no request.
     */
    private void getPayOrder(String price, String payType) {
        if ("alipay_app".equals(payType)) {
            EasyHttp.post(this)
                    .api(new PayOrderApi()
                            .setType(payType)
                            .setAct("recharge")
                            .setAmount(price)
                            .setDevice_id()
                    )
                    .request(new HttpCallback<HttpData<String>>(this) {

                        @Override
                        public void onSucceed(HttpData<String> result) {
                            if (result != null) {
                                setAlipay(result.getData());
                            }
                        }

                    });
        } else if ("wechat_pfb".equals(payType)) {
            EasyHttp.post(this)
                    .api(new PayOrderApi()
                            .setType(payType)
                            .setAct("recharge")
                            .setAmount(price)
                            .setDevice_id()
                    )
                    .request(new HttpCallback<HttpData<PayOrderApi.Bean>>(this) {

                        @Override
                        public void onSucceed(HttpData<PayOrderApi.Bean> result) {
                            if (result != null) {
                                mPayWebViewDialog = new PayWebViewDialog.Builder(getActivity());
                                mPayWebViewDialog.setData(payType, result.getData().getPay_url());
                                mPayWebViewDialog.show();
                            }
                        }

                    });
        } else if ("wechat_app".equals(payType)) {
            EasyHttp.post(this)
                    .api(new PayOrderApi()
                            .setType(payType)
                            .setAct("recharge")
                            .setAmount(price)
                            .setDevice_id()
                    )
                    .request(new HttpCallback<HttpData<PayAmountEntity>>(this) {

                        @Override
                        public void onSucceed(HttpData<PayAmountEntity> result) {
                            if (result != null) {
                                PaymentHelper paymentHelper = new PaymentHelper();
                                paymentHelper.startWeChatPay(ChatActivity.this, result.getData());
                            }
                        }

                    });
        }

    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. The raw result map is
     * passed to mHandler with what set to 1001.
     */
    private void setAlipay(String result) {
        Thread payThread = new Thread(() -> {
            PayTask alipay = new PayTask(getActivity());
            Map<String, String> rawAlipayResult = alipay.payV2(result, true);
            Message msg = new Message();
            msg.what = 1001;
            msg.obj = rawAlipayResult;
            mHandler.sendMessage(msg);
        });
        payThread.start();
    }

    /**
     * Created during activity construction, so it handles messages on that thread's looper and can
     * show toasts after the worker thread posts.
     */
    Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 1001 is the same message code setAlipay sets, so only Alipay results take this
                // branch.
                case 1001:
                    @SuppressWarnings("unchecked")
                    PayAlipayResult payResult = new PayAlipayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        toast("支付成功");
                    } else {
                        //输出日志
                        Log.e("handleMessage.........", resultStatus);
                        toast("支付失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void getPayTypeList() {
        EasyHttp.post(this)
                .api(new PayTypeListApi()
                )
                .request(new HttpCallback<HttpData<List<PayTypeListApi.Bean>>>(this) {

                    @Override
                    public void onSucceed(HttpData<List<PayTypeListApi.Bean>> result) {
                        if (result != null) {
                            // addAll appends to the list. initData calls this request, so each
                            // call adds its results to what is already there.
                            mPayType.addAll(result.getData());
                        }
                    }

                });
    }

    private void getRechargeNum() {
        EasyHttp.post(this)
                .api(new RechargeNumListApi()
                )
                .request(new HttpCallback<HttpData<List<RechargeNumListApi.Bean>>>(this) {

                    @Override
                    public void onSucceed(HttpData<List<RechargeNumListApi.Bean>> result) {
                        if (result != null) {
                            mPayRecharge.addAll(result.getData());
                        }
                    }

                });
    }

    @Override
    public void onTitleClick(View v) {
    }

    /**
     * Position 0 opens the profile with userBean's is_open_box flag and is skipped until user info
     * has loaded. Position 1 opens the feedback form for reporting this user.
     */
    @Override
    public void onRightClick(View view) {
        List<String> data = new ArrayList<>();
        data.add("进ta主页");
        data.add("投诉");
        new MenuDialog.Builder(this)
                .setCancel(getString(R.string.common_cancel))
                // 设置数据
                .setList(data)
                // 设置监听
                .setListener(new MenuDialog.OnListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, int position, Object object) {
                        switch (position) {
                            case 0:
                                //拉起他的主页
                                if (userBean == null) {
                                    break;
                                }
                                PersonalCenterActivity.start(ChatActivity.this, Integer.parseInt(OtherUtil.getUserId(conversationId)), userBean.getIs_open_box(), "other");
                                break;
                            case 1:
                                FeedbackActivity.start(ChatActivity.this, ("" + OtherUtil.getUserId(conversationId)), "user", "举报用户");
                                break;
                        }
                    }
                })
                .show();

    }

    /**
     * On success the server nickname replaces the title. An invisible user always shows offline in
     * gray. A visible user shows online in green only when room_online_status reports 1.
     */
    private void getUserInfo() {
        EasyHttp
                .post(this)
                .api(new UserInfoApi()
                        .setUser_id(OtherUtil.getUserId(conversationId))
                )
                .request(new OnHttpListener<HttpData<UserInfoApi.Bean>>() {

                    @Override
                    public void onSucceed(HttpData<UserInfoApi.Bean> result) {
                        // Stores the bean that the right-hand menu checks before opening the
                        // profile.
                        if (result != null) {
                            userBean = result.getData();
                            mChatMessageTitleTv.setText(result.getData().getNickname());
                            //用户是否开启隐身 0=未开启,1=开启
                            if (result.getData().getIs_invisible() == 0) {
                                if (result.getData().getRoom_online_status().getIs_online() == 1) {
                                    mChatUserStatusTv.setText("在线");
                                    mChatUserStatusSv.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.green)).intoBackground();
                                    mChatUserStatusTv.setTextColor(getResources().getColor(R.color.green));
                                } else {
                                    mChatUserStatusTv.setText("离线");
                                    mChatUserStatusSv.getShapeDrawableBuilder().setSolidColor(getActivity().getResources().getColor(R.color.gray)).intoBackground();
                                    mChatUserStatusTv.setTextColor(getResources().getColor(R.color.gray));
                                }
                            } else {
                                mChatUserStatusTv.setText("离线");
                                mChatUserStatusSv.getShapeDrawableBuilder().setSolidColor(getActivity().getResources().getColor(R.color.gray)).intoBackground();
                                mChatUserStatusTv.setTextColor(getResources().getColor(R.color.gray));
                            }
                        }
                    }

                    // Failure leaves the cached title and default status as they are, and userBean
                    // stays null.
                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

}
