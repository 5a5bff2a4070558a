/*
 * Screen for opening lucky boxes of two tiers, "normal" and "magic", which are paid for from a
 * diamond balance. On start it loads each tier's gifts into its own horizontal list. It also
 * fetches the wallet balance, a scrolling feed of recent winners, and the recharge amounts and
 * payment types, which it keeps for later. Opening sends one request per box, and shared counters
 * track the replies; when the finished count reaches the batch size, the gifts won are shown
 * merged by id and the wallet is re-read. A failure whose message asks for a recharge opens a
 * recharge dialog that pays either through the Alipay SDK on a worker thread, which reports back
 * through a Handler, or through a web page.
 */
package com.elvevan.blindbox.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.LuckyBoxGiftApi;
import com.elvevan.blindbox.http.api.MineWinningApi;
import com.elvevan.blindbox.http.api.OpenBlindBoxApi;
import com.elvevan.blindbox.http.api.PayOrderApi;
import com.elvevan.blindbox.http.api.PayTypeListApi;
import com.elvevan.blindbox.http.api.RechargeNumListApi;
import com.elvevan.blindbox.http.api.TotayWinningApi;
import com.elvevan.blindbox.http.api.WalletInfoApi;
import com.elvevan.blindbox.http.api.WinningApi;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.http.model.PayAlipayResult;
import com.elvevan.blindbox.other.OtherUtil;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.adapter.LuckyBoxGiftAdapter;
import com.elvevan.blindbox.ui.bean.BoxGiftBean;
import com.elvevan.blindbox.ui.bean.LuckyGiftBean;
import com.elvevan.blindbox.ui.bean.MineWinningRecordBean;
import com.elvevan.blindbox.ui.bean.TodayWinningBean;
import com.elvevan.blindbox.ui.bean.WinningDataBean;
import com.elvevan.blindbox.ui.dialog.LuckyRulerDialog;
import com.elvevan.blindbox.ui.dialog.MyWinningRecordDialog;
import com.elvevan.blindbox.ui.dialog.OpenGiftDialog;
import com.elvevan.blindbox.ui.dialog.OpenLuckyNumDialog;
import com.elvevan.blindbox.ui.dialog.PayWebViewDialog;
import com.elvevan.blindbox.ui.dialog.RechargeDialog;
import com.elvevan.blindbox.ui.dialog.WinningDialog;
import com.elvevan.blindbox.widget.ScrollTextView;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LuckyBoxActivity extends AppActivity {

    private ImageView lucky_user_icon;
    /**
     * The ordinary list shows the "normal" tier and the senior list shows the "magic" tier.
     */
    private RecyclerView lucky_box_ordinary_rv,lucky_box_senior_rv;
    private TextView lucky_box_diamonds_tv;
    /**
     * mList holds the normal-tier gifts and giftList the magic-tier ones; each load request
     * appends to its list, and that same list is handed to its adapter.
     */
    private List<LuckyGiftBean> mList,giftList;
    private LuckyBoxGiftAdapter luckyBoxGiftAdapter, GiftAdapter;
    private ScrollTextView lucky_box_scTv;
    /**
     * Set only by getTodayWinning(1); the today and history callbacks later update this same
     * instance, so they rely on it having been created first.
     */
    private WinningDialog winningDialog;
    /**
     * Gifts won in the current batch, one entry per gift id, with num counting repeats; replaced
     * when a batch starts and on every openBlindBox call.
     */
    private List<BoxGiftBean> mGiftList;
    /**
     * openNum counts finished opens in the current batch, whether they succeed or fail. openFailNum
     * counts open requests issued. Both reset to 0 when the batch finishes; openFailNum also resets
     * when a failure finds it equal to the batch size passed to openBlindBox.
     */
    private int openNum = 0, openFailNum = 0;
    /**
     * Filled once by getRechargeNum and getPayTypeList from initData and passed to each recharge
     * dialog; if a recharge is needed before those replies arrive, the dialog gets whatever the
     * lists hold at that moment.
     */
    private List<RechargeNumListApi.Bean> mPayRecharge;
    private List<PayTypeListApi.Bean> mPayType;
    private PayWebViewDialog.Builder mPayWebViewDialog;
    /**
     * Page number sent with both winner-list requests; no code in this class assigns it again, so
     * it stays 1.
     */
    private int winningPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lucky_box;
    }

    @Override
    protected void initView() {

        lucky_user_icon = findViewById(R.id.lucky_user_icon);
        lucky_box_ordinary_rv = findViewById(R.id.lucky_box_ordinary_rv);
        lucky_box_senior_rv = findViewById(R.id.lucky_box_senior_rv);
        lucky_box_diamonds_tv = findViewById(R.id.lucky_box_diamonds_tv);
        lucky_box_scTv = findViewById(R.id.lucky_box_scTv);
        lucky_box_diamonds_tv.setSelected(true);
        //设置布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //设置为横向排列
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        lucky_box_ordinary_rv.setLayoutManager(linearLayoutManager);
        mList = new ArrayList<>();
        giftList = new ArrayList<>();
        // The last argument, 1 here and 2 for the senior list, matches the type each load callback
        // stamps on its items.
        luckyBoxGiftAdapter = new LuckyBoxGiftAdapter(R.layout.item_lucky_box_ordinary,mList,1);
        luckyBoxGiftAdapter.openLoadAnimation();
        lucky_box_ordinary_rv.setAdapter(luckyBoxGiftAdapter);

        // Each RecyclerView gets its own LinearLayoutManager because a layout manager can be
        // attached to only one RecyclerView at a time.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //设置为横向排列
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        lucky_box_senior_rv.setLayoutManager(layoutManager);
        GiftAdapter = new LuckyBoxGiftAdapter(R.layout.item_lucky_box_ordinary,giftList,2);
        GiftAdapter.openLoadAnimation();
        lucky_box_senior_rv.setAdapter(GiftAdapter);

        // The stored avatar is shown cropped to a circle.
        GlideApp.with(this)
                .load(SpConfigUtils.getAvatar())
                .circleCrop()
                .into(lucky_user_icon);
        setOnClickListener(R.id.lucky_ruler_tv, R.id.lucky_box_ordinary_open, R.id.lucky_box_senior_open,
                R.id.lucky_box_winning_tv, R.id.lucky_box_mine_record);

        // Both gift requests run in parallel; each callback writes only to its own list and
        // adapter, so their order does not matter.
        loadOrdinaryGift();
        loadSeniorGift();

    }

    /**
     * With type 1 this builds and shows a new WinningDialog of today's winners and wires its tabs:
     * today re-fetches with type 2, and history calls getWinningData. Any other type only
     * refreshes the dialog already held in winningDialog, so it must follow a type 1 call.
     */
    private void getTodayWinning(int type){
        EasyHttp.post(this)
                .api(new TotayWinningApi())
                .request(new HttpCallback<HttpData<TodayWinningBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<TodayWinningBean> result) {
                        if (type == 1){
                            winningDialog = new WinningDialog(LuckyBoxActivity.this,R.style.home_vip_dialog, result.getData());
                            winningDialog.show();
                            winningDialog.setWinningListener(new WinningDialog.WinningListener() {
                                @Override
                                public void today() {
                                    getTodayWinning(2);
                                }
                                @Override
                                public void history() {
                                    getWinningData();
                                }
                            });
                        }else{
                            winningDialog.setTodayList(result.getData());
                        }
                    }
                });
    }

    /**
     * Appends the normal-tier gifts to mList, stamps each with type 1 and gives the same list back
     * to the adapter; because it appends rather than replaces, mList must be empty before the
     * call, as it is after initView.
     */
    private void loadOrdinaryGift(){
        EasyHttp.post(this)
                .api(new LuckyBoxGiftApi().setType("normal"))
                .request(new HttpCallback<HttpData<List<LuckyGiftBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<LuckyGiftBean>> result) {
                        mList.addAll(result.getData());
                        for (int i = 0; i < mList.size(); i++) {
                            mList.get(i).setType(1);
                        }
                        luckyBoxGiftAdapter.setNewData(mList);
                    }
                });
    }

    /**
     * Same steps as loadOrdinaryGift for the magic tier, using giftList and type 2.
     */
    private void loadSeniorGift(){
        EasyHttp.post(this)
                .api(new LuckyBoxGiftApi().setType("magic"))
                .request(new HttpCallback<HttpData<List<LuckyGiftBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<LuckyGiftBean>> result) {
                        giftList.addAll(result.getData());
                        for (int i = 0; i < giftList.size(); i++) {
                            giftList.get(i).setType(2);
                        }
                        GiftAdapter.setNewData(giftList);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.lucky_ruler_tv:

                LuckyRulerDialog luckyRulerDialog = new LuckyRulerDialog(this);
                luckyRulerDialog.show();

                break;
            // Both open buttons follow the same steps and differ only in the box type sent, normal
            // or magic, and in the mode and title given to OpenLuckyNumDialog.
            case R.id.lucky_box_ordinary_open:

                // A new batch starts with an empty result list and a zero finished count.
                // openFailNum is not reset here.
                mGiftList = new ArrayList<>();
                openNum = 0;
                OpenLuckyNumDialog openLuckyNumDialog = new OpenLuckyNumDialog(this, R.style.home_vip_dialog,1);
                openLuckyNumDialog.show();
                openLuckyNumDialog.setTitle("普通星球");
                openLuckyNumDialog.setLuckyNumListener(new OpenLuckyNumDialog.LuckyNumListener() {
                    @Override
                    public void openOne() {
                        // A single open uses num 1, so the summary appears as soon as this one
                        // reply arrives.
                        openBlindBox("normal",1);
                    }

                    @Override
                    public void openFive() {
                        // Five separate requests, each carrying num 5, so openBlindBox shows the
                        // summary once the fifth request finishes.
                        for (int i=0; i<5; i++){
                            openBlindBox("normal",5);
                        }
                    }

                    @Override
                    public void openTen() {
                        // Ten requests, each with num 10; the summary waits for the tenth finished
                        // reply.
                        for (int i=0; i<10; i++){
                            openBlindBox("normal",10);
                        }
                    }
                });
                break;
            case R.id.lucky_box_senior_open:

                mGiftList = new ArrayList<>();
                openNum = 0;
                OpenLuckyNumDialog openLuckyNum = new OpenLuckyNumDialog(this, R.style.home_vip_dialog,2);
                openLuckyNum.show();
                openLuckyNum.setTitle("高级星球");
                openLuckyNum.setLuckyNumListener(new OpenLuckyNumDialog.LuckyNumListener() {
                    @Override
                    public void openOne() {
                        openBlindBox("magic",1);
                    }

                    @Override
                    public void openFive() {
                        for (int i=0; i<5; i++){
                            openBlindBox("magic",5);
                        }
                    }

                    @Override
                    public void openTen() {
                        for (int i=0; i<10; i++){
                            openBlindBox("magic",10);
                        }
                    }
                });
                break;
            case R.id.lucky_box_winning_tv:

                getTodayWinning(1);

                break;
            case R.id.lucky_box_mine_record:

                getMineRecord();

                break;
        }
    }

    /**
     * Fetches the user's own winnings as one page of up to 100 rows and shows them in a dialog; a
     * reply without data shows nothing.
     */
    private void getMineRecord(){
        EasyHttp.post(this)
                .api(new MineWinningApi().setPage("1")
                .setList_rows("100"))
                .request(new HttpCallback<HttpData<MineWinningRecordBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<MineWinningRecordBean> result) {
                        if (result != null && result.getData() !=null){
                            MyWinningRecordDialog myWinningRecordDialog = new MyWinningRecordDialog(LuckyBoxActivity.this,R.style.home_vip_dialog, result.getData());
                            myWinningRecordDialog.show();
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        getWalletInfo();
        getWinningUser();
        // The two payment lists are created before their requests are sent, because those
        // callbacks append to them.
        mPayRecharge = new ArrayList<>();
        mPayType = new ArrayList<>();
        getPayTypeList();
        getRechargeNum();
    }

    /**
     * Shows the balance formatted by OtherUtil.formatNum and stores the balance and score in
     * SpConfigUtils; it runs at start and again after every open batch.
     */
    private void getWalletInfo(){
        EasyHttp.post(this)
                .api(new WalletInfoApi())
                .request(new HttpCallback<HttpData<WalletInfoApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<WalletInfoApi.Bean> result) {
                        if (result != null && result.getData() != null){
                            lucky_box_diamonds_tv.setText(OtherUtil.formatNum(result.getData().getMoney())+"");
                            SpConfigUtils.setUserDiamond(result.getData().getMoney());
                            SpConfigUtils.setUserInte(result.getData().getScore());
                        }
                    }
                });
    }

    /**
     * Builds one congratulation line per winner, with nickname then prize name, from a page of up
     * to 50 rows, then starts the scrolling text; an empty or missing page leaves the scroller
     * untouched.
     */
    private void getWinningUser(){
        List<String> mTextList = new ArrayList<>();
        EasyHttp.post(this)
                .api(new WinningApi().setPage(winningPage+"").setList_rows("50"))
                .request(new HttpCallback<HttpData<WinningDataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<WinningDataBean> result) {
                        if (result != null && result.getData() != null && !result.getData().getData().isEmpty()){
                            for (int i=0 ;i<result.getData().getData().size(); i++){
                                mTextList.add("恭喜 "+result.getData().getData().get(i).getNickname()+" 抽中了 "+result.getData().getData().get(i).getName());
                            }
                            lucky_box_scTv.setList(mTextList);
                            lucky_box_scTv.startScroll();
                        }
                    }
                });
    }

    /**
     * Loads a page of 20 winners into the history tab of the winners dialog; it is called only
     * from that dialog's history callback, so winningDialog is already set.
     */
    private void getWinningData(){
        EasyHttp.post(this)
                .api(new WinningApi().setPage(winningPage+"").setList_rows("20"))
                .request(new HttpCallback<HttpData<WinningDataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<WinningDataBean> result) {
                        if (result != null && result.getData() != null){
                            winningDialog.setHistoryList(result.getData());
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Stops the winner feed started by getWinningUser before the activity goes away.
        lucky_box_scTv.stopScroll();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Sends one open request of the given type. num is the batch size, not a count for this
     * request: callers make num calls with the same num, and the callbacks compare the shared
     * openNum with it to know when the batch is done.
     */
    private void openBlindBox(String type, int num){
        // The list is replaced on every call, so results collect in the list created by the last
        // call made before the replies come back.
        mGiftList = new ArrayList<>();
        // After a loop of num calls this counter equals num, which is the value onFail checks.
        openFailNum++;
        EasyHttp.post(this)
                .api(new OpenBlindBoxApi().setType(type))
                .request(new HttpCallback<HttpData<BoxGiftBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<BoxGiftBean> result) {
                        openNum++;
                        // Merges by gift id: if the id is already listed, the new result replaces
                        // that entry with num one higher; otherwise it is added with num 1. For
                        // example, replies with ids 7, 3, 7 give gift 7 with num 2, then gift 3
                        // with num 1.
                        if (mGiftList.size() > 0){
                            boolean is = true;
                            for (int i=0; i<mGiftList.size(); i++){
                                if (mGiftList.get(i).getId() == result.getData().getId()){
                                    is = false;
                                    result.getData().setNum(mGiftList.get(i).getNum()+1);
                                    mGiftList.set(i,result.getData());
                                    break;
                                }
                            }
                            if (is){
                                result.getData().setNum(1);
                                mGiftList.add(result.getData());
                            }
                        }else{
                            result.getData().setNum(1);
                            mGiftList.add(result.getData());

                        }
                        // The summary dialog appears once every request of the batch has
                        // finished. The wallet is re-read so the shown balance reflects the
                        // diamonds spent.
                        if (openNum == num){
                            finishOpenBatch(type, num);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Only the failure that finds openFailNum at the batch size can open the
                        // recharge dialog, and it zeroes the counter so the other failures in the
                        // same batch do not open it again; the dialog appears only if the error
                        // text contains 充值.
                        if (openFailNum == num){
                            openFailNum = 0;
                            if (e.getMessage().contains("充值")){
                                showRechargeDialog();
                            }
                        }
                        // A failure still counts as a finished open, so a batch with some failures
                        // still reaches its summary.
                        openNum++;
                        if (openNum == num){
                            finishOpenBatch(type, num);
                        }
                    }
                });
    }

    /**
     * Ends the current open batch: resets both counters, re-reads the wallet and shows the gifts
     * won, if any.
     */
    private void finishOpenBatch(String type, int num){
        openNum = 0;
        openFailNum = 0;
        getWalletInfo();
        // When every request failed there is nothing to show, but the counters and the balance
        // have already been refreshed.
        if (mGiftList.isEmpty()){
            return;
        }
        OpenGiftDialog openGiftDialog = new OpenGiftDialog(LuckyBoxActivity.this,R.style.home_vip_dialog, mGiftList);
        openGiftDialog.show();
        openGiftDialog.setOpenGiftListener(new OpenGiftDialog.OpenGiftListener() {
            @Override
            public void tryAgain() {
                // Try again repeats the same batch, sending num more requests with the same num;
                // these calls replace mGiftList, so the next summary lists only the new gifts.
                for (int i=0; i<num; i++){
                    openBlindBox(type, num);
                }
                openGiftDialog.dismiss();
            }
        });
    }

    /**
     * Appends the recharge amount options to mPayRecharge for later recharge dialogs; a null reply
     * adds nothing.
     */
    private void getRechargeNum(){
        EasyHttp.post(this)
                .api(new RechargeNumListApi())
                .request(new HttpCallback<HttpData<List<RechargeNumListApi.Bean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<RechargeNumListApi.Bean>> result) {
                        if (result != null){
                            mPayRecharge.addAll(result.getData());
                        }
                    }
                });
    }

    /**
     * Appends the available payment types to mPayType for later recharge dialogs; a null reply
     * adds nothing.
     */
    private void getPayTypeList(){
        EasyHttp.post(this)
                .api(new PayTypeListApi())
                .request(new HttpCallback<HttpData<List<PayTypeListApi.Bean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<PayTypeListApi.Bean>> result) {
                        if (result != null){
                            mPayType.addAll(result.getData());
                        }
                    }
                });
    }

    /**
     * Opens the recharge dialog with the stored amounts and payment types and a starting money of
     * 0; the chosen price and type go to getPayOrder, and then the dialog closes.
     */
    private void showRechargeDialog(){
        RechargeDialog rechargeDialog = new RechargeDialog(getActivity(), R.style.home_vip_dialog);
        rechargeDialog.show();
        rechargeDialog.setTitleTips("哎呀,钻石不够了!");
        rechargeDialog.setMoney("0");
        rechargeDialog.setPayRechargeNum(mPayRecharge);
        rechargeDialog.setPayType(mPayType);
        rechargeDialog.setPayTypeOnSelectListener(new RechargeDialog.PayOnSelectListener() {
            @Override
            public void pay(String price, String payType) {
                getPayOrder(price, payType);
                rechargeDialog.dismiss();
            }
        });
    }

    /**
     * Creates a recharge order for the chosen amount. For alipay_app the reply is an order string
     * that is passed to setAlipay, and for wechat_pfb it carries a pay URL that opens in
     * PayWebViewDialog. Any other payment type sends no request.
     */
    private void getPayOrder(String price, String payType){
        if ("alipay_app".equals(payType)){
            EasyHttp.post(this)
                    .api(new PayOrderApi().setType(payType)
                            .setAct("recharge").setAmount(price)
                            .setDevice_id())
                    .request(new HttpCallback<HttpData<String>>(this) {
                        @Override
                        public void onSucceed(HttpData<String> result) {
                            if (result != null){
                                setAlipay(result.getData());
                            }
                        }
                    });
        }else if ("wechat_pfb".equals(payType)){
            EasyHttp.post(this)
                    .api(new PayOrderApi().setType(payType)
                            .setAct("recharge").setAmount(price)
                            .setDevice_id())
                    .request(new HttpCallback<HttpData<PayOrderApi.Bean>>(this) {
                        @Override
                        public void onSucceed(HttpData<PayOrderApi.Bean> result) {
                            if (result != null){
                                mPayWebViewDialog = new PayWebViewDialog.Builder(getActivity());
                                mPayWebViewDialog.setData(payType,result.getData().getPay_url());
                                mPayWebViewDialog.show();
                            }
                        }
                    });
        }
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread; its result map
     * is posted to mHandler with what 1001 so that it is handled on the main thread.
     */
    private void setAlipay(String result) {
        final String orderInfo = result;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 1001;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created with the no-argument constructor while the activity is being built, so it binds to
     * the main thread's looper and its messages run there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001: {
                    @SuppressWarnings("unchecked")
                    PayAlipayResult payResult = new PayAlipayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        toast("支付成功");
                    } else {
                        // Any other status, including null, counts as a failure; the status is
                        // logged before the toast.
                        Log.e("handleMessage.........",resultStatus);
                        toast("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
