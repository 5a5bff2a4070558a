/*
 * Shows a vertically paged, full-screen feed of video posts, opening on the post whose video URL
 * was passed in, and lets the viewer like a post or start a video call. A call to start runs
 * through the logging advice and then the network-check advice before the launch intent is built.
 * initData loads the page named by the index extra. The pager listener finds and autoplays the
 * visible video and requests the next page near the end of the list. A call that fails for lack of
 * balance leads to a wallet lookup, then a recharge dialog, then one of three payment flows, and
 * the Alipay result reaches the main thread through mHandler.
 */
package com.elvevan.blindbox.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.alipay.sdk.app.PayTask;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.CheckNet;
import com.elvevan.blindbox.aop.CheckNetAspect;
import com.elvevan.blindbox.aop.LogAspect;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.callback.EaseCmdCallback;
import com.elvevan.blindbox.easeutil.CallBean;
import com.elvevan.blindbox.easeutil.CallType;
import com.elvevan.blindbox.easeutil.EaseMessageUtil;
import com.elvevan.blindbox.http.api.CallApi;
import com.elvevan.blindbox.http.api.DynamicListApi;
import com.elvevan.blindbox.http.api.PayOrderApi;
import com.elvevan.blindbox.http.api.PayTypeListApi;
import com.elvevan.blindbox.http.api.RechargeNumListApi;
import com.elvevan.blindbox.http.api.UserFollowApi;
import com.elvevan.blindbox.http.api.WalletInfoApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.http.model.PayAlipayResult;
import com.elvevan.blindbox.manager.ActivityManager;
import com.elvevan.blindbox.manager.ViewPagerLayoutManager;
import com.elvevan.blindbox.other.OnViewPagerListener;
import com.elvevan.blindbox.other.OtherUtil;
import com.elvevan.blindbox.other.PaymentHelper;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.bean.PayAmountEntity;
import com.elvevan.blindbox.ui.dialog.PayWebViewDialog;
import com.elvevan.blindbox.ui.dialog.RechargeDialog;
import com.elvevan.blindbox.widget.JzvdStdTikTok;
import com.google.gson.Gson;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class VideoMatchInfoActivity extends AppActivity {
    /**
     * An empty Model marks the first load from initData, which is the branch that moves the
     * passed-in video to the front of the list.
     */
    public static final String COMMON_EMPTY = "";
    /**
     * onPageSelected sets this before requesting the next page, and onFail checks it to decide
     * whether to undo the page increment.
     */
    public static final String MODEL_LOAD_MORE = "LoadMore";
    public static final String MODEL_REFRESH = "Refresh";

    /**
     * These hold the CheckNet and Log annotations of start. Each is looked up by reflection on the
     * first call and reused after that.
     */
    private static Annotation ajc$anno$0;
    private static Annotation ajc$anno$1;
    /**
     * Static description of the execution of start. It is built once in ajc$preClinit and used for
     * every join point that start creates.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    private RecyclerView mVideoMatchInfoRv;
    private ViewPagerLayoutManager mViewPagerLayoutManager;
    /**
     * Position of the page that is currently playing. It starts at -1, so the first onPageSelected
     * always gets past the same-position check.
     */
    private int mCurrentPosition = -1;
    private VideoMatchInfoAdapter videoMatchInfoAdapter;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("VideoMatchInfoActivity.java", VideoMatchInfoActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "start", "com.elvevan.blindbox.ui.activity.VideoMatchInfoActivity",
                        "android.content.Context:java.lang.String:int", "context:url:index", "", "void"), 83);
    }

    /**
     * Runs the network check advice around the launch of this page.
     */
    static final void start_aroundBody2(Context context, String url, int index, JoinPoint joinPoint) {
        try {
            CheckNetAspect checkNetAspect = CheckNetAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            // The annotation is looked up once and cached in ajc$anno$0. If the reflective lookup
            // fails, rethrow$ rethrows the error unchecked.
            Annotation annotation = ajc$anno$0;
            if (annotation == null) {
                annotation = VideoMatchInfoActivity.class
                        .getDeclaredMethod("start", Context.class, String.class, int.class)
                        .getAnnotation(CheckNet.class);
                ajc$anno$0 = annotation;
            }
            // Hands control to the inlined network-check advice, which decides whether the launch
            // goes ahead.
            start_aroundBody1$advice(context, url, index, joinPoint, checkNetAspect, proceedingJoinPoint,
                    (CheckNet) annotation);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    private static final void start_aroundBody1$advice(Context context, String url, int index, JoinPoint thisJoinPoint,
            CheckNetAspect aspectInstance, ProceedingJoinPoint joinPoint, CheckNet checkNet) {
        // Connectivity is checked through the application held by ActivityManager, not through the
        // passed context. If the application or the ConnectivityManager is null, the check is
        // skipped and the page opens.
        Application application = ActivityManager.getInstance().getApplication();
        if (application != null) {
            ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                // No connection: show a hint instead of opening the page
                if (info == null || !info.isConnected()) {
                    ToastUtils.show(R.string.common_network_hint);
                    return;
                }
            }
        }
        // Reached only when a connection is present or when the check could not run.
        start_aroundBody0(context, url, index, joinPoint);
    }

    /**
     * The order of a call is: LogAspect advice, then the closure's run, then the network check,
     * then start_aroundBody0, which builds the intent.
     */
    @CheckNet
    @com.elvevan.blindbox.aop.Log
    public static void start(Context context, String url, int index) {
        try {
            // Boxes the index through Conversions so that both the join point and the closure
            // state hold only objects.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, null, null,
                    new Object[]{context, url, Conversions.intObject(index)});
            LogAspect logAspect = LogAspect.aspectOf();
            Object[] closureState = {context, url, Conversions.intObject(index), joinPoint};
            ProceedingJoinPoint proceedingJoinPoint =
                    new VideoMatchInfoActivity$AjcClosure3(closureState).linkClosureAndJoinPoint(65536);
            Annotation annotation = ajc$anno$1;
            if (annotation == null) {
                annotation = VideoMatchInfoActivity.class
                        .getDeclaredMethod("start", Context.class, String.class, int.class)
                        .getAnnotation(com.elvevan.blindbox.aop.Log.class);
                ajc$anno$1 = annotation;
            }
            logAspect.aroundJoinPoint(proceedingJoinPoint, (com.elvevan.blindbox.aop.Log) annotation);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    private static final void start_aroundBody0(Context context, String url, int index, JoinPoint joinPoint) {
        Intent intent = new Intent(context, VideoMatchInfoActivity.class);
        // initData reads the index extra and the list logic compares posts against video_url, so
        // these keys must match those readers.
        intent.putExtra("video_url", url);
        intent.putExtra("index",index);
        // A context that is not an Activity, such as the application, needs FLAG_ACTIVITY_NEW_TASK
        // to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_match_info;
    }

    /**
     * The item is captured before the request, and its is_like is read only after the server
     * succeeds. A value of 0 becomes 1 with the button selected; any other value becomes 0 with
     * the button deselected.
     */
    private void setUserFollow(String id, int position, TextView textView){
        DynamicListApi.Bean.DynamicData item = videoMatchInfoAdapter.getItem(position);
        EasyHttp.post(this)
                .api(new UserFollowApi()
                        .setId(id+"")//动态ID
                ).request(new HttpCallback<HttpData<UserFollowApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<UserFollowApi.Bean> result) {
                if(item.getIs_like() == 0){
                    textView.setSelected(true);
                    textView.setText("不喜欢");
                    item.setIs_like(1);
                }else {
                    textView.setSelected(false);
                    textView.setText("喜欢");
                    item.setIs_like(0);
                }
                // Puts the same item back at its position. The tapped TextView was already updated
                // directly, so no rebind is requested.
                videoMatchInfoAdapter.getData().set(position,item);
            }
        });
    }
    private void callStatus(String action, int position) {
        DynamicListApi.Bean.DynamicData item = videoMatchInfoAdapter.getItem(position);
        // The stream id is the user id followed by the current second since the epoch; for
        // example, user 42 at second 500 gives "42500". The same value goes to the server and into
        // the CallBean.
        String streamId = SpConfigUtils.getUserId() + "" + System.currentTimeMillis() / 1000;
        EasyHttp.post(this).api(new CallApi()
                .setFrom_user_id(SpConfigUtils.getUserId()+ "")
                .setTo_user_id(OtherUtil.getUserId(item.getEasemob_username()))
                .setRocess_node("launch")
                .setTotal_time("0")
                .setStreamid(streamId)
                .setVoice_id("0")
                .setType(action)).request(new OnHttpListener<HttpData<CallApi.CallBean>>() {
            @Override
            public void onSucceed(HttpData<CallApi.CallBean> result) {
                CallBean callBean = new CallBean();
                // Only the exact action "video" gives a video call; any other action gives a voice
                // call.
                if (action.equals("video")) {
                    callBean.setCallType(CallType.VIDEO_CALL);
                } else {
                    callBean.setCallType(CallType.VOICE_CALL);
                }
                callBean.setCallUserType(CallType.CallUserType.CALL_USER_ZHUJIAO);
                callBean.setCallUser(CallType.CallUser.CALL_USER_ZHUJIAO_STRING);
                callBean.setUserName(SpConfigUtils.getNickName());
                callBean.setUserIcon(SpConfigUtils.getAvatar());
                callBean.setHxName(SpConfigUtils.getHxAccount());
                callBean.setInviteHxName(item.getEasemob_username());
                callBean.setStreamId(streamId);
                callBean.setChannelName(SpConfigUtils.getUniqueId() + "");
                callBean.setAction(CallType.CallAction.ACTION_CALL);
                // The invitation goes out as a JSON command message to the callee's messaging
                // username. The call screen opens only after the send succeeds; a failed send is
                // only logged.
                EaseMessageUtil.sendCmdMessage(new Gson().toJson(callBean), item.getEasemob_username(),
                        new EaseCmdCallback() {
                            @Override
                            public void sendSuccess() {
                                VoiceCallActivity.start(callBean);
                            }

                            @Override
                            public void fail(int code, String error) {
                                Log.e("拨打错误", code + error);
                            }
                        });
            }

            @Override
            public void onFail(Exception e) {
                // A failure message containing "余额" starts a wallet refresh, which ends in the
                // recharge dialog. The message is toasted in every case.
                if(e.getMessage().contains("余额")){
                    getWalletInfo();
                }
                ToastUtils.show(e.getMessage());
            }

            @Override
            public void onEnd(Call call) {
            }
        });
    }

    /**
     * On success, stores the wallet's money and score in SpConfigUtils and then opens the recharge
     * dialog with that money. A null result or null data does nothing.
     */
    private void getWalletInfo() {
        EasyHttp.post(this)
                .api(new WalletInfoApi()
                )
                .request(new HttpCallback<HttpData<WalletInfoApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<WalletInfoApi.Bean> result) {
                        if (result == null || result.getData() == null) {
                            return;
                        }
                        SpConfigUtils.setUserDiamond(result.getData().getMoney());
                        SpConfigUtils.setUserInte(result.getData().getScore());
                        showRechargeDialog(result.getData().getMoney());
                    }
                });
    }

    /**
     * The dialog is given mPayRecharge and mPayType with whatever getRechargeNum and
     * getPayTypeList have loaded so far. If those requests have not finished yet, the lists may
     * still be empty.
     */
    private void showRechargeDialog(String money) {
        RechargeDialog rechargeDialog = new RechargeDialog(getActivity(), R.style.home_vip_dialog);
        // show is called before the setters, so the title, money and lists are applied to a dialog
        // that is already visible.
        rechargeDialog.show();
        rechargeDialog.setTitleTips("哎呀,钻石只够一分钟通话了");
        rechargeDialog.setMoney(money);
        rechargeDialog.setPayRechargeNum(mPayRecharge);//充值金额列表
        rechargeDialog.setPayType(mPayType);//支付方式列表
        rechargeDialog.setPayTypeOnSelectListener(new RechargeDialog.PayOnSelectListener() {
            @Override
            public void pay(String money, String paytype) {
                // Sends the chosen amount and method to getPayOrder and then closes the dialog.
                getPayOrder(money, paytype);
                rechargeDialog.dismiss();
            }
        });
    }

    /**
     * Created empty in initView before getPayTypeList appends to it, so the callback never adds to
     * a null list.
     */
    private List<PayTypeListApi.Bean> mPayType;


    /**
     * 支付方式
     */
    private void getPayTypeList() {
        EasyHttp.post(this)
                .api(new PayTypeListApi()
                )
                .request(new HttpCallback<HttpData<List<PayTypeListApi.Bean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<PayTypeListApi.Bean>> data) {
                        if (data == null) {
                            return;
                        }
                        // Appends rather than replaces, so each successful call adds the returned
                        // methods after any already stored.
                        mPayType.addAll(data.getData());
                    }
                });
    }

    /**
     * 充值金额列表
     */
    private List<RechargeNumListApi.Bean> mPayRecharge;

    private void getRechargeNum() {
        EasyHttp.post(this)
                .api(new RechargeNumListApi()
                )
                .request(new HttpCallback<HttpData<List<RechargeNumListApi.Bean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<RechargeNumListApi.Bean>> data) {
                        if (data == null) {
                            return;
                        }
                        // Appends in the same way, so the amounts accumulate across calls.
                        mPayRecharge.addAll(data.getData());
                    }
                });
    }

    /**
     * 创建支付订单
     *
     * @param money   充值金额
     * @param paytype 支付方式
     */
    private void getPayOrder(String money, String paytype) {
        // Each supported paytype expects a different response type. "alipay_app" returns an order
        // string, "wechat_pfb" returns a bean whose pay URL is shown in a web view dialog, and
        // "wechat_app" returns a PayAmountEntity for PaymentHelper. Any other paytype sends no
        // request.
        if ("alipay_app".equals(paytype)) {
            EasyHttp.post(this)
                    .api(new PayOrderApi()
                            .setType(paytype)
                            .setAct("recharge")
                            .setAmount(money)
                            .setDevice_id())
                    .request(new HttpCallback<HttpData<String>>(this) {
                        @Override
                        public void onSucceed(HttpData<String> data) {
                            if (data == null) {
                                return;
                            }
                            setAlipay(data.getData());
                        }
                    });
        } else if ("wechat_pfb".equals(paytype)) {
            EasyHttp.post(this)
                    .api(new PayOrderApi()
                            .setType(paytype)
                            .setAct("recharge")
                            .setAmount(money)
                            .setDevice_id())
                    .request(new HttpCallback<HttpData<PayOrderApi.Bean>>(this) {
                        @Override
                        public void onSucceed(HttpData<PayOrderApi.Bean> data) {
                            if (data == null) {
                                return;
                            }
                            // A new builder replaces mPayWebViewDialog on every such order.
                            mPayWebViewDialog = new PayWebViewDialog.Builder(getActivity());
                            mPayWebViewDialog.setData(paytype, data.getData().getPay_url());
                            mPayWebViewDialog.show();
                        }
                    });
        } else if ("wechat_app".equals(paytype)) {
            EasyHttp.post(this)
                    .api(new PayOrderApi()
                            .setType(paytype)
                            .setAct("recharge")
                            .setAmount(money)
                            .setDevice_id())
                    .request(new HttpCallback<HttpData<PayAmountEntity>>(this) {
                        @Override
                        public void onSucceed(HttpData<PayAmountEntity> data) {
                            if (data == null) {
                                return;
                            }
                            PaymentHelper paymentHelper = new PaymentHelper();
                            paymentHelper.startWeChatPay(VideoMatchInfoActivity.this, data.getData());
                        }
                    });
        }
    }

    /**
     * 内嵌支付dialog
     */
    private PayWebViewDialog.Builder mPayWebViewDialog;

    /**
     * The Alipay SDK call runs on a new thread. Its result map comes back to mHandler as message
     * 1001, because the result can only be toasted on the handler's thread.
     */
    private void setAlipay(String ordersinfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(ordersinfo, true);
                Message msg = new Message();
                msg.what = 1001;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        new Thread(payRunnable).start();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * handleMessage runs there. Only message 1001 is acted on.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    PayAlipayResult payResult = new PayAlipayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only the status "9000" counts as success. Every other status is logged and
                    // reported as a failed payment.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        toast("支付成功");
                    } else {
                        Log.e("handleMessage.........", resultStatus);
                        toast("支付失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void initView() {
        mVideoMatchInfoRv = (RecyclerView) findViewById(R.id.video_match_info_rv);

        // Shows one full-screen post per page and reports page events through the
        // OnViewPagerListener set below.
        mViewPagerLayoutManager = new ViewPagerLayoutManager(this, RecyclerView.VERTICAL);
        mVideoMatchInfoRv.setLayoutManager(mViewPagerLayoutManager);
        videoMatchInfoAdapter = new VideoMatchInfoAdapter(getContext());
        videoMatchInfoAdapter.setOnChildClickListener(R.id.tv_video_list_like, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                // The post id is sent as the like target, and the tapped view is passed on so its
                // text and selection can be flipped after success.
                setUserFollow(videoMatchInfoAdapter.getItem(position).getId()+"",position,(TextView) childView);
            }
        });
        videoMatchInfoAdapter.setOnChildClickListener(R.id.video_match_info_call_sl, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                // The call button always requests a video call for the tapped post.
                callStatus("video",position);
            }
        });

        mVideoMatchInfoRv.setAdapter(videoMatchInfoAdapter);
        mViewPagerLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                // Looks for the loaded post whose first image URL equals the video_url extra and
                // falls back to 0 if none matches. autoPlayVideo then starts whichever child is
                // attached first.
                int pos = 0;
                for (int i = 0; i < videoMatchInfoAdapter.getCount(); i++) {
                    if(videoMatchInfoAdapter.getItem(i).getImages_url().get(0).equals(getString("video_url"))){
                        pos = i;
                        break;
                    }
                }
                autoPlayVideo(pos);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Only the page that was playing releases the players, so releasing a neighbouring
                // page leaves the current playback running.
                if (mCurrentPosition == position) {
                    Jzvd.releaseAllVideos();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // At the bottom the no-more-data toast appears, but the selection still goes on to
                // play the page.
                if (isBottom) {
                    toast(getString(R.string.common_not_more_data));
                }
                if (mCurrentPosition == position) {
                    return;
                }
                // The next page is requested only when the item count is a multiple of 20 and the
                // viewer lands on the second-to-last item. For example, with 40 items, position 38
                // loads more; with 37 items, no load is ever requested. mLoadingMore blocks repeat
                // requests until a response or failure clears it.
                if ((videoMatchInfoAdapter.getItemCount()%20)==0) {
                    if((videoMatchInfoAdapter.getItemCount() - 2)==position && !mLoadingMore){
                        mLoadingMore = true;
                        PageNum++;
                        Model = MODEL_LOAD_MORE;
                        getDynamicList();
                    }
                }
                autoPlayVideo(position);
                // Recorded after playback starts, so selecting the same page again returns early.
                mCurrentPosition = position;

            }
        });

        mVideoMatchInfoRv.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // When a detached item holds the URL of the globally current player, all playback
                // is released. The exception is a player in full screen, which keeps playing.
                Jzvd jzvdStd = view.findViewById(R.id.jtt_video_list_videoplayer);
                if (jzvdStd != null && Jzvd.CURRENT_JZVD != null &&
                        jzvdStd.jzDataSource != null && jzvdStd.jzDataSource.containsTheUrl(
                        Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.releaseAllVideos();
                    }
                }

            }
        });

        // The lists are created before the two requests that fill them, so their callbacks always
        // find a list to append to.
        mPayRecharge = new ArrayList<>();
        mPayType = new ArrayList<>();
        getPayTypeList();
        getRechargeNum();

    }

    /**
     * Plays the player found in child 0 of the RecyclerView. Nothing happens before the
     * RecyclerView has children or when that child has no player.
     */
    private void autoPlayVideo(int position) {
        if (mVideoMatchInfoRv == null || mVideoMatchInfoRv.getChildAt(0) == null) {
            return;
        }

        JzvdStdTikTok jzvdStd = mVideoMatchInfoRv.getChildAt(0).findViewById(R.id.jtt_video_list_videoplayer);

        if (jzvdStd != null) {
            jzvdStd.startVideoAfterPreloading();
        }
    }

    @Override
    public void onLeftClick(View view) {
        // Jzvd.backPress returns true when the player has used the press, for example to leave
        // full screen. Only otherwise does the normal back handling close the page.
        if (Jzvd.backPress()) {
            return;
        }
        super.onLeftClick(view);
    }

    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops all playback whenever the page leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    private String Model = "";//刷新or加载更多

    /**
     * Page number sent to the list API. initData sets it from the index extra, onPageSelected
     * increments it, and a failed load-more decrements it.
     */
    private int PageNum = 1;
    private boolean mLoadingMore = false;
    /**
     * Gender filter that getDynamicList sends with each list request.
     */
    private int sexType = 2;//性别

    private void getDynamicList() {
        EasyHttp.post(this)
                .api(new DynamicListApi()
                        .setList_rows()
                        .setPage(PageNum + "")
                        .setSort("recommend")
                        .setGender("2")
                        .setType("video")
                        .setGender(sexType + "")
                )
                .request(new HttpCallback<HttpData<DynamicListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<DynamicListApi.Bean> data) {
                        // Cleared first so that a new load-more can start once this page is
                        // handled.
                        mLoadingMore = false;

                        List<DynamicListApi.Bean.DynamicData> mData = new ArrayList<>();
                        // On the first load (empty Model), each post whose first image URL equals
                        // the video_url extra is moved to the front. For example, posts A, B, C
                        // with B matching become B, A, C. Load-more appends the page in order, and
                        // refresh adds nothing.
                        switch (Model) {
                            case COMMON_EMPTY:
                                for (int i = 0; i < data.getData().getData().size(); i++) {
                                    if(data.getData().getData().get(i).getImages_url().get(0).equals(getString("video_url"))){
                                        mData.add(0,data.getData().getData().get(i));
                                    }else {
                                        mData.add(data.getData().getData().get(i));
                                    }
                                }
                                videoMatchInfoAdapter.addData(mData);
                                break;
                            case MODEL_REFRESH:
                                break;
                            case MODEL_LOAD_MORE:
                                mData.addAll(data.getData().getData());
                                videoMatchInfoAdapter.addData(mData);
                                break;
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed load-more rolls PageNum back so that the same page is requested
                        // next time. mLoadingMore is still true here because onSucceed did not
                        // run.
                        if (MODEL_LOAD_MORE.equals(Model) && mLoadingMore) {
                            PageNum--;
                        }
                        mLoadingMore = false;
                        ToastUtils.show(e.getMessage());
                    }
                });
    }


    @Override
    protected void initData() {
        // The index extra is used as the first page number. Model is reset to empty so that the
        // first response takes the move-to-front branch.
        PageNum = getInt("index");
        Model = "";
        getDynamicList();
    }

    /**
     * The unchecked cast to T lets checked exceptions from the advice leave start without a throws
     * clause. The method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
