/*
 * Customizes the chat screen from the base chat fragment with calls, gifts, image picking and
 * diamond recharge. initData wires the input menu, chat extend menu and event-bus observers, and
 * starts background requests that fill the gift, pay-type and recharge-amount caches. A call goes
 * through a type dialog and a permission check, then a call record request and a JSON command
 * message, and only then opens the call screen. Sending a gift asks the server first and then
 * posts a chat message and an animation event. Recharge reads the wallet, shows a dialog built
 * from the cached lists, and branches on the pay type to the Alipay SDK, a payment web page or
 * WeChat app payment.
 */
package com.elvevan.blindbox.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.Observer;

import com.alipay.sdk.app.PayTask;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.callback.EaseCmdCallback;
import com.elvevan.blindbox.easeutil.CallBean;
import com.elvevan.blindbox.easeutil.CallType;
import com.elvevan.blindbox.easeutil.EaseMessageUtil;
import com.elvevan.blindbox.easeutil.GiftSvgaBean;
import com.elvevan.blindbox.http.api.CallApi;
import com.elvevan.blindbox.http.api.GiftGiveApi;
import com.elvevan.blindbox.http.api.GiftListApi;
import com.elvevan.blindbox.http.api.PayOrderApi;
import com.elvevan.blindbox.http.api.PayTypeListApi;
import com.elvevan.blindbox.http.api.QueryPriceApi;
import com.elvevan.blindbox.http.api.RechargeNumListApi;
import com.elvevan.blindbox.http.api.WalletInfoApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.http.model.PayAlipayResult;
import com.elvevan.blindbox.other.OtherUtil;
import com.elvevan.blindbox.other.PaymentHelper;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.activity.PersonalCenterActivity;
import com.elvevan.blindbox.ui.activity.VoiceCallActivity;
import com.elvevan.blindbox.ui.bean.GiftDialogListenerBean;
import com.elvevan.blindbox.ui.bean.PayAmountEntity;
import com.elvevan.blindbox.ui.bean.VoiceRoomGiftUserBean;
import com.elvevan.blindbox.ui.dialog.GiftDialog;
import com.elvevan.blindbox.ui.dialog.PayWebViewDialog;
import com.elvevan.blindbox.ui.dialog.PermissionTipsDialog;
import com.elvevan.blindbox.ui.dialog.RechargeDialog;
import com.elvevan.blindbox.ui.dialog.ShowCallTypeDialog;
import com.google.gson.Gson;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.modules.chat.EaseChatFragment;
import com.hyphenate.easeui.modules.chat.EaseChatInputMenu;
import com.hyphenate.easeui.modules.chat.EaseChatMessageListLayout;
import com.hyphenate.easeui.modules.chat.interfaces.IChatExtendMenu;
import com.hyphenate.easeui.modules.chat.interfaces.IChatInputMenuListener;
import com.hyphenate.easeui.utils.EaseCompat;
import com.hyphenate.util.PathUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Builds on the base chat fragment's chatLayout, conversationId and cameraFile, and overrides its
 * data setup, extend-menu click and avatar-click hooks.
 */
public class ChatFragment extends EaseChatFragment {


    private EaseChatMessageListLayout messageListLayout;
    private EaseChatInputMenu easeChatInputMenu;
    /**
     * Stays empty until getRoomGiftList succeeds; the response then replaces this reference.
     */
    private ArrayList<GiftListApi.Bean.GiftData> mGiftList;

    /**
     * Only the wechat_pfb payment branch assigns this, with a new builder on each successful
     * order.
     */
    private PayWebViewDialog.Builder mPayWebViewDialog;

    /**
     * Filled in place by getRecharge callbacks and never reassigned after initData, so
     * showRechargeDialog always passes this same list.
     */
    private List<RechargeNumListApi.Bean> mPayRecharge;
    private List<PayTypeListApi.Bean> mPayType;

