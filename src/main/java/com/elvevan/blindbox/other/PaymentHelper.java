/*
 * Sends a WeChat Pay request through the WeChat Open SDK, using the order fields from the data
 * object inside a PayAmountEntity response. startWeChatPay creates an IWXAPI for the response's
 * app id and registers it. It stops if the WeChat app is not installed; otherwise it copies each
 * order field into a PayReq and hands that request to the SDK.
 */
package com.elvevan.blindbox.other;

import android.app.Activity;
import android.util.Log;

import com.elvevan.blindbox.ui.bean.PayAmountEntity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 支付帮助类
 */
public class PaymentHelper {

    public void startWeChatPay(Activity activity, PayAmountEntity payReponse) {
        if (payReponse != null) {
            Log.e("!!!!!!!!", payReponse.getData().getAppid());
        }
        // Returns without doing anything when either argument is null; the method is void, so a
        // caller cannot tell a skipped payment from a sent one.
        if (activity == null || payReponse == null)
            return;
        // 发起微信支付
        Log.e("@@@@", payReponse.getData().getAppid());
        Log.e("@@@@", "你没有安装微信");
        IWXAPI api = WXAPIFactory.createWXAPI(activity, payReponse.getData().getAppid(), true);
        api.registerApp(payReponse.getData().getAppid());
        // The install check comes after registration and before any request is built, so nothing
        // is sent when WeChat is missing.
        if (!api.isWXAppInstalled()) {
            Log.e("===", "你没有安装微信");
            //你没有安装微信API
            return;
        }
        // Each PayReq field is filled from the matching value in the response data, so the request
        // carries exactly what the server returned.
        PayReq request = new PayReq();
        request.appId = payReponse.getData().getAppid();
        Log.e("getAppid: ", payReponse.getData().getAppid());
        request.partnerId = payReponse.getData().getPartnerid();
        Log.e("getPartnerid: ", payReponse.getData().getPartnerid());
        request.prepayId = payReponse.getData().getPrepayid();
        Log.e("getPrepayid: ", payReponse.getData().getPrepayid());
        request.nonceStr = payReponse.getData().getNoncestr();
        Log.e("getNonce_str: ", payReponse.getData().getNoncestr());
        request.timeStamp = payReponse.getData().getTimestamp();
        Log.e("getTimestamp: ", payReponse.getData().getTimestamp());
        request.packageValue = payReponse.getData().getPackageX();
        Log.e("getPackageX: ", payReponse.getData().getPackageX());
        request.sign = payReponse.getData().getSign();
        Log.e("getSign: ", payReponse.getData().getSign());
        // The payment outcome is not returned here; sendReq only hands the request over to the
        // SDK.
        api.sendReq(request);
    }
}
