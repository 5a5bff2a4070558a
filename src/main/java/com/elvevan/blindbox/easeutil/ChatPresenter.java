/*
 * Receives chat and CMD messages as the presenter that HxInitHelper registers with EaseIM, and
 * turns them into LiveEventBus events for the UI. Ordinary messages trigger a list refresh and a
 * tone for each message. A custom message that carries a gift_svga param also triggers a gift
 * animation event. CMD messages carry CallBean JSON: an incoming invite either opens the invite
 * screen or gets an automatic busy reply, and the other call actions are forwarded as named
 * events. SelfCallStatus is written here whenever an invite arrives.
 */
package com.elvevan.blindbox.easeutil;

import android.text.TextUtils;
import android.util.Log;

import com.elvevan.blindbox.floatwindow.FloatWindowService;
import com.elvevan.blindbox.manager.ActivityManager;
import com.elvevan.blindbox.other.OtherUtil;
import com.elvevan.blindbox.ui.activity.VoiceCallActivity;
import com.elvevan.blindbox.ui.activity.VoiceCallInviteActivity;
import com.google.gson.Gson;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.manager.EaseChatPresenter;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatPresenter extends EaseChatPresenter {


    private static ChatPresenter instance;


    /**
     * Lazily creates the one shared presenter under the class lock; HxInitHelper passes this
     * instance to EaseIM.
     */
    public static ChatPresenter getInstance() {
        if (instance == null) {
            synchronized (ChatPresenter.class) {
                if (instance == null) {
                    instance = new ChatPresenter();
                }
            }
        }
        return instance;
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        super.onMessageReceived(messages);
        Log.e("messages", new Gson().toJson(messages));
        // Posted once per batch, before the loop, with an empty payload.
        LiveEventBus.get("refresh_msg").post("");
        for (EMMessage message : messages) {

            if ((EMMessage.Type.CUSTOM == message.getType())) {
                EMCustomMessageBody body = (EMCustomMessageBody) message.getBody();
                Log.e("messages", new Gson().toJson(body.getParams()));
                Map<String, String> params = new HashMap<>();
                params = body.getParams();
                // The gift keys read here are the ones sendGiftCustomMsg writes, so renaming a key
                // on one side stops the send_msg_svga event.
                if (params != null && !TextUtils.isEmpty(params.get("gift_svga"))) {
                    GiftSvgaBean giftSvgaBean = new GiftSvgaBean();
                    giftSvgaBean.setSvgaUrl(params.get("gift_svga"));
                    giftSvgaBean.setEaseMob(params.get("gift_send_id"));
                    giftSvgaBean.setGiftName(params.get("gift_name"));
                    giftSvgaBean.setGiftNum(params.get("gift_number"));
                    LiveEventBus.get("send_msg_svga").post(giftSvgaBean);
                }
            }

            // Runs for every received message, custom or not.
            getNotifier().vibrateAndPlayTone(message);
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        super.onCmdMessageReceived(messages);
        for (EMMessage msg : messages) {
            EMCmdMessageBody cmdBody = (EMCmdMessageBody) msg.getBody();
            Log.e("收到CMD消息", new Gson().toJson(cmdBody.action()));
            // The action text must be CallBean JSON; malformed text makes fromJson throw, which
            // ends handling of the rest of the batch.
            CallBean mCallBean = new Gson().fromJson(cmdBody.action(),CallBean.class);
            if (mCallBean.getAction() == CallType.CallAction.ACTION_CALL) {
                //收到邀请(1 空闲状态 2 忙碌中)
                if (!(ActivityManager.getInstance().getTopActivity() instanceof VoiceCallActivity)
                        && !(ActivityManager.getInstance().getTopActivity() instanceof VoiceCallInviteActivity)
                        && !OtherUtil.isServiceRunning(context, FloatWindowService.class)) {
                    // The device counts as idle only when neither call screen is on top and
                    // FloatWindowService is not running.
                    SelfCallStatus.SELF_CALL_STATUS = 1;
                    VoiceCallInviteActivity.start(mCallBean);
                } else {
                    // Otherwise the invite is refused automatically. A CMD carrying only
                    // ACTION_BUSY goes back to the hx name from the invite, with no callback to
                    // report its result.
                    SelfCallStatus.SELF_CALL_STATUS = 2;
                    CallBean busyBean = new CallBean();
                    busyBean.setAction(CallType.CallAction.ACTION_BUSY);
                    EaseMessageUtil.sendCmdMessage(new Gson().toJson(busyBean), mCallBean.getHxName(), null);
                    // Moves on to the next CMD message in the same batch.
                    continue;
                }
            } else if (mCallBean.getAction() == CallType.CallAction.ACTION_BUSY) {
                //主叫收到被叫繁忙
                LiveEventBus.get("rtm_busy").post("");

            } else if (mCallBean.getAction() == CallType.CallAction.ACTION_CANCEL) {
                //被叫收到主叫取消
                LiveEventBus.get("refuse_cancel").post("");

            } else if (mCallBean.getAction() == CallType.CallAction.ACTION_REFUSE) {
                //主叫收到被叫拒绝
                LiveEventBus.get("refuse_invite").post("");

            } else if (mCallBean.getAction() == CallType.CallAction.ACTION_HANGUP) {
                //收到挂断电话
                LiveEventBus.get("rtm_hangup").post("");

            } else if (mCallBean.getAction() == CallType.CallAction.ACTION_TIMEOUT) {
                //主叫收到通话超时
                LiveEventBus.get("rtm_timeout").post("");

            } else if (mCallBean.getAction() == CallType.CallAction.ACTION_FEE_ERROR) {
                //收到余额不足
                LiveEventBus.get("fee_error").post("");

            }
        }

    }

}
