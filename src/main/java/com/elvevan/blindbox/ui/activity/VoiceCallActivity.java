/*
 * Runs one call screen for either side, as decided by the CallBean in the intent. The caller shows
 * a waiting text and arms a 60-second timeout, while the callee counts as connected at once. Both
 * sides join the CallBean's channel through Agora RtcEngine, where the peer joining connects the
 * call and the peer leaving ends it. Outside end events arrive as LiveEventBus keys that toast and
 * finish. Our own hangup, cancel or timeout is sent to the peer as a JSON CallBean in a CMD
 * message. SelfCallStatus.SELF_CALL_STATUS is 2 while this screen lives and is reset to 1 in
 * onDestroy.
 */
package com.elvevan.blindbox.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.easeutil.CallBean;
import com.elvevan.blindbox.easeutil.CallType;
import com.elvevan.blindbox.easeutil.EaseMessageUtil;
import com.elvevan.blindbox.easeutil.SelfCallStatus;
import com.google.gson.Gson;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.domain.EaseUser;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.Locale;

import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;

/**
 * 通话界面：主叫等待对方接听（60 秒无应答算超时），被叫进入即通话；双方在 channelName 频道里通话，
 * 挂断、取消、超时通过环信 CMD 消息告诉对方，对方的忙线、拒绝、挂断、余额不足由 ChatPresenter 转来
 */
public final class VoiceCallActivity extends AppActivity {

    /**
     * In milliseconds: 60 seconds.
     */
    private static final long CALL_TIMEOUT = 60 * 1000;

    private ImageView mCallIconIv, mCallBgIv;
    private TextView mCallNameTv, mCallStatusTv;
    private CallBean callBean;
    /**
     * Lets onConnected run its body once, even when both the callee path in initData and
     * onUserJoined call it.
     */
    private boolean connected;
    /**
     * Elapsed talk time in whole seconds, advanced by mTickRunnable.
     */
    private int seconds;
    private RtcEngine mRtcEngine;

    public static void start(CallBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("callBean", bean);
        ActivityUtils.startActivity(bundle, VoiceCallActivity.class);
    }

    /**
     * Cancelled in onConnected, so it fires only when no connection happens within CALL_TIMEOUT.
     */
    private final Runnable mTimeoutRunnable = () -> {
        sendAction(CallType.CallAction.ACTION_TIMEOUT);
        toast("对方无应答");
        finish();
    };

