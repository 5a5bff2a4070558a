/*
 * Sends an image or a web page to WeChat through its open SDK. Both public methods build a
 * WXMediaMessage and hand it to send. send registers the app id from AppConfig and, if WeChat is
 * not installed, shows a toast and returns. Otherwise it sends a request whose scene comes from
 * target.
 */
package com.elvevan.blindbox.wxapi;

import android.app.Activity;
import android.graphics.Bitmap;

import com.elvevan.blindbox.other.AppConfig;
import com.hjq.toast.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 *    desc   : 微信分享：target 0 = 朋友圈，1 = 微信好友（与分享列表的顺序一致）
 */
public final class WeChatShare {

    private WeChatShare() {}

    /** 分享图片 */
    public static void shareImg(Activity activity, Bitmap bitmap, int target) {
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        send(activity, message, "img", target);
    }

    /** 分享网页 */
    public static void shareWeb(Activity activity, String url, String title, String description, int target) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        send(activity, message, "webpage", target);
    }

    private static void send(Activity activity, WXMediaMessage message, String type, int target) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, AppConfig.getWXAppId());
        api.registerApp(AppConfig.getWXAppId());
        if (!api.isWXAppInstalled()) {
            ToastUtils.show("您尚未安装微信");
            return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The type prefix plus the current millisecond time, so two shares of the same type get
        // different ids unless they are sent in the same millisecond.
        req.transaction = type + System.currentTimeMillis();
        req.message = message;
        // 0 maps to the timeline scene; every other value, not just 1, maps to a chat session.
        req.scene = target == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
