/*
 * Shows a paged three-column grid of store items of type "head", 20 per request through
 * StoreItemApi, with pull-to-refresh and load-more that share the page counter. Tapping an item
 * opens a BuyDressupDialog: gifting starts GiveHeadAndCarActivity with the prop id, days and name,
 * and buying posts StoreBuyApi with type "self". When a purchase fails with a message containing
 * "余额", a recharge dialog is filled from the amount and pay-type lists that initData requested.
 * Choosing an option creates a recharge order. Alipay then runs on a worker thread and hands its
 * result to the main thread through mHandler, while "wechat_pfb" opens a web view on the returned
 * pay URL.
 */
package com.elvevan.blindbox.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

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
import com.hjq.http.request.PostRequest;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商店头像图片
 */
public class StoreHeadFragment extends AppFragment<StoreActivity> {
    private RecyclerView store_car_rv;
    private StoreCarAdapter storeCarAdapter;
    /**
     * List handed to the adapter in initView; a refresh replaces it with a fresh empty list so the
     * grid is cleared before page 1 is reloaded.
     */
    private List<StoreItemBean.DataBean> mList;
    /**
     * One-based page number sent to StoreItemApi; load-more raises it before requesting, and
     * onStoreListFailed lowers it again when a later page fails.
     */
    private int page = 1;
    private SmartRefreshLayout store_car_smart;
    /**
     * Fixed filter sent as the item type with every list request.
     */
    private String type = "head";
    /**
     * Filled asynchronously by getRechargeNum; it stays empty if that request fails or has not yet
     * returned when the recharge dialog opens.
     */
    private List<RechargeNumListApi.Bean> mPayRecharge;
    /**
     * Filled asynchronously by getPayTypeList under the same conditions as mPayRecharge, and
     * passed to the recharge dialog.
     */
    private List<PayTypeListApi.Bean> mPayType;
    /**
     * Holds the web-view pay dialog for the "wechat_pfb" path; it is replaced on each such order.
     */
    private PayWebViewDialog.Builder mPayWebViewDialog;
    /**
     * Cached instance returned by getInstance and cleared in onDestroy.
     */
    private static StoreHeadFragment instance;
    /**
     * Hands every caller the same fragment object once it exists, until that fragment is
     * destroyed.
     */
    public static StoreHeadFragment getInstance() {
        if (instance == null) {
            instance = new StoreHeadFragment();
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is cleared only when the cached object is the one being destroyed, so
        // destroying a separately constructed instance leaves the shared one in place.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_head_item;
    }

    @Override
    protected void initView() {
        store_car_rv = findViewById(R.id.store_car_rv);
        store_car_smart = findViewById(R.id.store_car_smart);
        mList = new ArrayList<>();
        // Three items per row.
        store_car_rv.setLayoutManager(new GridLayoutManager(getActivity(),3));
        storeCarAdapter = new StoreCarAdapter(mList);
        storeCarAdapter.openLoadAnimation();
        store_car_rv.setAdapter(storeCarAdapter);
        storeCarAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read from the adapter's current data, which after setNewData or
                // addData can be a different list from mList.
                StoreItemBean.DataBean item = (StoreItemBean.DataBean) adapter.getData().get(position);
                final BuyDressupDialog.Builder builder = new BuyDressupDialog.Builder(getActivity());
                // prop_price must parse as a double; otherwise parseDouble throws before the
                // dialog is shown.
                builder.setCarUrl(item.getProp_thumbimage(),item.getProp_image())
                        .setCanceledOnTouchOutside(true)
                        .setGiftName(item.getProp_name())
                        .setGiftPrice(item.getGet_method(), Double.parseDouble(item.getProp_price()))
                        .setListener(new BuyDressupDialog.OnListener() {
                            @Override
                            public void onGiveConfirm(BaseDialog dialog, String day) {
                                // A null day means no duration was chosen, so nothing is started.
                                if(day == null)return;
                                Intent intent = new Intent(getActivity(), GiveHeadAndCarActivity.class);
                                intent.putExtra("propId",item.getId());
                                intent.putExtra("days",day);
                                intent.putExtra("propName",item.getProp_name());
                                startActivity(intent);
                            }

                            @Override
                            public void onBuyConfirm(BaseDialog dialog, String day) {
                                if(day != null){
                                   // Buying requires a chosen duration as well; with null nothing
                                   // is sent.
                                   getPropstoreBuy(item.getId(),day,"self",item.getProp_image());
                               }
                            }
                        }).show();
            }
        });
    }

    @Override
    protected void initData() {
        mPayRecharge = new ArrayList<>();
        mPayType = new ArrayList<>();
        // All three requests start at once and complete independently, so the pay lists may still
        // be empty when the grid has already loaded.
        getPayTypeList();
        getRechargeNum();
        getStoreList();
        store_car_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh resets to page 1 and empties the grid before requesting, so the response
                // replaces rather than appends.
                page = 1;
                mList = new ArrayList<>();
                storeCarAdapter.setNewData(mList);
                getStoreList();
            }
        });
        store_car_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter is raised before the request; if that page fails, onStoreListFailed
                // restores it.
                page++;
                getStoreList();
            }
        });
    }

    private void getStoreList(){
        EasyHttp.post(this).api(new StoreItemApi().setList_rows("20").setPage(String.valueOf(page)).setType(type)).request(new HttpCallback<HttpData<StoreItemBean>>(this) {
            @Override
            public void onSucceed(HttpData<StoreItemBean> result) {
                if(result.getData() != null){
                    if(!result.getData().getData().isEmpty()){
                        // Page 1 replaces the grid and ends the refresh indicator, while later
                        // pages are appended and end the load-more indicator.
                        if(page <= 1){
                            storeCarAdapter.setNewData(result.getData().getData());
                            store_car_smart.finishRefresh();
                        }else {
                            storeCarAdapter.addData(result.getData().getData());
                            store_car_smart.finishLoadMore();
                        }
                    }else {
                        // An empty later page only ends load-more and keeps its number. For
                        // example, an empty page 3 leaves page at 3, and the next load-more asks
                        // for page 4.
                        if(page <= 1){
                            storeCarAdapter.setNewData(result.getData().getData());
                            store_car_smart.finishRefresh();
                        }else {
                            store_car_smart.finishLoadMore();
                        }
                    }
                }else {
                    // A response without data is handled like a network failure.
                    onStoreListFailed();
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
        // Example: a load-more for page 3 fails, page drops back to 2, and the next load-more asks
        // for page 3 again; a failed first page only ends the refresh as unsuccessful.
        if (page > 1) {
            page--;
            store_car_smart.finishLoadMore(false);
        } else {
            store_car_smart.finishRefresh(false);
        }
    }

    private void getRechargeNum() {
        PostRequest api = EasyHttp.post(this).api(new RechargeNumListApi());
        api.request(new OnHttpListener<HttpData<List<RechargeNumListApi.Bean>>>() {
            @Override
            public void onSucceed(HttpData<List<RechargeNumListApi.Bean>> result) {
                if (result != null) {
                    // Amounts are appended, so the list accumulates across calls; initData calls
                    // this once.
                    mPayRecharge.addAll(result.getData());
                }
            }
            @Override
            public void onFail(Exception e) {
            }

        });
    }

    private void getPayTypeList() {
        PostRequest api = EasyHttp.post(this).api(new PayTypeListApi());
        api.request(new OnHttpListener<HttpData<List<PayTypeListApi.Bean>>>() {
            @Override
            public void onSucceed(HttpData<List<PayTypeListApi.Bean>> result) {
                if (result != null) {
                    mPayType.addAll(result.getData());
                }
            }
            @Override
            public void onFail(Exception e) {
            }
        });
    }
    //购买
    private void getPropstoreBuy(int prop_id,String days,String Type,String img_url) {
        EasyHttp.post(this).api(new StoreBuyApi().setProp_id(prop_id+"")
                .setDays(days).setType(Type)).request(new HttpCallback<HttpData>(this) {
            @Override
            public void onSucceed(HttpData result) {
                // The server's message is shown for a successful purchase.
                toast(result.getMessage());
            }
            @Override
            public void onFail(Exception e) {
                toast(e.getMessage());
                // Only a failure whose message contains "余额" leads to the recharge dialog; any
                // other failure just shows the toast.
                if(e.getMessage().contains("余额")){
                    showRechargeDialog();
                }
            }
        });
    }
    private void showRechargeDialog() {
        RechargeDialog rechargeDialog = new RechargeDialog(getActivity(), R.style.home_vip_dialog);
        // The dialog is shown first and filled afterwards, receiving the lists as they stand at
        // this moment.
        rechargeDialog.show();
        rechargeDialog.setTitleTips("哎呀,钻石不够了!");
        rechargeDialog.setMoney("0");
        rechargeDialog.setPayRechargeNum(mPayRecharge);
        rechargeDialog.setPayType(mPayType);
        rechargeDialog.setPayTypeOnSelectListener(new RechargeDialog.PayOnSelectListener() {
            @Override
            public void pay(String price, String payType) {
                // The order is requested before the dialog closes; the payment then continues
                // through getPayOrder's callbacks.
                getPayOrder(price, payType);
                rechargeDialog.dismiss();
            }
        });
    }
    private void getPayOrder(String price, String payType) {
        // Only "alipay_app" and "wechat_pfb" are handled; any other pay type sends no request.
        if ("alipay_app".equals(payType)) {
            // For Alipay the response data is an order string that is passed unchanged to
            // setAlipay.
            PostRequest request = EasyHttp.post(this).api(new PayOrderApi().setType(payType).setAct("recharge").setAmount(price).setDevice_id());
            request.request(new OnHttpListener<HttpData<String>>() {
                @Override
                public void onSucceed(HttpData<String> result) {
                    if (result != null) {
                        setAlipay(result.getData());
                    }
                }

                @Override
                public void onFail(Exception e) {
                    toast(e.getMessage());
                }

            });
        } else if ("wechat_pfb".equals(payType)) {
            PostRequest request = EasyHttp.post(this).api(new PayOrderApi().setType(payType).setAct("recharge").setAmount(price).setDevice_id());
            request.request(new OnHttpListener<HttpData<PayOrderApi.Bean>>() {
                @Override
                public void onSucceed(HttpData<PayOrderApi.Bean> result) {
                    if (result != null) {
                        mPayWebViewDialog = new PayWebViewDialog.Builder(getActivity());
                        // The pay URL from the order response is loaded in a web-view dialog.
                        mPayWebViewDialog.setData(payType, result.getData().getPay_url());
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
     * A no-argument Handler uses the looper of the thread constructing the fragment, so
     * handleMessage runs there rather than on the payment thread that posts message 1001.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    @SuppressWarnings("unchecked")
                    PayAlipayResult payResult = new PayAlipayResult((Map<String, String>) msg.obj);
                    payResult.getResult();

                    // The status comes from the map that payV2 returned.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.show("支付成功");
                    } else {
                        // Every status other than "9000" is logged and shown as a failed payment.
                        Log.e("handleMessage.........",resultStatus);
                        ToastUtils.show("支付失败");
                    }
                    break;
            }
        }
    };

    private void setAlipay(String result) {
        // 调用支付接口，获取支付结果
        new Thread(() -> {
            // payV2 blocks until the payment finishes, which is why it runs on a new thread;
            // passing true makes the SDK show its loading indicator.
            Map<String, String> result1 = new PayTask(getActivity()).payV2(result, true);
            Message msg = new Message();
            // The code 1001 must match the case in mHandler, or the result is dropped.
            msg.what = 1001;
            msg.obj = result1;
            mHandler.sendMessage(msg);
        }).start();
    }
}
