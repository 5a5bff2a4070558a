/*
 * Runs the VIP membership screen: it shows the user's VIP status, lists the VIP tiers for sale in
 * a three-column grid, and starts payment for the chosen tier through Alipay or WeChat. initData
 * fires three independent requests for user info, the tier list and the payment methods, and their
 * results fill the header, the adapter and mPayTypeBean. Tapping the open button passes the
 * selected tier index, the tier list and the payment methods to VipPrivilegeDialog. The dialog's
 * buy callback calls getPayOrder, which creates a server order and hands the response to the
 * handler for that payment type. The Alipay result returns from a worker thread through mHandler.
 */
package com.elvevan.blindbox.ui.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.PayOrderApi;
import com.elvevan.blindbox.http.api.PayTypeApi;
import com.elvevan.blindbox.http.api.VipInfoApi;
import com.elvevan.blindbox.http.api.VipTypeApi;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.http.model.PayAlipayResult;
import com.elvevan.blindbox.other.PaymentHelper;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.adapter.VipCenterTypeAdapter;
import com.elvevan.blindbox.ui.bean.PayAmountEntity;
import com.elvevan.blindbox.ui.bean.PayTypeBean;
import com.elvevan.blindbox.ui.bean.VipInfoBean;
import com.elvevan.blindbox.ui.bean.VipTypeBean;
import com.elvevan.blindbox.ui.dialog.PayWebViewDialog;
import com.elvevan.blindbox.ui.dialog.VipPrivilegeDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VipCenterActivity extends AppActivity {

    private TextView vip_center_agreement_tv;
    private RecyclerView vip_center_type_rv;
    private LinearLayout vip_center_user_ll;
    private TextView vip_info_user_name;
    private TextView vip_info_end_time;
    private ImageView vip_center_user_icon;
    private TextView vip_center_open_vip;

    private VipCenterTypeAdapter vipCenterTypeAdapter;

    private List<VipTypeBean> mList;
    /**
     * Index of the chosen tier; it starts at 2 to match the adapter highlight set in initView, and
     * the item click updates both together.
     */
    private int selectPosition = 2;
    private PayWebViewDialog.Builder mPayWebViewDialog;


    /**
     * Payment methods from getPayType; null until that request succeeds, and passed to the
     * purchase dialog as they are.
     */
    private List<PayTypeBean> mPayTypeBean;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_center2;
    }

    @Override
    protected void initView() {
        vip_center_agreement_tv = findViewById(R.id.vip_center_agreement_tv);
        vip_center_type_rv = findViewById(R.id.vip_center_type_rv);
        vip_center_user_ll = findViewById(R.id.vip_center_user_ll);
        vip_center_open_vip = findViewById(R.id.vip_center_open_vip);
        vip_info_user_name = findViewById(R.id.vip_info_user_name);
        vip_info_end_time = findViewById(R.id.vip_info_end_time);
        vip_center_user_icon = findViewById(R.id.vip_center_user_icon);

        // setFlags replaces the paint's whole flag set with just the underline, so the next line
        // turns anti-aliasing back on.
        vip_center_agreement_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        vip_center_agreement_tv.getPaint().setAntiAlias(true);//抗锯齿


        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        vip_center_type_rv.setLayoutManager(gridLayoutManager);

        mList = new ArrayList<>();
        vipCenterTypeAdapter = new VipCenterTypeAdapter(R.layout.item_vip_center_type, mList);
        vipCenterTypeAdapter.openLoadAnimation();
        vip_center_type_rv.setAdapter(vipCenterTypeAdapter);
        // Highlights tier 2 before any data arrives so the grid and selectPosition agree from the
        // start.
        vipCenterTypeAdapter.setmPosition(2);
        vipCenterTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                vipCenterTypeAdapter.setmPosition(position);
                selectPosition = position;
            }
        });
        setOnClickListener(R.id.vip_center_open_vip, R.id.vip_center_agreement_tv);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.vip_center_agreement_tv:
                BrowserActivity.start(this, "http://api.example/index/article?id=19");
                break;
            case R.id.vip_center_open_vip:
                // The dialog receives whatever has loaded so far: before getVipType and getPayType
                // respond, these are the empty list from initView and null.
                VipPrivilegeDialog vipPrivilegeDialog = new VipPrivilegeDialog(this, R.style.home_vip_dialog, selectPosition, mList,mPayTypeBean);
                vipPrivilegeDialog.show();
                vipPrivilegeDialog.setVipBuyListener(new VipPrivilegeDialog.VipBuyListener() {
                    @Override
                    public void buyVip(VipTypeBean vipTypeBean,String paytype) {
                        // Creates the order for the chosen tier and payment type, then closes the
                        // dialog without waiting for the order response.
                        getPayOrder(vipTypeBean.getPrice(), vipTypeBean.getLevel(), paytype);
                        vipPrivilegeDialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 创建支付订单
     *
     * @param price 价格
     * @param type  vip等级
     */
    private void getPayOrder(String price, String type, String payType) {
        // Each payment type expects a different response body: an order string for Alipay, a bean
        // with a payment URL for WeChat web pay, and a PayAmountEntity for WeChat app pay. Any
        // other type string sends no request at all.
        if ("alipay_app".equals(payType)) {
            //支付宝app支付
            EasyHttp.post(this)
                    .api(new PayOrderApi()
                            .setType(payType)
                            .setAct("vip")
                            .setAmount(price)
                            .setVip_level(type)
                            .setDevice_id()
                    ).request(new HttpCallback<HttpData<String>>(this) {
                @Override
                public void onSucceed(HttpData<String> result) {
                    if (result != null) {
                        // The data is the order string that setAlipay passes to the Alipay SDK.
                        setAlipay(result.getData());
                    }
                }
            });
        } else if ("wechat_pfb".equals(payType)){
            //微信网页支付
            EasyHttp.post(VipCenterActivity.this)
                    .api(new PayOrderApi()
                            .setType(payType)
                            .setAct("vip")
                            .setAmount(price)
                            .setVip_level(type)
                            .setDevice_id()
                    ).request(new HttpCallback<HttpData<PayOrderApi.Bean>>(this) {
                @Override
                public void onSucceed(HttpData<PayOrderApi.Bean> result) {
                    if (result != null) {
                        mPayWebViewDialog = new PayWebViewDialog.Builder(VipCenterActivity.this);
                        // The web dialog is given the payment type and the pay URL returned by the
                        // server.
                        mPayWebViewDialog.setData(payType, result.getData().getPay_url());
                        mPayWebViewDialog.show();
                    }
                }
            });
        } else if ("wechat_app".equals(payType)){
            //微信app支付
            EasyHttp.post(this)
                    .api(new PayOrderApi()
                            .setType(payType)
                            .setAct("vip")
                            .setAmount(price)
                            .setVip_level(type)
                            .setDevice_id()
                    ).request(new HttpCallback<HttpData<PayAmountEntity>>(this) {
                @Override
                public void onSucceed(HttpData<PayAmountEntity> result) {
                    if (result != null) {
                        PaymentHelper paymentHelper=new PaymentHelper();
                        // Passes the server's payment parameters to PaymentHelper to start the
                        // WeChat app payment.
                        paymentHelper.startWeChatPay(VipCenterActivity.this,result.getData());
                    }
                }
            });
        }
    }


    /**
     * 支付宝
     */
    Handler mHandler = new Handler() {
        // Runs on the thread that created the activity, because a Handler built without arguments
        // binds to that thread's looper; this lets the toasts for the worker thread's Alipay
        // result run there. Only messages with what set to 1001, which setAlipay sends, are
        // handled.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                PayAlipayResult payResult = new PayAlipayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    toast("支付成功");
                } else {
                    Log.e("handleMessage.........", resultStatus);
                    toast("支付失败");
                }
            }
        }
    };


    /**
     * 发起支付宝支付
     */
    private void setAlipay(String OrderStr) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its result map
        // is posted to mHandler as message 1001.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(getActivity());
            Map<String, String> result = alipay.payV2(OrderStr, true);//支付结果返回
            Message msg = new Message();
            msg.what = 1001;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 获取支付方式
     */
    private void getPayType() {
        EasyHttp.post(this)
                .api(new PayTypeApi()
                ).request(new HttpCallback<HttpData<List<PayTypeBean>>>(this) {
            @Override
            public void onSucceed(HttpData<List<PayTypeBean>> result) {
                // Stored only for the purchase dialog; nothing on this screen displays it.
                mPayTypeBean=result.getData();

            }
        });
    }

    @Override
    protected void initData() {
        getVipInfo();
        getVipType();
        getPayType();
    }


    /**
     * 获取vip等级
     */
    private void getVipType() {
        EasyHttp.post(this)
                .api(new VipTypeApi()
                ).request(new HttpCallback<HttpData<List<VipTypeBean>>>(this) {
            @Override
            public void onSucceed(HttpData<List<VipTypeBean>> result) {
                if (result != null && result.getData() != null) {
                    // Replaces mList with the server's list so that later dialogs see the loaded
                    // tiers; the adapter receives the same data.
                    mList = result.getData();
                    vipCenterTypeAdapter.setNewData((result.getData()));
                }
            }
        });
    }

    /**
     * 获取vip基本信息
     */
    private void getVipInfo() {
        EasyHttp.post(this)
                .api(new VipInfoApi().setUser_id("" + SpConfigUtils.getUserId())
                ).request(new HttpCallback<HttpData<VipInfoBean>>(this) {
            @Override
            public void onSucceed(HttpData<VipInfoBean> result) {
                if (result != null && result.getData() != null) {

                    vip_info_user_name.setText(result.getData().getNickname());
                    GlideApp.with(VipCenterActivity.this)
                            .load(result.getData().getAvatar())
                            .circleCrop()
                            .into(vip_center_user_icon);
                    // A level above 0 shows the expiry time and the active card background; level
                    // 0 or below shows the not-opened text and the inactive card.
                    if (result.getData().getVip_level() > 0) {
                        // end_time is in seconds and millis2String takes milliseconds, so for
                        // example 1,000 seconds becomes 1,000,000 ms; the long literal keeps the
                        // product out of int range.
                        vip_info_end_time.setText(TimeUtils.millis2String(result.getData().getEnd_time() * 1000L));
                        vip_center_user_ll.setBackgroundResource(R.mipmap.vip_card);
                    } else {
                        vip_info_end_time.setText("暂未开通VIP");
                        vip_center_user_ll.setBackgroundResource(R.mipmap.vip_card_not);
                    }

                }
            }
        });
    }


}
