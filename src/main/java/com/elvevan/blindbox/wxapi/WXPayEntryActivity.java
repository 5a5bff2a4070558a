/*
 * Receives WeChat pay results through the SDK. onCreate shows its layout, builds the API with the
 * configured app id and hands it the launching intent. onNewIntent repeats the hand-off for later
 * intents. A successful payment posts an event on "wx_pay_success". Error and cancel codes show a
 * toast, and each of these three handled codes finishes the activity.
 */
package com.elvevan.blindbox.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.other.AppConfig;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

	private final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxpay_entry);

    	api = WXAPIFactory.createWXAPI(this, AppConfig.getWXAppId());
        api.handleIntent(getIntent(), this);
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {

		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			Log.d("wxpayentry", "onPayFinish,errCode=" + resp.errCode);
			// 0 means paid, -1 is a general error whose errStr is logged, and -2 means the user
			// cancelled.
			if (resp.errCode==0){
				ToastUtils.showShort("支付成功");
				// The payload is an empty string, so the event itself is the success signal.
				LiveEventBus.get("wx_pay_success").post("");
				finish();
			}
           else if(resp.errCode==-1){
				Log.e("微信支付错误信息：",resp.errStr);
				ToastUtils.showShort("配置错误 ！");
				finish();
			}
			else if (resp.errCode==-2){
				ToastUtils.showShort("取消付款 ！");
				finish();
			}
		}
	}
}
