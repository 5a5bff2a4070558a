/*
 * Shows an incoming voice or video call invitation built from a serialized CallBean, loops a
 * ringtone while it waits, and lets the user accept or refuse. Refusing sends a refuse command
 * message to the other side and closes the screen. Accepting posts a "connect" record to the
 * server and, on success, opens VoiceCallActivity with a new bean for the answering side. If the
 * server rejects the connect with a message mentioning balance, the wallet is fetched and a
 * recharge dialog is shown, fed by pay-type and amount lists loaded in initData.
 * SelfCallStatus.SELF_CALL_STATUS is set to 2 while the invitation shows and to 1 when it ends by
 * refusal, cancel or timeout.
 */
package com.elvevan.blindbox.ui.activity;

import android.media.MediaPlayer;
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
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.Permissions;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.app.AppApplication;
import com.elvevan.blindbox.easeutil.CallBean;
import com.elvevan.blindbox.easeutil.CallType;
import com.elvevan.blindbox.easeutil.EaseMessageUtil;
import com.elvevan.blindbox.easeutil.SelfCallStatus;
import com.elvevan.blindbox.http.api.CallApi;
import com.elvevan.blindbox.http.api.PayOrderApi;
import com.elvevan.blindbox.http.api.PayTypeListApi;
import com.elvevan.blindbox.http.api.RechargeNumListApi;
import com.elvevan.blindbox.http.api.WalletInfoApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.http.model.PayAlipayResult;
import com.elvevan.blindbox.other.OtherUtil;
import com.elvevan.blindbox.other.PaymentHelper;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.bean.PayAmountEntity;
import com.elvevan.blindbox.ui.dialog.PayWebViewDialog;
import com.elvevan.blindbox.ui.dialog.RechargeDialog;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class VoiceCallInviteActivity extends AppActivity {

    private ImageView mCallInviteUserIconIv, mCallInviteBgIv;
    private TextView mCallInviteUserNameTv, mCallInviteTipsTv;
    /**
     * Read from the launching intent in initView; onClick and callStatus dereference it, so it
     * must be non-null before either button is pressed.
     */
    private CallBean callBean = null;
    /**
     * Kept as a field so the WeChat web-view pay dialog builder stays referenced after it is
     * shown.
     */
    private PayWebViewDialog.Builder mPayWebViewDialog;
    /**
     * Created in initData and filled asynchronously, so it is null before initData and may still
     * be empty when the recharge dialog receives it.
     */
    private List<RechargeNumListApi.Bean> mPayRecharge;
    /**
     * Same lifecycle as mPayRecharge: created in initData and filled by getPayTypeList when that
     * response arrives.
     */
    private List<PayTypeListApi.Bean> mPayType;

    /**
     * The bean travels as a Serializable extra under the key "callBean", the same key initView
     * reads back.
     */
    public static void start(CallBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("callBean", bean);
        ActivityUtils.startActivity(bundle, VoiceCallInviteActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_call_invite;
    }

    @Override
    protected void initView() {
        mCallInviteUserIconIv = findViewById(R.id.call_invite_iv);
        mCallInviteBgIv = findViewById(R.id.voice_invite_bg_iv);
        mCallInviteUserNameTv = findViewById(R.id.call_invite_username);
        mCallInviteTipsTv = findViewById(R.id.voice_call_tips_tv);
        callBean = (CallBean) getIntent().getExtras().getSerializable("callBean");
        if (callBean != null) {
            // State 2 marks an invitation on screen; the refuse button and the cancel and timeout
            // events reset it to 1.
            SelfCallStatus.SELF_CALL_STATUS = 2;
            mCallInviteUserNameTv.setText(callBean.getUserName());
            Glide.with(this).load(callBean.getUserIcon())
                    .circleCrop()
                    .error(R.drawable.ease_default_avatar)
                    .into(mCallInviteUserIconIv);
            // The same avatar URL is loaded a second time, center-cropped to fill the background,
            // while the first load is circle-cropped for the icon.
            Glide.with(this).load(callBean.getUserIcon())
                    .centerCrop()
                    .error(R.drawable.ease_default_avatar)
                    .into(mCallInviteBgIv);
            // The ringtone starts only when a bean arrived; onStop stops and releases it.
            playMusic();
            // Any call type other than VIDEO_CALL gets the voice-call wording.
            if (callBean.getCallType() == CallType.VIDEO_CALL) {
                mCallInviteTipsTv.setText(callBean.getUserName() + "邀请您进行视频通话");
            } else {
                mCallInviteTipsTv.setText(callBean.getUserName() + "邀请您进行语音通话");
            }
        }
        setOnClickListener(R.id.voice_invite_accept_ll, R.id.voice_invite_refuse_ll);
    }

    /**
     * Tells the server this side accepted, as a "connect" node with total time "0", user ids
     * derived from the bean's hxName and inviteHxName, and callType "video" or "voice" from the
     * accept method. On success it opens the call screen and finishes, so Back does not return to
     * the invitation.
     */
    private void callStatus(String callType) {
        EasyHttp.post(this)
                .api(new CallApi()
                        .setFrom_user_id(OtherUtil.getUserId(callBean.getHxName()))
                        .setTo_user_id(OtherUtil.getUserId(callBean.getInviteHxName()))
                        .setRocess_node("connect")
                        .setTotal_time("0").setStreamid(callBean.getChannelName())
                        .setType(callType)
                        .setVoice_id("0"))
                .request(new OnHttpListener<HttpData<CallApi.CallBean>>() {
                    @Override
                    public void onSucceed(HttpData<CallApi.CallBean> result) {
                        Log.e("60秒扣费-----", result.toString());
                        // A fresh bean is built rather than reusing callBean: channel, names, icon
                        // and stream id are copied, then the CALL_USER_BEIJIAO role and
                        // ACTION_ANSWER are set for the call screen.
                        CallBean bean = new CallBean();
                        bean.setCallType(callBean.getCallType());
                        bean.setChannelName(callBean.getChannelName());
                        bean.setHxName(callBean.getHxName());
                        bean.setUserName(callBean.getUserName());
                        bean.setUserIcon(callBean.getUserIcon());
                        bean.setCallUserType(CallType.CallUserType.CALL_USER_BEIJIAO);
                        bean.setCallUser(CallType.CallUser.CALL_USER_BEIJIAO_STRING);
                        bean.setAction(CallType.CallAction.ACTION_ANSWER);
                        bean.setInviteHxName(callBean.getInviteHxName());
                        bean.setStreamId(callBean.getStreamId());
                        VoiceCallActivity.start(bean);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                        // Only a failure whose message contains "余额" (balance) goes on to the
                        // wallet refresh and recharge dialog; any other failure ends with the
                        // toast.
                        if (e.getMessage().contains("余额")) {
                            getWalletInfo();
                        }
                    }
                });

    }

    /**
     * Caches the returned money and score in SpConfigUtils, then opens the recharge dialog with
     * that money; a null response or null data leaves nothing shown.
     */
    private void getWalletInfo() {
        EasyHttp.post(this)
                .api(new WalletInfoApi())
                .request(new HttpCallback<HttpData<WalletInfoApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<WalletInfoApi.Bean> result) {
                        if (result != null && result.getData() != null) {
                            SpConfigUtils.setUserDiamond(result.getData().getMoney());
                            SpConfigUtils.setUserInte(result.getData().getScore());
                            showRechargeDialog(result.getData().getMoney());
                        }
                    }
                });
    }

    private void showRechargeDialog(String money) {
        // The dialog is shown before its title, money and lists are set, so those setters act on
        // an already visible dialog.
        RechargeDialog rechargeDialog = new RechargeDialog(getActivity(), R.style.home_vip_dialog);
        rechargeDialog.show();
        rechargeDialog.setTitleTips("哎呀,钻石只够一分钟通话了");
        rechargeDialog.setMoney(money);
        rechargeDialog.setPayRechargeNum(mPayRecharge);
        rechargeDialog.setPayType(mPayType);
        // Picking an amount and pay type starts the order request first and then dismisses the
        // dialog.
        rechargeDialog.setPayTypeOnSelectListener(new RechargeDialog.PayOnSelectListener() {
            @Override
            public void pay(String price, String payType) {
                getPayOrder(price, payType);
                rechargeDialog.dismiss();
            }
        });
    }


    /**
     * 获取支付类型
     */
    private void getPayTypeList() {
        // Called once from initData; addAll appends, so a second call would duplicate entries.
        EasyHttp.post(this)
                .api(new PayTypeListApi())
                .request(new HttpCallback<HttpData<List<PayTypeListApi.Bean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<PayTypeListApi.Bean>> result) {
                        if (result != null) {
                            mPayType.addAll(result.getData());
                        }
                    }
                });
    }

    /**
     * 获取充值数量
     */
    private void getRechargeNum() {
        // Like getPayTypeList, this runs once from initData and appends to the list the recharge
        // dialog receives.
        EasyHttp.post(this)
                .api(new RechargeNumListApi())
                .request(new HttpCallback<HttpData<List<RechargeNumListApi.Bean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<RechargeNumListApi.Bean>> result) {
                        if (result != null) {
                            mPayRecharge.addAll(result.getData());
                        }
                    }
                });
    }

    /**
     * 获取支付订单
     */
    private void getPayOrder(String price, String payType) {
        // The pay type picks both the request and the response shape: "alipay_app" returns an
        // order string for the Alipay SDK, "wechat_pfb" a bean whose pay_url opens in a web-view
        // dialog, and "wechat_app" a PayAmountEntity handed to PaymentHelper. Any other type sends
        // no request.
        if ("alipay_app".equals(payType)) {
            /*支付宝*/
            EasyHttp.post(this)
                    .api(new PayOrderApi().setType(payType).setAct("recharge").setAmount(price).setDevice_id())
                    .request(new HttpCallback<HttpData<String>>(this) {
                        @Override
                        public void onSucceed(HttpData<String> result) {
                            if (result != null) {
                                setAlipay(result.getData());
                            }
                        }
                    });
        } else if ("wechat_pfb".equals(payType)) {
            /*微信*/
            EasyHttp.post(this)
                    .api(new PayOrderApi().setType(payType).setAct("recharge").setAmount(price).setDevice_id())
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
            /*微信*/
            EasyHttp.post(this)
                    .api(new PayOrderApi().setType(payType).setAct("recharge").setAmount(price).setDevice_id())
                    .request(new HttpCallback<HttpData<PayAmountEntity>>(this) {
                        @Override
                        public void onSucceed(HttpData<PayAmountEntity> result) {
                            if (result != null) {
                                PaymentHelper paymentHelper = new PaymentHelper();
                                paymentHelper.startWeChatPay(VoiceCallInviteActivity.this, result.getData());
                            }
                        }
                    });
        }
    }

    private void setAlipay(String result) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and hands its result
        // map to mHandler under what = 1001.
        new Thread(() -> {
            PayTask alipay = new PayTask(getActivity());
            Map<String, String> resultApp = alipay.payV2(result, true);
            Message msg = new Message();
            msg.what = 1001;
            msg.obj = resultApp;
            mHandler.sendMessage(msg);
        }).start();
    }

    /**
     * Created during field initialization on the main thread, so handleMessage runs on the main
     * thread and may show toasts.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                PayAlipayResult payResult = new PayAlipayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // Only a resultStatus of "9000" counts as success; any other value, including
                // null, is logged and reported as a failed payment.
                if (TextUtils.equals(resultStatus, "9000")) {
                    toast("支付成功");
                } else {
                    Log.e("handleMessage.........", resultStatus);
                    toast("支付失败");
                }
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The refuse message carries only ACTION_REFUSE and is sent to callBean's hxName
            // before the screen closes.
            case R.id.voice_invite_refuse_ll:
                SelfCallStatus.SELF_CALL_STATUS = 1;
                CallBean refuseBean = new CallBean();
                refuseBean.setAction(CallType.CallAction.ACTION_REFUSE);
                EaseMessageUtil.sendCmdMessage(new Gson().toJson(refuseBean), callBean.getHxName(), null);
                finish();
                break;
            // The call type decides which permission set is declared before the connect request.
            case R.id.voice_invite_accept_ll:
                if (callBean.getCallType() == CallType.VIDEO_CALL) {
                    acceptVideoCall();
                } else {
                    acceptCall();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Video declares camera and record-audio permissions, voice only record-audio; both end in
     * callStatus with their type string.
     */
    @Permissions({"android.permission.CAMERA", "android.permission.RECORD_AUDIO"})
    private void acceptVideoCall() {
        callStatus("video");
    }

    @Permissions({"android.permission.RECORD_AUDIO"})
    private void acceptCall() {
        callStatus("voice");
    }

    @Override
    protected void initData() {
        mPayRecharge = new ArrayList<>();
        mPayType = new ArrayList<>();
        getPayTypeList();
        getRechargeNum();
        // Observers are bound to this activity's lifecycle; a cancel from the caller or a timeout
        // resets the call status to 1, toasts and closes the invitation.
        LiveEventBus.get("refuse_cancel", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        SelfCallStatus.SELF_CALL_STATUS = 1;
                        ToastUtils.showShort("对方取消了通话邀请");
                        finish();
                    }
                });
        LiveEventBus.get("rtm_timeout", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        SelfCallStatus.SELF_CALL_STATUS = 1;
                        ToastUtils.showShort("对方呼叫超时");
                        finish();
                    }
                });
        // Each query on "self_call_status" is answered by posting an empty string to
        // "self_call_status_result".
        LiveEventBus.get("self_call_status", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        LiveEventBus.get("self_call_status_result").post("");
                    }
                });
    }

    private int countTime = 15;
    private TimerTask timerTask = null;
    private Timer timer = null;

    @Override
    protected void onStop() {
        super.onStop();
        stopPlay();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Null when no ringtone is playing; playMusic creates it and stopPlay clears it.
     */
    private MediaPlayer mPlayer = null;

    /**
     * 效果音
     */
    private void playMusic() {
        try {
            // The null check keeps a second call from starting another looping player.
            if (mPlayer == null) {
                // Built from the application context, not the activity.
                mPlayer = MediaPlayer.create(AppApplication.getInstance(), R.raw.call_come);
                mPlayer.setLooping(true); // 循环播放
                mPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopPlay() {
        // Stop, release, then null, so repeated calls do nothing and playMusic could create a
        // fresh player.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }
}
