/*
 * Shows the user's matchmaker profile and lets them buy a higher matchmaker tier. Tier cards load
 * once from BuyMatchApi into a three-column grid with the first card preselected. Tapping a card
 * moves the selection and copies its price and level into payMoney and payLevel. The profile
 * request runs on every onResume and stores the current level in matchLevel, which the open button
 * compares against payLevel before it fetches payment types. The chosen type picks one of three
 * order flows in getPayOrder: an Alipay SDK call on a worker thread reported back through
 * mHandler, a web view dialog that onResume later dismisses, or PaymentHelper's in-app payment.
 */
package com.elvevan.blindbox.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.BuyMatchApi;
import com.elvevan.blindbox.http.api.MatchInfoApi;
import com.elvevan.blindbox.http.api.PayOrderApi;
import com.elvevan.blindbox.http.api.PayTypeListApi;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.http.model.PayAlipayResult;
import com.elvevan.blindbox.other.PaymentHelper;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.adapter.SoubretteAdapter;
import com.elvevan.blindbox.ui.bean.BuyMatchTypeBean;
import com.elvevan.blindbox.ui.bean.MatchInfoBean;
import com.elvevan.blindbox.ui.bean.PayAmountEntity;
import com.elvevan.blindbox.ui.dialog.PayTypeDialog;
import com.elvevan.blindbox.ui.dialog.PayWebViewDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SoubretteCenterActivity extends AppActivity {

    private SoubretteAdapter mSoubretteAdapter;
    /**
     * The same list instance backs the adapter, so changing it and calling notifyDataSetChanged
     * redraws the grid.
     */
    private List<BuyMatchTypeBean> mList;
    private RecyclerView rlSoubretteCenterCard;
    private AppCompatTextView me_sou_total,team_sou_total,soubrette_nickName,soubrette_level,tvSoubretteCenterWhat;
    private AppCompatImageView soubrette_userIcon;
    private PayWebViewDialog.Builder mPayWebViewDialog;
    /**
     * Price and level strings of the selected card. An empty payMoney means nothing is selected,
     * and onClick refuses to start a purchase in that case.
     */
    private String payMoney = "",payLevel = "";
    /**
     * Current level from the latest profile response. It stays 0 until the first response arrives,
     * so until then any card above level 0 passes the purchase check.
     */
    private int matchLevel = 0;

    private LinearLayout llTeamSouTotal;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_soubrette_center;
    }

    @Override
    protected void initView() {
        tvSoubretteCenterWhat = findViewById(R.id.tv_soubrette_center_what);
        rlSoubretteCenterCard = findViewById(R.id.rl_soubrette_center_card);
        soubrette_nickName = findViewById(R.id.soubrette_nickName);
        soubrette_level = findViewById(R.id.soubrette_level);
        soubrette_userIcon = findViewById(R.id.soubrette_userIcon);
        me_sou_total = findViewById(R.id.me_sou_total);
        team_sou_total = findViewById(R.id.team_sou_total);
        rlSoubretteCenterCard.setLayoutManager(new GridLayoutManager(this,3));
        mList = new ArrayList<>();
        mSoubretteAdapter = new SoubretteAdapter(R.layout.item_soubrette_card,mList);
        mSoubretteAdapter.openLoadAnimation();
        rlSoubretteCenterCard.setAdapter(mSoubretteAdapter);
        // Single selection: every card's flag is cleared and only the tapped one is set, so the
        // whole grid is refreshed rather than one item.
        mSoubretteAdapter.setOnItemClickListener((adapter, view, position) -> {
            payMoney = "";
            payLevel = "";
            for (int i = 0;i < mList.size();i++){
                mList.get(i).setSelect(false);
            }
            mList.get(position).setSelect(true);
            payMoney = mList.get(position).getPrice();
            payLevel = mList.get(position).getLevel();
            mSoubretteAdapter.notifyDataSetChanged();
        });
        // Routes taps on these three views to onClick.
        setOnClickListener(R.id.tv_soubrette_center_what,R.id.tv_soubrette_center_open,R.id.ll_team_sou_total);
    }

    @Override
    protected void initData() {
        // Tiers load once per activity. The profile loads in onResume instead, so it refreshes
        // each time the user comes back, for example after paying.
        BuyMatchType();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes a payment web view that a wechat_pfb order left open, then reloads the profile so
        // a completed purchase shows the new level.
        if (mPayWebViewDialog != null){
            mPayWebViewDialog.dismiss();
        }
        getMatchInfo();
    }

    @Override
    public void onRightClick(View view) {
        startActivity(ShareActivity.class);
    }

    /**
     * Appends the server's tiers to mList, clears every selection flag, then selects index 0 so
     * payMoney and payLevel hold the first card's values. onFail has an empty body, so a failed
     * request leaves the grid empty and payMoney empty.
     */
    private void BuyMatchType(){
        EasyHttp.post(this)
                .api(new BuyMatchApi())
                .request(new OnHttpListener<HttpData<List<BuyMatchTypeBean>>>() {
                    @Override
                    public void onSucceed(HttpData<List<BuyMatchTypeBean>> result) {
                        if (result != null){
                            // addAll appends rather than replaces; this method runs only from
                            // initData.
                            mList.addAll(result.getData());
                            for (int i = 0;i < mList.size();i++){
                                mList.get(i).setSelect(false);
                            }
                            mSoubretteAdapter.setNewData(mList);
                            payMoney = "";
                            payLevel = "";
                            mList.get(0).setSelect(true);
                            payMoney = mList.get(0).getPrice();
                            payLevel = mList.get(0).getLevel();
                            mSoubretteAdapter.notifyDataSetChanged();
                        }
                    }
                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * Fills the profile header. The team count is cast to int and given the 人 suffix, and the
     * avatar is loaded circle-cropped. Level numbers 0 to 3 map to labels; any other number leaves
     * the level text unchanged.
     */
    private void getMatchInfo(){
        EasyHttp.post(this)
                .api(new MatchInfoApi().setUser_id(SpConfigUtils.getUserId()+""))
                .request(new OnHttpListener<HttpData<MatchInfoBean>>() {
                    @Override
                    public void onSucceed(HttpData<MatchInfoBean> result) {
                        if (result.getData() != null){
                            me_sou_total.setText(result.getData().getInvitation_income()+"");
                            team_sou_total.setText(String.valueOf((int) result.getData().getTeam_people_num())+"人");
                            soubrette_nickName.setText(result.getData().getNickname());
                            // Stored before the switch, so the purchase check uses the raw number
                            // even when that number has no label.
                            matchLevel = result.getData().getMatchmaker_level();
                            switch (result.getData().getMatchmaker_level()){
                                case 0:
                                    soubrette_level.setText("预备红娘");
                                    break;
                                case 1:
                                    soubrette_level.setText("实习红娘");
                                    break;
                                case 2:
                                    soubrette_level.setText("银牌红娘");
                                    break;
                                case 3:
                                    soubrette_level.setText("金牌红娘");
                                    break;
                            }
                            GlideApp.with(SoubretteCenterActivity.this).load(result.getData().getAvatar()).circleCrop().into(soubrette_userIcon);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * Fetches the available payment methods and shows them in a PayTypeDialog together with the
     * selected price. Picking a method dismisses the dialog and passes the method string to
     * getPayOrder.
     */
    private void getPayTypeList() {
        EasyHttp.post(this)
                .api(new PayTypeListApi())
                .request(new HttpCallback<HttpData<List<PayTypeListApi.Bean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<PayTypeListApi.Bean>> result) {
                        if (result != null) {
                            PayTypeDialog payTypeDialog = new PayTypeDialog(SoubretteCenterActivity.this, R.style.home_vip_dialog);
                            payTypeDialog.show();
                            // The type list and the price are handed to the dialog after show()
                            // and only while it is showing.
                            if (payTypeDialog.isShowing()) {
                                payTypeDialog.setPayType(result.getData());
                                payTypeDialog.setPrice(payMoney);
                            }
                            payTypeDialog.setPayTypeOnSelectListener((String payType) -> {
                                Log.e("支付方式==", payType);
                                if (payTypeDialog != null && payTypeDialog.isShowing()) {
                                    payTypeDialog.dismiss();
                                }
                                getPayOrder(payType);
                                payTypeDialog.dismiss();
                            });
                        }
                    }
                });
    }

    /**
     * Uses the same 0 to 3 mapping as the profile header and returns "" for any other value. Its
     * only use is the message shown when a purchase is rejected.
     */
    private String getMatchL(int matchLevel){
        String levelTv = "";
        switch (matchLevel){
            case 0:
                levelTv = "预备红娘";
                break;
            case 1:
                levelTv = "实习红娘";
                break;
            case 2:
                levelTv = "银牌红娘";
                break;
            case 3:
                levelTv = "金牌红娘";
                break;
        }
        return levelTv;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_soubrette_center_what:
                startActivity(SoubretteWhatActivity.class);
                break;
            case R.id.tv_soubrette_center_open:
                // Catches the case where no card is selected, such as when the tier list failed to
                // load.
                if (TextUtils.isEmpty(payMoney)){
                    ToastUtils.showShort("请选择充值金额");
                    return;
                }
                // Only a tier above the current one may be bought. Example: with matchLevel 1, a
                // card at level 1 gives 1 <= 1 and shows the "already this tier" message, while a
                // card at level 2 goes on to the payment types.
                if (Integer.parseInt(payLevel) <= matchLevel){
                    ToastUtils.showShort("您当前已是"+getMatchL(matchLevel)+",不可以重复购买，您可以去购买更高级红娘,收益更多哦~");
                    return;
                }
                getPayTypeList();
                break;
            case R.id.ll_team_sou_total:
                startActivity(SoubretteTeamActivity.class);
                break;
        }
    }

    /**
     * All three branches send the same order fields (act "match", amount payMoney, level payLevel,
     * device id). They differ in the response type they expect and in how the payment is then
     * carried out. A type string that matches none of them sends no request.
     */
    private void getPayOrder(String payType) {
        if ("alipay_app".equals(payType)) {
            EasyHttp.post(this)
                    .api(new PayOrderApi().setType(payType).setAct("match").setAmount(payMoney).setVip_level(payLevel).setDevice_id())
                    .request(new HttpCallback<HttpData<String>>(this) {
                        @Override
                        public void onSucceed(HttpData<String> result) {
                            if (result != null) {
                                // The response data is an order string that is handed to the
                                // Alipay SDK.
                                setAlipay(result.getData());
                            }
                        }
                    });
        } else if ("wechat_pfb".equals(payType)) {
            EasyHttp.post(this)
                    .api(new PayOrderApi().setType(payType).setAct("match").setAmount(payMoney).setVip_level(payLevel).setDevice_id())
                    .request(new HttpCallback<HttpData<PayOrderApi.Bean>>(this) {
                        @Override
                        public void onSucceed(HttpData<PayOrderApi.Bean> result) {
                            if (result != null) {
                                // Kept in a field so that onResume can dismiss it when the user
                                // returns from paying.
                                mPayWebViewDialog = new PayWebViewDialog.Builder(SoubretteCenterActivity.this);
                                mPayWebViewDialog.setData(payType, result.getData().getPay_url());
                                mPayWebViewDialog.show();
                            }
                        }
                    });
        }else if ("wechat_app".equals(payType)){
            EasyHttp.post(this)
                    .api(new PayOrderApi().setType(payType).setAct("match").setAmount(payMoney).setVip_level(payLevel).setDevice_id())
                    .request(new HttpCallback<HttpData<PayAmountEntity>>(this) {
                        @Override
                        public void onSucceed(HttpData<PayAmountEntity> result) {
                            if (result != null) {
                                // The order response, parsed as PayAmountEntity, is passed to
                                // PaymentHelper to start the payment.
                                PaymentHelper paymentHelper = new PaymentHelper();
                                paymentHelper.startWeChatPay(SoubretteCenterActivity.this, result.getData());
                            }
                        }
                    });
        }
    }

    /**
     * PayTask.payV2 blocks until the payment finishes, so it runs on a new thread. Its result map
     * is posted with what 1001 to mHandler, which shows the outcome on the main thread.
     */
    private void setAlipay(String result) {
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(getActivity());
            Map<String, String> payResult = alipay.payV2(result, true);
            Message msg = new Message();
            msg.what = 1001;
            msg.obj = payResult;
            mHandler.sendMessage(msg);
        };
        new Thread(payRunnable).start();
    }

    /**
     * Created without a Looper argument during activity construction, so it handles messages on
     * the main thread, where toasts may be shown.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                PayAlipayResult payResult = new PayAlipayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // Only result status "9000" is shown as success. Any other status is logged and
                // reported as a payment failure.
                if (TextUtils.equals(resultStatus, "9000")) {
                    toast("成功");
                } else {
                    Log.e("handleMessage.........", resultStatus);
                    toast("支付失败");
                }
            }
        }
    };

}