    private final Runnable mTickRunnable = new Runnable() {
        @Override
        public void run() {
            seconds++;
            showCallTime();
            // Re-posts itself every second until callbacks are removed in onDestroy.
            postDelayed(this, 1000);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_call;
    }

    @Override
    protected void initView() {
        mCallIconIv = findViewById(R.id.voice_call_icon_iv);
        mCallBgIv = findViewById(R.id.voice_call_bg_iv);
        mCallNameTv = findViewById(R.id.voice_call_name_tv);
        mCallStatusTv = findViewById(R.id.voice_call_status_tv);
        callBean = (CallBean) getIntent().getExtras().getSerializable("callBean");
        // Marks this device as in a call; onDestroy sets it back to 1.
        SelfCallStatus.SELF_CALL_STATUS = 2;
        // 被叫看到主叫的资料（在 CallBean 里），主叫看到被叫在本机的资料
        String name = callBean.getUserName();
        String icon = callBean.getUserIcon();
        if (isCaller()) {
            // Without a user provider or a known user, the name shows the peer's account and the
            // avatar uses the error image.
            EaseUser user = EaseIM.getInstance().getUserProvider() == null ? null
                    : EaseIM.getInstance().getUserProvider().getUser(getPeer());
            name = user == null ? getPeer() : user.getNickname();
            icon = user == null ? null : user.getAvatar();
        }
        mCallNameTv.setText(name);
        // A null or failing icon shows ease_default_avatar in both the round icon and the
        // background.
        Glide.with(this).load(icon).circleCrop().error(R.drawable.ease_default_avatar).into(mCallIconIv);
        Glide.with(this).load(icon).centerCrop().error(R.drawable.ease_default_avatar).into(mCallBgIv);
        setOnClickListener(R.id.voice_call_hangup_ll);
    }

    @Override
    protected void initData() {
        // Joined before the caller/callee split, so both sides enter the channel.
        joinChannel();
        if (isCaller()) {
            mCallStatusTv.setText(callBean.getCallType() == CallType.VIDEO_CALL ? "正在等待对方接受视频通话..." : "正在等待对方接受语音通话...");
            // Caller only: with no answer within CALL_TIMEOUT, mTimeoutRunnable sends
            // ACTION_TIMEOUT and closes.
            postDelayed(mTimeoutRunnable, CALL_TIMEOUT);
        } else {
            onConnected();
        }
        observeEnd("rtm_busy", "对方正忙，请稍后再拨");
        observeEnd("refuse_invite", "对方拒绝了通话");
        observeEnd("rtm_hangup", "对方已挂断");
        observeEnd("fee_error", "余额不足，通话已结束");
        // Replies to each self_call_status event with an empty post on self_call_status_result for
        // as long as this screen lives.
        LiveEventBus.get("self_call_status", String.class).observe(this, s -> LiveEventBus.get("self_call_status_result").post(""));
    }

    private void observeEnd(String key, String tips) {
        // Bound to this activity's lifecycle, so the observers go away when it is destroyed.
        LiveEventBus.get(key, String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                toast(tips);
                finish();
            }
        });
    }

    private boolean isCaller() {
        return callBean.getCallUserType() == CallType.CallUserType.CALL_USER_ZHUJIAO;
    }

    /** 对方的环信账号 */
    private String getPeer() {
        // The caller's peer is the invitee (inviteHxName), and the callee's peer is the caller
        // (hxName).
        return isCaller() ? callBean.getInviteHxName() : callBean.getHxName();
    }

    private void onConnected() {
        if (connected) {
            return;
        }
        connected = true;
        // Cancels the caller's pending timeout once the call is up.
        HANDLER.removeCallbacks(mTimeoutRunnable, this);
        showCallTime();
        postDelayed(mTickRunnable, 1000);
    }

    private void showCallTime() {
        // For example, 125 seconds shows "通话中 02:05".
        mCallStatusTv.setText(String.format(Locale.CHINA, "通话中 %02d:%02d", seconds / 60, seconds % 60));
    }

    private void sendAction(int action) {
        CallBean bean = new CallBean();
        bean.setAction(action);
        // Puts the sender's own account in hxName: the caller's own is hxName and the callee's own
        // is inviteHxName, the opposite of getPeer.
        bean.setHxName(isCaller() ? callBean.getHxName() : callBean.getInviteHxName());
        bean.setChannelName(callBean.getChannelName());
        // The JSON carries the action, the sender and the channel name to the peer.
        EaseMessageUtil.sendCmdMessage(new Gson().toJson(bean), getPeer(), null);
    }

    /**
     * 加入语音频道；对方进入频道即接通，离开即结束（设备上没有音频引擎时 create 为 null，只走信令）
     */
    private void joinChannel() {
        try {
            mRtcEngine = RtcEngine.create(getApplicationContext(), getString(R.string.agora_app_id), new IRtcEngineEventHandler() {
                @Override
                public void onUserJoined(int uid, int elapsed) {
                    // Engine callbacks can arrive off the main thread, so the work is posted to
                    // the UI thread.
                    post(() -> onConnected());
                }

                @Override
                public void onUserOffline(int uid, int reason) {
                    post(() -> {
                        toast("对方已挂断");
                        finish();
                    });
                }
            });
        } catch (Exception | LinkageError e) {
            mRtcEngine = null;
        }
        if (mRtcEngine != null) {
            mRtcEngine.enableAudio();
            // Null token and uid 0, which lets the SDK assign the uid.
            mRtcEngine.joinChannel(null, callBean.getChannelName(), null, 0);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.voice_call_hangup_ll) {
            // 接通前是取消邀请，接通后是挂断
            sendAction(connected ? CallType.CallAction.ACTION_HANGUP : CallType.CallAction.ACTION_CANCEL);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        removeCallbacks();
        // Marks this device as free for calls again.
        SelfCallStatus.SELF_CALL_STATUS = 1;
        if (mRtcEngine != null) {
            // Leaves the channel before destroying the engine; the null check covers the
            // signalling-only case.
            mRtcEngine.leaveChannel();
            RtcEngine.destroy();
            mRtcEngine = null;
        }
        super.onDestroy();
    }
}
