/*
 * Shows the shop's car items in a three-column grid, paged 20 at a time from StoreItemApi. Tapping
 * an item lets the user buy it for themselves or pass it to GiveHeadAndCarActivity as a gift.
 * initData loads the payment types and recharge amounts up front, so a recharge dialog can be
 * built from them when a purchase fails for lack of balance. Choosing a recharge option creates a
 * pay order. An "alipay_app" order string is paid on a worker thread through the Alipay SDK and
 * the result comes back through mHandler, while a "wechat_pfb" order opens the returned pay URL in
 * a web view dialog.
 */
package com.elvevan.blindbox.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppFragment;
import com.elvevan.blindbox.http.api.PayOrderApi;
import com.elvevan.blindbox.http.api.PayTypeListApi;
import com.elvevan.blindbox.http.api.RechargeNumListApi;
import com.elvevan.blindbox.http.api.StoreBuyApi;
import com.elvevan.blindbox.http.api.StoreItemApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.http.model.PayAlipayResult;
import com.elvevan.blindbox.ui.activity.GiveHeadAndCarActivity;
import com.elvevan.blindbox.ui.activity.StoreActivity;
import com.elvevan.blindbox.ui.adapter.StoreCarAdapter;
import com.elvevan.blindbox.ui.bean.StoreItemBean;
import com.elvevan.blindbox.ui.dialog.BuyDressupDialog;
import com.elvevan.blindbox.ui.dialog.PayWebViewDialog;
import com.elvevan.blindbox.ui.dialog.RechargeDialog;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StoreCarFragment extends AppFragment<StoreActivity> {

    private static StoreCarFragment instance;

    /**
     * Every call returns the same fragment object once one has been created, until that
     * fragment is destroyed.
     */
    public static StoreCarFragment getInstance() {

        if (instance == null) {
            instance = new StoreCarFragment();
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check means destroying any fragment other than the cached one leaves the
        // cached reference in place.
        if (instance == this) {
            instance = null;
        }
    }

    private RecyclerView store_car_rv;
    private SmartRefreshLayout store_car_smart;
    private StoreCarAdapter storeCarAdapter;
    private List<StoreItemBean.DataBean> mList;
    /**
     * type is fixed to "car" and sent with every store list request; page is the page the next
     * request asks for and starts at 1.
     */
    private String type = "car";
    private int page = 1;

    /**
     * Filled once in initData and read by showRechargeDialog; if those requests have not finished,
     * the dialog receives whatever has arrived so far, possibly empty lists.
     */
    private List<RechargeNumListApi.Bean> mPayRecharge;
    private List<PayTypeListApi.Bean> mPayType;
    private PayWebViewDialog.Builder mPayWebViewDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_item;
    }

    @Override
    protected void initView() {

        store_car_rv = findViewById(R.id.store_car_rv);
        store_car_smart = findViewById(R.id.store_car_smart);
        mList = new ArrayList<>();
        store_car_rv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        storeCarAdapter = new StoreCarAdapter(mList);
        storeCarAdapter.openLoadAnimation();
        store_car_rv.setAdapter(storeCarAdapter);

        storeCarAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read from the adapter's current data rather than mList, because
                // refresh and setNewData replace the adapter's list.
                StoreItemBean.DataBean item = (StoreItemBean.DataBean) adapter.getData().get(position);

                // The price string must parse as a double for the dialog to be built.
                new BuyDressupDialog.Builder(getActivity())
                        .setCarUrl(item.getProp_thumbimage(), item.getProp_image())
                        .setCanceledOnTouchOutside(true)
                        .setGiftName(item.getProp_name())
                        .setGiftPrice(item.getGet_method(), Double.parseDouble(item.getProp_price()))
                        .setListener(new BuyDressupDialog.OnListener() {
                            @Override
                            public void onBuyConfirm(BaseDialog dialog, String days) {

                                // A null days value means no duration was chosen, so nothing is
                                // bought; otherwise the item is bought for the user's own account
                                // ("self").
                                if (days == null) return;

                                getPropstoreBuy(item.getId(), days, "self", "");

                            }

                            @Override
                            public void onGiveConfirm(BaseDialog dialog, String days) {

                                // Gifting sends no request from this fragment; the prop id, days
                                // and name go to GiveHeadAndCarActivity as extras under these
                                // keys.
                                if (days == null) return;

                                Intent intent = new Intent(getActivity(), GiveHeadAndCarActivity.class);
                                intent.putExtra("propId", item.getId());
                                intent.putExtra("days", days);
                                intent.putExtra("propName", item.getProp_name());
                                startActivity(intent);
                            }
                        })
                        .show();
            }
        });

    }

    @Override
    protected void initData() {

        // The lists are created before the requests start, so the callbacks can append into them
        // and showRechargeDialog always receives non-null lists.
        mPayRecharge = new ArrayList<>();
        mPayType = new ArrayList<>();
        getPayTypeList();//支付类型
        getRechargeNum();//充值金额

        getStoreList();

        store_car_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // Resets to page 1 and clears the grid before reloading, so getStoreList treats
                // the response as the first page and replaces the adapter data.
                page = 1;
                mList = new ArrayList<>();
                storeCarAdapter.setNewData(mList);

                getStoreList();

            }
        });

        store_car_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // Incremented before the request; onStoreListFailed undoes this on failure, so a
                // failed page 3 returns page to 2.
                page++;
                getStoreList();

            }
        });

    }

    private void getRechargeNum() {

        EasyHttp.post(this)
                .api(new RechargeNumListApi())
                .request(new OnHttpListener<HttpData<List<RechargeNumListApi.Bean>>>() {
                    @Override
                    public void onSucceed(HttpData<List<RechargeNumListApi.Bean>> data) {

                        if (data != null) {
                            mPayRecharge.addAll(data.getData());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    private void getPayTypeList() {

        EasyHttp.post(this)
                .api(new PayTypeListApi())
                .request(new OnHttpListener<HttpData<List<PayTypeListApi.Bean>>>() {
                    @Override
                    public void onSucceed(HttpData<List<PayTypeListApi.Bean>> data) {

                        if (data != null) {
                            mPayType.addAll(data.getData());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    private void getStoreList() {

        // Asks for 20 car rows of the current page; the callback reads page again when the
        // response arrives.
        EasyHttp.post(this)
                .api(new StoreItemApi().setList_rows("20").setPage(String.valueOf(page)).setType(type))
                .request(new HttpCallback<HttpData<StoreItemBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<StoreItemBean> data) {

                        // A missing payload is handled like a failed request, including the page
                        // rollback.
                        if (data.getData() == null) {
                            onStoreListFailed();
                            return;
                        }

                        // A non-empty page replaces the rows on refresh or is appended on
                        // load-more. An empty later page only closes the load-more indicator and
                        // keeps the rows already shown, while an empty first page clears the grid.
                        if (!data.getData().getData().isEmpty()) {

                            if (page <= 1) {
                                storeCarAdapter.setNewData(data.getData().getData());
                                store_car_smart.finishRefresh();
                            } else {
                                storeCarAdapter.addData(data.getData().getData());
                                store_car_smart.finishLoadMore();
                            }

                        } else {

                            if (page <= 1) {
                                storeCarAdapter.setNewData(data.getData().getData());
                                store_car_smart.finishRefresh();
                            } else {
                                store_car_smart.finishLoadMore();
                            }
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        onStoreListFailed();
                    }
                });

    }

    private void onStoreListFailed() {
        // A page above 1 means a load-more failed, so page steps back and the same page is retried
        // next time; for the first page only the refresh indicator is closed as failed.
        if (page > 1) {
            page--;
            store_car_smart.finishLoadMore(false);
        } else {
            store_car_smart.finishRefresh(false);
        }
    }

    /**
     * Posts a purchase of prop_id for num days, sending the id as a string; on success the
     * server's message is toasted.
     */
    private void getPropstoreBuy(int prop_id, String num, String Type, String img_url) {

        EasyHttp.post(this)
                .api(new StoreBuyApi().setProp_id(prop_id + "").setDays(num).setType(Type))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {

                        toast(data.getMessage());
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                        // A failure whose message contains the word for "balance" also opens the
                        // recharge dialog; any other failure only shows the toast.
                        if (e.getMessage().contains("余额")) {
                            showRechargeDialog();
                        }

                    }
                });
    }

    private void showRechargeDialog() { // 充值钻石
        // show() is called before the setters, so the title, amount, options and listener are
        // applied to a dialog that is already visible.
        RechargeDialog rechargeDialog = new RechargeDialog(getActivity(), R.style.home_vip_dialog);
        rechargeDialog.show();
        rechargeDialog.setTitleTips("哎呀,钻石不够了!");
        rechargeDialog.setMoney("0");
        rechargeDialog.setPayRechargeNum(mPayRecharge);
        rechargeDialog.setPayType(mPayType);
        rechargeDialog.setPayTypeOnSelectListener(new RechargeDialog.PayOnSelectListener() {
            @Override
            public void pay(String price, String payType) {
                // Starts the order for the chosen amount and pay type, then closes the dialog
                // without waiting for the order result.
                getPayOrder(price, payType);
                rechargeDialog.dismiss();
            }
        });
    }

    private void getPayOrder(String price, String payType) {

        // Only these two pay types are handled, and any other value sends no request. Both
        // branches send the same order fields but expect different payloads: a plain string for
        // "alipay_app" and a bean carrying a pay URL for "wechat_pfb".
        if ("alipay_app".equals(payType)) {

            EasyHttp.post(this)
                    .api(new PayOrderApi().setType(payType).setAct("recharge").setAmount(price).setDevice_id())
                    .request(new OnHttpListener<HttpData<String>>() {
                        @Override
                        public void onSucceed(HttpData<String> data) {

                            if (data != null) {
                                setAlipay(data.getData());
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            toast(e.getMessage());
                        }
                    });

        } else if ("wechat_pfb".equals(payType)) {

            EasyHttp.post(this)
                    .api(new PayOrderApi().setType(payType).setAct("recharge").setAmount(price).setDevice_id())
                    .request(new OnHttpListener<HttpData<PayOrderApi.Bean>>() {
                        @Override
                        public void onSucceed(HttpData<PayOrderApi.Bean> data) {

                            if (data != null) {
                                mPayWebViewDialog = new PayWebViewDialog.Builder(getActivity());
                                mPayWebViewDialog.setData(payType, data.getData().getPay_url());
                                mPayWebViewDialog.show();
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            toast(e.getMessage());
                        }
                    });

        }
    }

    /**
     * A Handler built with no arguments binds to the Looper of the thread that creates it,
     * normally the main thread for a fragment, so the payment result toasts are shown from that
     * thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 1001 is the code setAlipay puts on its message; messages with any other code are
                // ignored.
                case 1001: {

                    PayAlipayResult payResult = new PayAlipayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {

                        ToastUtils.show("支付成功");

                    } else {

                        Log.e("handleMessage.........", resultStatus);
                        ToastUtils.show("支付失败");
                    }

                    break;
                }
                default:
                    break;
            }
        }
    };

    private void setAlipay(String result) {

        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map is
        // posted to mHandler under code 1001 instead of being handled on this worker thread.
        Runnable payRunnable = () -> {

            PayTask alipay = new PayTask(getActivity());
            Map<String, String> result1 = alipay.payV2(result, true);
            Message msg = new Message();
            msg.what = 1001;
            msg.obj = result1;
            mHandler.sendMessage(msg);
        };

        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