    /**
     * Written only by queryPrice; they stay empty strings until its request succeeds.
     */
    private String voicePrice = "";
    private String videoPrice = "";
    @Override
    public void initData() {
        // The base setup runs first, before this method reads and restyles the layouts taken from
        // chatLayout.
        super.initData();
        // Created before the request so showGiftDialog gets an empty list, not null, if the gift
        // request is slow or fails.
        mGiftList = new ArrayList<>();
        getRoomGiftList();
        messageListLayout = chatLayout.getChatMessageListLayout();
        messageListLayout.setAvatarShapeType(1);
        easeChatInputMenu = chatLayout.getChatInputMenu();
        easeChatInputMenu.setBackground(new ColorDrawable(Color.WHITE));
        // Sends the input menu's picture, call and gift buttons to the same handlers that the
        // extend-menu items use in onChatExtendMenuItemClick.
        easeChatInputMenu.setiChatInputMenuListener(new IChatInputMenuListener() {
            @Override
            public void onPicture() {
                selectPicFromLocal();
            }

            @Override
            public void onCall() {
                showCallDialog();
            }

            @Override
            public void onGift() {
                showGiftDialog();
            }
        });
        messageListLayout.setBackground(new ColorDrawable(Color.TRANSPARENT));
        // The call and gift extend-menu items are added only when OtherUtil.afterTime() is true.
        // Otherwise those features are reached only through the input-menu listener above.
        if (OtherUtil.afterTime()) {
            registerChatExtendMenu();
        }

        // Both observers are tied to this fragment's lifecycle through observe(this, ...), so they
        // stop getting events once it is destroyed.
        LiveEventBus.get("send_msg_success", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                messageListLayout.refreshToLatest();
            }
        });
        // Any post to send_msg_error is taken as a failed send and shows the insufficient-balance
        // toast, whatever the payload string says.
        LiveEventBus.get("send_msg_error", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                ToastUtils.show("余额不足");
                messageListLayout.refreshToLatest();
            }
        });

        // Posted after the two observers are registered. The empty string is only a signal and
        // carries no data.
        LiveEventBus.get("refresh_msg").post("");

        // Both caches exist before their requests start, because the success callbacks call addAll
        // on them rather than replacing them.
        mPayRecharge = new ArrayList<>();
        mPayType = new ArrayList<>();
        getPayTypeList();
        getRechargeNum();
    }

    /**
     * A "voice" type stores the returned voice_price. Any other type string stores video_price
     * instead. On failure the field keeps its earlier value.
     */
    private void queryPrice(String type) {
        EasyHttp.post(ChatFragment.this)
                .api(new QueryPriceApi()
                        .setUser_id(SpConfigUtils.getUserId() + "")
                        .setType(type)
                )

                .request(new OnHttpListener<HttpData<QueryPriceApi.Bean>>() {

                    @Override
                    public void onSucceed(HttpData<QueryPriceApi.Bean> result) {
                        if (type.equals("voice")) {
                            voicePrice = result.getData().getVoice_price();
                        } else {
                            videoPrice = result.getData().getVideo_price();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }

                });
    }

    private void callStatus(String action, ShowCallTypeDialog dialog) {
        // The user id is joined to the current time in whole seconds. For example, user 42 at
        // 1,000,500 ms gives "42" + "1000" = "421000". The same id goes to the server and into the
        // command bean, so both sides refer to one stream.
        String streamId = String.valueOf(SpConfigUtils.getUserId()) + System.currentTimeMillis() / 1000;
        // Records a "launch" node with zero total time. The call screen opens only if both this
        // request and the command message that follows succeed.
        EasyHttp.post(ChatFragment.this)
                .api(new CallApi()
                        .setFrom_user_id(SpConfigUtils.getUserId() + "")
                        .setTo_user_id(OtherUtil.getUserId(conversationId))
                        .setRocess_node("launch")
                        .setTotal_time("0")
                        .setStreamid(streamId)
                        .setVoice_id("0")
                        .setType(action)
                )

                .request(new OnHttpListener<HttpData<CallApi.CallBean>>() {

                    @Override
                    public void onSucceed(HttpData<CallApi.CallBean> result) {
                        // Describes this user as the caller and the conversation peer as the
                        // invitee. The bean is sent to the peer as a JSON command message and also
                        // passed to VoiceCallActivity.
                        CallBean bean = new CallBean();
                        // Only the exact action "video" gives a video call. Every other action,
                        // including "voice", gives a voice call.
                        if (action.equals("video")) {
                            bean.setCallType(CallType.VIDEO_CALL);
                        } else {
                            bean.setCallType(CallType.VOICE_CALL);
                        }
                        bean.setCallUserType(CallType.CallUserType.CALL_USER_ZHUJIAO);
                        bean.setCallUser(CallType.CallUser.CALL_USER_ZHUJIAO_STRING);
                        bean.setUserName(SpConfigUtils.getNickName());
                        bean.setUserIcon(SpConfigUtils.getAvatar());
                        bean.setHxName(SpConfigUtils.getHxAccount());
                        bean.setInviteHxName(conversationId);
                        bean.setStreamId(streamId);
                        // The channel name comes from the user's unique id, not from streamId.
                        bean.setChannelName(SpConfigUtils.getUniqueId() + "");
                        bean.setAction(CallType.CallAction.ACTION_CALL);
                        EaseMessageUtil.sendCmdMessage(new Gson().toJson(bean), conversationId, new EaseCmdCallback() {
                            @Override
                            public void sendSuccess() {
                                VoiceCallActivity.start(bean);
                            }

                            // A failed command send is only logged. The user sees no message and
                            // no call screen opens.
                            @Override
                            public void fail(int code, String error) {
                                Log.e("拨打错误", code + error);
                            }
                        });
                    }
                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                    // onEnd runs after success and after failure, so the type dialog is closed
                    // either way. The check covers a null dialog and one the user already closed.
                    @Override
                    public void onEnd(Call call) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                });
    }

    /**
     * Adds the call and gift items to the extend menu. Their ids are the ones handled in
     * onChatExtendMenuItemClick. If the input menu has no extend menu, nothing is registered.
     */
    private void registerChatExtendMenu() {
        IChatExtendMenu chatExtendMenu = chatLayout.getChatInputMenu().getChatExtendMenu();
        if (chatExtendMenu == null) {
            return;
        }
        chatExtendMenu.registerMenuItem("音视频", R.drawable.em_chat_video_selector, R.id.extend_item_video_call);
        chatExtendMenu.registerMenuItem("礼物", R.mipmap.chat_gift, R.id.extend_item_gift);
    }

    /**
     * select picture from camera
     */
    protected void selectPicFromCamera() {
        // When the camera permission is missing, an explanation dialog is shown and the system
        // request starts at once. The camera opens only from onGranted.
        if (!XXPermissions.isGranted(getActivity(), Permission.CAMERA)){
            PermissionTipsDialog permissionTipsDialog=new PermissionTipsDialog(getActivity(), R.style.home_vip_dialog);
            permissionTipsDialog.show();
            permissionTipsDialog.setTitleTips("相机权限说明");
            permissionTipsDialog.setInfo("相机：允许雀伴使用相机功能来拍摄图片并发送给对方");
            XXPermissions.with(getActivity())
                    .permission( Permission.CAMERA)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // The image file is named after the current chat user plus the current
                            // milliseconds, inside the chat image folder. mkdirs makes sure the
                            // folder exists before the camera is told to write there.
                            cameraFile = new File(PathUtil.getInstance().getImagePath(), EMClient.getInstance()
                                    .getCurrentUser() + System.currentTimeMillis() + ".jpg");
                            //noinspection ResultOfMethodCallIgnored
                            cameraFile.getParentFile().mkdirs();
                            // The camera app writes the photo to a content URI made from
                            // cameraFile. The result comes back under request code 2.
                            startActivityForResult(
                                    new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                                            EaseCompat.getUriForFile(getContext(), cameraFile)),
                                    2);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                           ToastUtils.show("你拒绝了权限，无法使用相机功能");
                        }
                    });
        }else {
            // With the permission already granted, this is the same file setup and camera launch
            // as in onGranted, with no dialog.
            cameraFile = new File(PathUtil.getInstance().getImagePath(), EMClient.getInstance()
                    .getCurrentUser() + System.currentTimeMillis() + ".jpg");
            //noinspection ResultOfMethodCallIgnored
            cameraFile.getParentFile().mkdirs();
            startActivityForResult(
                    new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                            EaseCompat.getUriForFile(getContext(), cameraFile)),
                    2);
        }
    }

    /**
     * select image from local
     */
    protected void selectPicFromLocal() {
        // Opens the image picker with request code 3. This runs at once if storage read permission
        // is already granted, or after the request is granted. The explanation dialog is shown
        // only when the permission is missing.
        if (!XXPermissions.isGranted(getActivity(), Permission.READ_EXTERNAL_STORAGE)){
            PermissionTipsDialog permissionTipsDialog=new PermissionTipsDialog(getActivity(), R.style.home_vip_dialog);
            permissionTipsDialog.show();
            permissionTipsDialog.setTitleTips("相册权限说明");
            permissionTipsDialog.setInfo("相册：允许雀伴访问相册来选取图片并发送给对方");

            XXPermissions.with(getActivity())
                    .permission( Permission.READ_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            EaseCompat.openImage(ChatFragment.this, 3);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            ToastUtils.show("你拒绝了权限，无法使用相册功能");
                        }
                    });
        }else {
            EaseCompat.openImage(this, 3);
        }

    }

    /**
     * The type dialog is handed to callStatus so that it closes when the call request ends. It
     * stays open while permissions are being requested.
     */
    private void showCallDialog() {
        ShowCallTypeDialog showCallTypeDialog = new ShowCallTypeDialog(getActivity(), R.style.home_vip_dialog);
        showCallTypeDialog.show();
        showCallTypeDialog.setOnShowCallTypeListener(new ShowCallTypeDialog.OnShowCallTypeListener() {
            @Override
            public void voiceCall() {
                // A voice call needs only the recording permission. Once it is granted, the
                // request goes out immediately.
                if (!XXPermissions.isGranted(getActivity(), Permission.RECORD_AUDIO)){
                    PermissionTipsDialog permissionTipsDialog=new PermissionTipsDialog(getActivity(), R.style.home_vip_dialog);
                    permissionTipsDialog.show();
                    permissionTipsDialog.setTitleTips("权限说明");
                    permissionTipsDialog.setInfo("录音权限：允许雀伴访问您的录音权限来实现和对方进行语音通话");
                    XXPermissions.with(getActivity())
                            .permission( Permission.RECORD_AUDIO)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    callStatus("voice", showCallTypeDialog);
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    ToastUtils.show("你拒绝了权限，无法使用录音权限");
                                }
                            });
                }else {
                    callStatus("voice", showCallTypeDialog);
                }
            }

            @Override
            public void videoCall() {
                // A video call needs both recording and camera permissions. If either one is
                // missing, both are requested together and one explanation covers the pair.
                if (!XXPermissions.isGranted(getActivity(), Permission.RECORD_AUDIO) || !XXPermissions.isGranted(getActivity(), Permission.CAMERA)){
                    PermissionTipsDialog permissionTipsDialog=new PermissionTipsDialog(getActivity(), R.style.home_vip_dialog);
                    permissionTipsDialog.show();
                    permissionTipsDialog.setTitleTips("权限说明");
                    permissionTipsDialog.setInfo("录音权限：允许雀伴访问您的录音权限来实现和对方进行语音通话\n" +
                            "相机权限：允许雀伴访问您的相机权限来实现和对方视频通话功能");
                    XXPermissions.with(getActivity())
                            .permission( Permission.RECORD_AUDIO)
                            .permission( Permission.CAMERA)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    callStatus("video", showCallTypeDialog);
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    ToastUtils.show("你拒绝了权限，无法使用录音权限");
                                }
                            });
                }else {
                    callStatus("video", showCallTypeDialog);
                }

            }
        });
    }

    /**
     * Handles the base menu ids and the two ids added in registerChatExtendMenu. An unknown id
     * falls through and does nothing.
     */
    @Override
    public void onChatExtendMenuItemClick(View view, int itemId) {
        if (itemId == R.id.extend_item_take_picture) {
            selectPicFromCamera();
        } else if (itemId == R.id.extend_item_picture) {
            selectPicFromLocal();
        } else if (itemId == R.id.extend_item_location) {
            startMapLocation(1);
        } else if (itemId == R.id.extend_item_video) {
            selectVideoFromLocal();
        } else if (itemId == R.id.extend_item_file) {
            selectFileFromLocal();
        } else if (itemId == R.id.extend_item_video_call) {
            showCallDialog();
        } else if (itemId == R.id.extend_item_gift) {
            showGiftDialog();
        }
    }

    @Override
    public void onUserAvatarClick(String username) {
        super.onUserAvatarClick(username);
        PersonalCenterActivity.start(getActivity(), Integer.parseInt(OtherUtil.getUserId(conversationId)), 1, "bbs");

    }

    /**
     * Loads the gift catalogue once per initData, with vip_only set to "0". A failure is ignored
     * and leaves the empty list in place.
     */
    private void getRoomGiftList() {
        EasyHttp.post(ChatFragment.this)
                .api(new GiftListApi()
                        .setList_rows()
                        .setPage()
                        .setVip_only("0")
                )

                .request(new OnHttpListener<HttpData<GiftListApi.Bean>>() {

                    @Override
                    public void onSucceed(HttpData<GiftListApi.Bean> result) {
                        mGiftList = result.getData().getData();

                    }

                    @Override
                    public void onFail(Exception e) {

                    }

                });
    }

    /**
     * The user list is empty because the receiver is always the conversation's peer, fixed in
     * onConfirm. The gift list is whatever mGiftList holds at the moment the dialog opens.
     */
    private void showGiftDialog() {
        List<VoiceRoomGiftUserBean> mUserData = new ArrayList<>();
        GiftDialog.Builder giftBuilder = new GiftDialog.Builder(getActivity())
                .setGiftList(mGiftList)
                .setUserList(mUserData)
                .setListener(new GiftDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog, GiftDialogListenerBean mGiftDialogListenerBean) {
                        getRoomGiftGive(mGiftDialogListenerBean, OtherUtil.getUserId(conversationId));

                    }

                    // Recharging from the gift dialog first fetches the wallet, so the recharge
                    // dialog shows the current balance.
                    @Override
                    public void onReCharge() {
                        getWalletInfo();
                    }
                });
        giftBuilder.show();


    }

    /**
     * Sends the same recharge order request for each supported pay type but reads a different
     * response type for each one. alipay_app returns an order string for the Alipay SDK,
     * wechat_pfb returns a payment page URL, and wechat_app returns an entity passed to
     * PaymentHelper. Any other payType sends nothing.
     */
    private void getPayOrder(String price, String payType) {
        if ("alipay_app".equals(payType)) {
            EasyHttp.post(ChatFragment.this)
                    .api(new PayOrderApi()
                            .setType(payType)
                            .setAct("recharge")
                            .setAmount(price)
                            .setDevice_id()
                    )

                    .request(new OnHttpListener<HttpData<String>>() {

                        @Override
                        public void onSucceed(HttpData<String> result) {
                            if (result != null) {
                                setAlipay(result.getData());
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            ToastUtils.show(e.getMessage());
                        }

                    });
        } else if ("wechat_pfb".equals(payType)) {
            EasyHttp.post(ChatFragment.this)
                    .api(new PayOrderApi()
                            .setType(payType)
                            .setAct("recharge")
                            .setAmount(price)
                            .setDevice_id()
                    )

                    .request(new OnHttpListener<HttpData<PayOrderApi.Bean>>() {

                        @Override
                        public void onSucceed(HttpData<PayOrderApi.Bean> result) {
                            if (result != null) {
                                mPayWebViewDialog = new PayWebViewDialog.Builder(getActivity());
                                // The payment page URL from the order response is loaded in a web
                                // dialog, together with the pay type.
                                mPayWebViewDialog.setData(payType, result.getData().getPay_url());
                                mPayWebViewDialog.show();

                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            ToastUtils.show(e.getMessage());
                        }

                    });
        } else if ("wechat_app".equals(payType)) {
            EasyHttp.post(ChatFragment.this)
                    .api(new PayOrderApi()
                            .setType(payType)
                            .setAct("recharge")
                            .setAmount(price)
                            .setDevice_id()
                    )

                    .request(new OnHttpListener<HttpData<PayAmountEntity>>() {

                        @Override
                        public void onSucceed(HttpData<PayAmountEntity> result) {
                            if (result != null) {
                                PaymentHelper paymentHelper = new PaymentHelper();
                                // The WeChat path casts the fragment's context to Activity.
                                paymentHelper.startWeChatPay((Activity) getContext(), result.getData());
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            ToastUtils.show(e.getMessage());
                        }

                    });
        }

    }

    /**
     * A Handler made with the no-argument constructor uses the Looper of the thread that builds
     * the fragment. That lets the Alipay result, produced on a worker thread, be handled and shown
     * as a toast on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 1001 is the message code that setAlipay's worker thread uses to deliver the
                // result map from payV2.
                case 1001:
                    // msg.obj holds the Map<String, String> returned by payV2 in setAlipay, so
                    // this unchecked cast matches what is actually sent.
                    PayAlipayResult payResult = new PayAlipayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.show("支付成功");

                    } else {
                        // Every status other than 9000 counts as a failure. The raw status is
                        // logged so the exact code can be seen.
                        Log.e("handleMessage.........", resultStatus);
                        ToastUtils.show("支付失败");
                    }
                    break;
    
                default:
                    break;
            }
        }
    };

    /**
     * payV2 blocks until the payment flow ends, so it runs on a new thread. Its result map reaches
     * mHandler as message 1001. The order string is used exactly as the server returned it.
     */
    private void setAlipay(String result) {
        Runnable payRunnable = () -> {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(getActivity());
            // 调用支付接口，获取支付结果
            Map<String, String> resultP = alipay.payV2(result, true);
    
            Message msg = new Message();
            msg.what = 1001;
            msg.obj = resultP;
            mHandler.sendMessage(msg);
        };
    
        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * money is the wallet balance just fetched. Choosing an amount and pay type starts the order
     * request and closes the dialog straight away, without waiting for the order response.
     */
    private void showRechargeDialog(String money) {
        RechargeDialog rechargeDialog = new RechargeDialog(getActivity(), R.style.home_vip_dialog);
        rechargeDialog.show();
        rechargeDialog.setTitleTips("哎呀,钻石不够了!");
        rechargeDialog.setMoney(money);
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
     * Saves the returned money and score in SpConfigUtils before opening the recharge dialog. If
     * the response or its data is null, no dialog opens. A failure only shows the error text.
     */
    private void getWalletInfo() {
        EasyHttp.post(ChatFragment.this)
                .api(new WalletInfoApi())
                .request(new OnHttpListener<HttpData<WalletInfoApi.Bean>>() {

                    @Override
                    public void onSucceed(HttpData<WalletInfoApi.Bean> result) {
                        if (result != null && result.getData() != null) {
                            SpConfigUtils.setUserDiamond(result.getData().getMoney());
                            SpConfigUtils.setUserInte(result.getData().getScore());
                            showRechargeDialog(result.getData().getMoney());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }

                });
    }

    /**
     * Appends the server's pay types to the cache. A null or empty response leaves the list as it
     * was, and failures are silent.
     */
    private void getPayTypeList() {
        EasyHttp.post(ChatFragment.this)
                .api(new PayTypeListApi())
                .request(new OnHttpListener<HttpData<List<PayTypeListApi.Bean>>>() {

                    @Override
                    public void onSucceed(HttpData<List<PayTypeListApi.Bean>> result) {

                        if (result != null && result.getData() != null && result.getData().size() > 0) {
                            mPayType.addAll(result.getData());

                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }

                });
    }

    private void getRechargeNum() {
        EasyHttp.post(ChatFragment.this)
                .api(new RechargeNumListApi())
                .request(new OnHttpListener<HttpData<List<RechargeNumListApi.Bean>>>() {

                    @Override
                    public void onSucceed(HttpData<List<RechargeNumListApi.Bean>> result) {
                        // Unlike the pay type list, an empty data list is not filtered out here.
                        if (result != null && result.getData() != null) {
                            mPayRecharge.addAll(result.getData());

                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }

                });
    }

    /**
     * Asks the server to record the gift first, and touches the chat only after success. The
     * server message is shown, a gift message goes to the peer, and the gift image URL is posted
     * to send_msg_svga for playback.
     */
    private void getRoomGiftGive(GiftDialogListenerBean mGiftDialogListenerBean, String userId) {
        EasyHttp.post(ChatFragment.this)
                .api(new GiftGiveApi()

                        .setGift_id(mGiftDialogListenerBean.getGift_id())
                        .setGift_num(mGiftDialogListenerBean.getGift_num())
                        .setReceive_userid(userId)
                        .setGift_kind(mGiftDialogListenerBean.getGift_kind())

                )

                .request(new OnHttpListener<HttpData<String>>() {

                    @Override
                    public void onSucceed(HttpData<String> result) {
                        if (result!=null) {
                            ToastUtils.show(result.getMessage());
                            EaseMessageUtil.sendGiftCustomMsg(mGiftDialogListenerBean, conversationId);
                            GiftSvgaBean giftSvgaBean = new GiftSvgaBean();
                            giftSvgaBean.setSvgaUrl(mGiftDialogListenerBean.getGift_image());
                            LiveEventBus.get("send_msg_svga").post(giftSvgaBean);
                        }
                    }

                    // A failed gift request is followed by a recharge_insert_message event with an
                    // empty payload, as well as the error toast.
                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                        LiveEventBus.get("recharge_insert_message").post("");
                    }
                });
    }
}
