/*
 * Shows the user's wallet balances and runs diamond recharges. initData loads the payment methods
 * and recharge amounts once, and onResume reloads balances and today's earnings every time the
 * screen returns. A recharge tap opens RechargeDialog with those lists, and the chosen price and
 * payType go to getPayOrder. getPayOrder logs an analytics event, then requests an order whose
 * reply depends on payType: an order string for the Alipay SDK, a pay URL shown in a web dialog,
 * or parameters for PaymentHelper. Alipay results come back from a worker thread to mHandler as
 * message 1001, and the "wx_pay_success" bus event closes the web dialog and reloads balances.
 */
package com.elvevan.blindbox.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;

import com.alipay.sdk.app.PayTask;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.PayOrderApi;
import com.elvevan.blindbox.http.api.PayTypeListApi;
import com.elvevan.blindbox.http.api.RechargeNumListApi;
import com.elvevan.blindbox.http.api.TodayEarningsApi;
import com.elvevan.blindbox.http.api.WalletInfoApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.http.model.PayAlipayResult;
import com.elvevan.blindbox.other.OtherUtil;
import com.elvevan.blindbox.other.PaymentHelper;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.bean.PayAmountEntity;
import com.elvevan.blindbox.ui.dialog.PayWebViewDialog;
import com.elvevan.blindbox.ui.dialog.RechargeDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc   : 钱包
 */
public class WalletActivity extends AppActivity {
    /**
     * Payment methods filled by getPayTypeList and handed to RechargeDialog; created in initData
     * before the request starts, because the callback appends into it.
     */
    private List<PayTypeListApi.Bean> mPayType;
    /**
     * Last money and score from getWalletInfo; both are null until the first successful response,
     * so a tap before then passes null to the dialog or exchange screen.
     */
    private String money;
    private String score;

    /**
     * Recharge amounts filled by getRechargeNum, with the same lifecycle as mPayType.
     */
    private List<RechargeNumListApi.Bean> mPayRecharge;
    private AppCompatTextView wallet_info_money;
    private AppCompatTextView wall_withdraw_ok;
    private AppCompatTextView wall_total_money_tv;
    private AppCompatTextView wall_draw_not_tv;
    private AppCompatTextView mWallDrawDayTv;
    /**
     * Builder of the web payment dialog used for "wechat_pfb"; it is kept so onResume and the bus
     * event can dismiss it, and it stays null until the first such order.
     */
    private PayWebViewDialog.Builder mPayWebViewDialog;
    private TextView wallet_info_tv;

