/*
 * Static helpers that build and send chat messages through the EMClient chat manager: text, voice
 * and image messages, gift custom messages, call-signalling CMD messages, and a recharge notice
 * that is only saved locally. Each text, gift, voice and image message gets an em_apns_ext
 * attribute whose push title is the sender's own nickname. On success each posts send_msg_success;
 * on failure each shows a toast, which for gifts comes only after the retries. Every method sets
 * its status callback before calling sendMessage and reports results only through it. Gift sends
 * resend themselves on failure using the shared count field, and images pass through a
 * HEIF-to-JPEG step before the message is built.
 */
package com.elvevan.blindbox.easeutil;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.elvevan.blindbox.callback.EaseCmdCallback;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.bean.GiftDialogListenerBean;
import com.hjq.toast.ToastUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseFileUtils;
import com.hyphenate.easeui.utils.EaseImageUtils;
import com.hyphenate.util.ImageUtils;
import com.hyphenate.util.PathUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EaseMessageUtil {
    /**
     * Gift retry counter shared by every gift send. It is reset to 0 when a gift send
     * succeeds or when its retries run out.
     */
    private static int count = 0;

    //发送文字消息
    public static void sendHxTextMsg(String msg, String toChatUsername) {
        // 创建一条文本消息，msg 为消息文字内容，toChatUsername 为对方用户或者群聊的 ID
        EMMessage message = EMMessage.createTextSendMessage(msg, toChatUsername);
        JSONObject extObject = new JSONObject();
        try {
            // The push title is the sender's stored nickname and the push content is the message
            // text itself.
            extObject.put("em_push_title", SpConfigUtils.getNickName());
            extObject.put("em_push_content", msg);
            extObject.put("honor_click_action", "com.hyphenate.chatdemo.section.me.action");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.setAttribute("em_apns_ext", extObject);
        message.setMessageStatusCallback(new EMCallBack() {

            @Override
            public void onSuccess() {
                // Success carries no payload, so listeners of send_msg_success only learn that
                // some message went out.
                LiveEventBus.get("send_msg_success").post("");
            }

            @Override
            public void onError(int code, String error) {

                // The toast shows the SDK error code and message; text sends are not retried.
                ToastUtils.show("发送文字消息失败" + code + "==" + error);

            }
        });
        // 发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    // 发送礼物自定义消息
    public static void sendGiftCustomMsg(GiftDialogListenerBean dataBean, String toChatUsername) {
        // Gift messages are CUSTOM messages with event gift_event. The receiving ChatPresenter
        // posts send_msg_svga only when the gift_svga value is non-empty.
        EMMessage giftMsg = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        // 构造自定义消息
        EMCustomMessageBody giftBody = new EMCustomMessageBody("gift_event");
        Map<String, String> map = new HashMap<>();
        map.put("gift_image_url", dataBean.getGift_thumbimage());
        map.put("gift_svga", dataBean.getGift_image());
        map.put("gift_name", dataBean.getGift_name());
        map.put("gift_number", dataBean.getGift_num());
        // gift_send_id is the sender's own hx account, and the receiver copies it into
        // GiftSvgaBean's EaseMob field.
        map.put("gift_send_id", SpConfigUtils.getHxAccount());
        giftBody.setParams(map);
        giftMsg.addBody(giftBody);
        // This factory takes no recipient, so setTo is what addresses the message.
        giftMsg.setTo(toChatUsername);
        JSONObject extObject = new JSONObject();
        try {
            extObject.put("em_push_title", SpConfigUtils.getNickName());
            extObject.put("em_push_content", "您收到一条礼物消息");
            extObject.put("honor_click_action", "com.hyphenate.chatdemo.section.me.action");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        giftMsg.setAttribute("em_apns_ext", extObject);
        // 如果是群聊，设置 chattype，默认是单聊
        giftMsg.setChatType(EMMessage.ChatType.Chat);
        giftMsg.setMessageStatusCallback(new EMCallBack() {

            @Override
            public void onSuccess() {
                Log.e("赠送礼物成功", "onSuccess");
                LiveEventBus.get("send_msg_success").post("");
                count = 0;
            }

            @Override
            public void onError(int code, String error) {
                // Starting from 0, one failing gift gets at most two resends, three attempts in
                // all, each a new message. After a chain fails, count returns to 0, so a later
                // gift gets its own retries.
                if (count < 2) {
                    count++;
                    //失败时重新发送，最多重试两次
                    sendGiftCustomMsg(dataBean, toChatUsername);
                } else {
                    count = 0;
                    // Only the last attempt's code and error are shown; earlier failures are
                    // dropped.
                    ToastUtils.show("赠送礼物失败" + code + "==" + error);
                    Log.e("赠送礼物失败", "onError" + code + error);
                }
            }
        });
        // 发送消息
        EMClient.getInstance().chatManager().sendMessage(giftMsg);
    }

    //插入充值消息
    public static void insertRechargeMessage(String toUsername, String toChatUsername) {
        EMMessage rechargeMessage = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        // 构造自定义消息
        EMCustomMessageBody rechargeBody = new EMCustomMessageBody("recharge_event");
        Map<String, String> map = new HashMap<>();
        // The first parameter is stored under recharge_nick_name; the second only sets the
        // message's recipient.
        map.put("recharge_nick_name", toUsername);
        rechargeBody.setParams(map);
        rechargeMessage.addBody(rechargeBody);
        rechargeMessage.setTo(toChatUsername);
        rechargeMessage.setMessageStatusCallback(new EMCallBack() {

            @Override
            public void onSuccess() {
                Log.e("插入消息", "插入消息成功");
            }

            @Override
            public void onError(int code, String error) {
            }
        });
        // 只保存到本地，不发送
        EMClient.getInstance().chatManager().saveMessage(rechargeMessage);
    }

    //发送cmd指令
    public static void sendCmdMessage(String action, String toChatUsername, EaseCmdCallback easeCmdCallback) {
        Log.e("发送消息---", "" + EMClient.getInstance().isLoggedIn());
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        // The action string is the whole payload, and ChatPresenter parses it as CallBean JSON, so
        // callers pass a serialized CallBean.
        EMCmdMessageBody cmdBody = new EMCmdMessageBody(action);
        cmdBody.deliverOnlineOnly(true);
        //默认false,true是只有在线的时候才会收到透传，离线的时候不会收到
        //不支持离线消息
        cmdMsg.setTo(toChatUsername);
        cmdMsg.addBody(cmdBody);
        cmdMsg.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.e("发送cmd消息成功", action);
                // The callback is optional; null means the outcome is ignored, as in
                // ChatPresenter's busy reply.
                if (easeCmdCallback != null) {
                    easeCmdCallback.sendSuccess();
                }
            }

            @Override
            public void onError(int code, String error) {
                Log.e("发送cmd消息失败", code + error);
                if (easeCmdCallback != null) {
                    easeCmdCallback.fail(code, error);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                // Progress is only logged, because EaseCmdCallback has no progress method.
                Log.e("发送cmd消息中", progress + "==" + status);
            }
        });
        // The method returns no result; sendSuccess or fail is reported through the status
        // callback set above.
        EMClient.getInstance().chatManager().sendMessage(cmdMsg);
    }

    //发送语音消息
    public static void sendVoiceMessage(Uri filePath, int length, String toChatUsername) {
        // filePath 为语音文件路径，length 为录音时间(秒)
        EMMessage message = EMMessage.createVoiceSendMessage(filePath, length, toChatUsername);
        // Same push-extension and callback pattern as text, with fixed push content.
        JSONObject extObject = new JSONObject();
        try {
            extObject.put("em_push_title", SpConfigUtils.getNickName());
            extObject.put("em_push_content", "您收到一条语音消息");
            extObject.put("honor_click_action", "com.hyphenate.chatdemo.section.me.action");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.setAttribute("em_apns_ext", extObject);
        message.setMessageStatusCallback(new EMCallBack() {

            @Override
            public void onSuccess() {
                LiveEventBus.get("send_msg_success").post("");
            }

            @Override
            public void onError(int code, String error) {
                ToastUtils.show("发送语音消息失败" + code + "==" + error);

            }
        });
        // 发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    //发送图片消息
    public static void sendImageMessage(Context context, Uri filePath, String toChatUsername) {
        //filePath 为图片本地路径，第二个参数为是否发送原图(原图会上传较慢)，toChatUsername 为聊天对象用户 ID
        //true 原图 false 压缩后的图片
        EMMessage message = EMMessage.createImageSendMessage(handleImageHeifToJpeg(context, filePath), false, toChatUsername);
        JSONObject extObject = new JSONObject();
        try {
            extObject.put("em_push_title", SpConfigUtils.getNickName());
            extObject.put("em_push_content", "您收到一条图片消息");
            extObject.put("honor_click_action", "com.hyphenate.chatdemo.section.me.action");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.setAttribute("em_apns_ext", extObject);
        message.setMessageStatusCallback(new EMCallBack() {

            @Override
            public void onSuccess() {
                LiveEventBus.get("send_msg_success").post("");
            }

            @Override
            public void onError(int code, String error) {
                ToastUtils.show("发送图片消息失败" + code + "==" + error);

            }
        });
        // 发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    // HEIF 格式的图片转为 JPEG 后再发送
    private static Uri handleImageHeifToJpeg(Context context, Uri imageUri) {
        try {
            // Resolves the URI to a file path when possible, so the image options are read from
            // the file; otherwise they are read through the URI.
            String filePath = EaseFileUtils.getFilePath(context, imageUri);
            BitmapFactory.Options options;
            if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                options = ImageUtils.getBitmapOptions(filePath);
            } else {
                options = ImageUtils.getBitmapOptions(context, imageUri);
            }
            // Only HEIF is converted; any other type, including a null outMimeType, leaves the URI
            // as passed in.
            if ("image/heif".equalsIgnoreCase(options.outMimeType)) {
                // Every conversion writes the same file name, image_message_temp.jpeg, in the
                // image path, so a later conversion overwrites the earlier one.
                imageUri = EaseImageUtils.imageToJpeg(context, imageUri, new File(PathUtil.getInstance().getImagePath(), "image_message_temp" + ".jpeg"));
            }
        } catch (Exception e) {
            // Any failure while probing or converting falls back to sending the original URI.
            e.printStackTrace();
        }

        return imageUri;
    }


}