    /**
     * Receives the blocking Alipay result that setAlipay posts from its worker thread; the what
     * value 1001 must match the one set there, and the toasts run here instead of on the payment
     * thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:

                    @SuppressWarnings("unchecked")
                    PayAlipayResult payResult = new PayAlipayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        toast("支付成功");
                    } else {
                        // Every status other than "9000" takes this branch and is logged under a
                        // fixed tag before the failure toast.
                        Log.e("handleMessage.........", resultStatus);
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        toast("支付失败");
                    }
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void initView() {
        wallet_info_money = findViewById(R.id.wallet_info_money);
        wall_withdraw_ok = findViewById(R.id.wall_withdraw_ok);
        wall_total_money_tv = findViewById(R.id.wall_total_money_tv);
        wall_draw_not_tv = findViewById(R.id.wall_draw_not_tv);
        wallet_info_tv = findViewById(R.id.wallet_info_tv);
        mWallDrawDayTv = findViewById(R.id.wall_draw_day_tv);
        // Only these six views reach onClick; a new clickable view must be added both here and to
        // the branches in onClick.
        setOnClickListener(R.id.wall_recharge, R.id.tv_wallet_withdraw, R.id.tv_wallet_exchange, R.id.iv_wallet_soubrette,
                R.id.wallet_info_tv, R.id.wallet_info_score_tv);
    }

    @Override
    protected void initData() {
        // The lists must exist before the two requests start, because their success callbacks
        // append into them.
        mPayRecharge = new ArrayList<>();
        mPayType = new ArrayList<>();
        getPayTypeList();
        getRechargeNum();
        // The observer is tied to this activity's lifecycle. Whenever a String is posted under
        // "wx_pay_success", it closes any open web payment dialog and fetches balances again.
        LiveEventBus.get("wx_pay_success", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (mPayWebViewDialog != null) {
                    mPayWebViewDialog.dismiss();
                }
                getWalletInfo();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground closes a leftover web payment dialog and refreshes
        // balances and today's earnings, so a recharge finished elsewhere shows up without a
        // manual refresh.
        if (mPayWebViewDialog != null) {
            mPayWebViewDialog.dismiss();
        }
        getWalletInfo();
        getTodayEarnings();
    }

    /**
     * Caches money and score for the recharge dialog and the exchange screen, fills four balance
     * views, and stores money and score through SpConfigUtils as the diamond and points values for
     * other screens.
     */
    private void getWalletInfo() {
        EasyHttp.post(this)
                .api(new WalletInfoApi())
                .request(new HttpCallback<HttpData<WalletInfoApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<WalletInfoApi.Bean> result) {
                        if (result != null && result.getData() != null) {
                            score = result.getData().getScore();
                            money = result.getData().getMoney();
                            wallet_info_money.setText(result.getData().getMoney());
                            wall_withdraw_ok.setText(result.getData().getScore());
                            // The "" + prefix turns the value into text, so setText cannot take a
                            // numeric value as a string resource id.
                            wall_total_money_tv.setText("" + result.getData().getTotal_score());
                            wall_draw_not_tv.setText(result.getData().getFrozen_score());
                            SpConfigUtils.setUserDiamond(result.getData().getMoney());
                            SpConfigUtils.setUserInte(result.getData().getScore());
                        }
                    }
                });
    }

    /**
     * 获取今日收益
     */
    private void getTodayEarnings() {
        EasyHttp.post(this)
                .api(new TodayEarningsApi())
                .request(new HttpCallback<HttpData<TodayEarningsApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<TodayEarningsApi.Bean> result) {
                        if (result != null && result.getData() != null) {
                            // Same "" + conversion as in getWalletInfo; only this one view shows
                            // today's earnings.
                            mWallDrawDayTv.setText("" + result.getData().getTotal_score());
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        // Each branch matches one of the ids registered in initView.
        if (vId == R.id.tv_wallet_withdraw) {
            //  跳 转 至 提 现
            startActivity(WithdrawActivity.class);
        } else if (vId == R.id.tv_wallet_exchange) {
            // 跳转至兑换
            startActivity(new Intent(this, ExchangeActivity.class).putExtra("score", score));
        } else if (vId == R.id.wall_recharge) {
            // 钻石充值
            RechargeDialog rechargeDialog = new RechargeDialog(this, R.style.home_vip_dialog);
            // The dialog is shown before its data is set; if the pay type or amount requests have
            // not returned yet, the lists handed over here are still empty.
            rechargeDialog.show();
            rechargeDialog.setPayRechargeNum(mPayRecharge);
            rechargeDialog.setPayType(mPayType);
            rechargeDialog.setTitleTips("钻石充值");
            rechargeDialog.setMoney(money);
            // Choosing an amount and method starts the order request and closes the dialog at
            // once; the payment itself continues outside this dialog.
            rechargeDialog.setPayTypeOnSelectListener(new RechargeDialog.PayOnSelectListener() {
                @Override
                public void pay(String price, String payType) {
                    getPayOrder(price, payType);
                    rechargeDialog.dismiss();
                }
            });
        } else if (vId == R.id.iv_wallet_soubrette) {
            // 跳转至 Soubrette 中心
            startActivity(SoubretteCenterActivity.class);
        } else if (vId == R.id.wallet_info_tv) {
            //  跳 转 至 钻 石 明 细
            Intent intent = new Intent(this, DiamondDetailsActivity.class);
            // DiamondDetailsActivity serves both histories, and the "type" extra ("diamond" here,
            // "score" below) selects which one.
            intent.putExtra("type", "diamond");
            startActivity(intent);

        } else if (vId == R.id.wallet_info_score_tv) {
            //  跳 转 至 积 分 明 细
            Intent intent = new Intent(this, DiamondDetailsActivity.class);
            intent.putExtra("type", "score");
            startActivity(intent);
        }
    }


    /**
     * Called once from initData, so the list is appended to only once per activity and is never
     * cleared.
     */
    private void getPayTypeList() {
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
     * 获取 充值金额
     */

    private void getRechargeNum() {
        // Called once from initData in the same way, feeding mPayRecharge for the recharge dialog.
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
     * Sends a "recharge" event through MobclickAgent with user id, current time, nickname, method
     * and price. It is called before any order request, so it counts attempts, not completed
     * payments.
     */
    private void addEvent(String payType, String price) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("userId", "" + SpConfigUtils.getUserId());
        hashMap.put("date", OtherUtil.getMomentTime());
        hashMap.put("nickname", SpConfigUtils.getNickName());
        hashMap.put("payType", payType);
        hashMap.put("price", price);
        MobclickAgent.onEventObject(this, "recharge", hashMap);
    }

    /**
     * 去充值
     * PayOrderApi
     */
    private void getPayOrder(String price, String payType) {
        // The event is logged for every payType, even one that matches none of the three branches
        // below and so sends no request.
        addEvent(payType, price);
        // The same PayOrderApi request is parsed into a different reply type per payType: a plain
        // order string for "alipay_app", a Bean with pay_url for "wechat_pfb", and a
        // PayAmountEntity for "wechat_app".
        if ("alipay_app".equals(payType)) {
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

            EasyHttp.post(this)
                    .api(new PayOrderApi().setType(payType).setAct("recharge").setAmount(price).setDevice_id())
                    .request(new HttpCallback<HttpData<PayOrderApi.Bean>>(this) {

                        @Override
                        public void onSucceed(HttpData<PayOrderApi.Bean> result) {
                            if (result != null) {
                                // A new builder replaces the field on each order, so only the
                                // latest web dialog can be dismissed by onResume or the bus event.
                                mPayWebViewDialog = new PayWebViewDialog.Builder(WalletActivity.this);
                                mPayWebViewDialog.setData(payType, result.getData().getPay_url());
                                mPayWebViewDialog.show();
                            }
                        }
                    });
        } else if ("wechat_app".equals(payType)) {

            EasyHttp.post(this)
                    .api(new PayOrderApi().setType(payType).setAct("recharge").setAmount(price).setDevice_id())
                    .request(new HttpCallback<HttpData<PayAmountEntity>>(this) {

                        @Override
                        public void onSucceed(HttpData<PayAmountEntity> result) {
                            if (result != null) {
                                PaymentHelper paymentHelper = new PaymentHelper();
                                // Hands the order parameters to PaymentHelper; this screen then
                                // sees the outcome only through onResume reloading or the
                                // "wx_pay_success" event.
                                paymentHelper.startWeChatPay(WalletActivity.this, result.getData());
                            }
                        }
                    });
        }
    }


    /**
     * Runs payV2 on a new thread and posts the returned status map to mHandler as message 1001, so
     * the UI is touched only inside handleMessage.
     */
    private void setAlipay(String result) {
        //alipay sdk支付是一个阻塞调用，必须在子线程中执行
        Runnable payRunnable = () -> {
            //构造PayTask对象
            PayTask alipay = new PayTask(getActivity());
            //调用payV2方法，获得阻塞式的支付结果
            Map<String, String> resultAli = alipay.payV2(result, true);

            // what 1001 is the code that handleMessage switches on, and obj carries the raw result
            // map it parses.
            Message msg = new Message();
            msg.what = 1001;
            msg.obj = resultAli;
            mHandler.sendMessage(msg);
        };
        //必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
