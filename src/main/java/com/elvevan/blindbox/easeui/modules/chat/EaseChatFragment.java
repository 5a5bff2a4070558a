/*
 * Hosts a one-to-one chat screen on top of EaseChatLayout and adds gifting, box-opening gates and
 * in-app recharge to it. The lifecycle drives setup in a fixed order: onCreateView reads the
 * arguments; onViewCreated wires the views, listeners and event bus and starts the user-info,
 * pay-type and recharge-amount requests; onActivityCreated initialises the layout and sets
 * isMessageInit. Extend-menu clicks pass through PermissionsAspect before
 * onChatExtendMenuItemClickBody dispatches to pickers, and the picker results come back through
 * onActivityResult. The asynchronously fetched userBean gates calls, the WeChat display and the
 * profile screen, so until it arrives those taps do nothing beyond reaching the outer listener.
 * Sending a gift chains the gift list, the gift dialog, the give request, a chat text message and
 * a wallet refresh, and a recharge dialog opens when the give request fails with the balance
 * message.
 */
package com.elvevan.blindbox.easeui.modules.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alipay.sdk.app.PayTask;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.Permissions;
import com.elvevan.blindbox.aop.PermissionsAspect;
import com.elvevan.blindbox.app.CardConfig;
import com.elvevan.blindbox.app.EaseImUtil;
import com.elvevan.blindbox.easecall.EaseCallKit;
import com.elvevan.blindbox.easecall.ui.EaseVideoCallActivity;
import com.elvevan.blindbox.easeui.manager.EaseDingMessageHelper;
import com.elvevan.blindbox.easeui.modules.chat.interfaces.IChatLayoutListener;
import com.elvevan.blindbox.easeui.modules.chat.interfaces.OnAddMsgAttrsBeforeSendEvent;
import com.elvevan.blindbox.easeui.modules.chat.interfaces.OnChatLayoutListener;
import com.elvevan.blindbox.easeui.modules.chat.interfaces.OnMenuChangeListener;
import com.elvevan.blindbox.easeui.modules.menu.EasePopupWindowHelper;
import com.elvevan.blindbox.easeui.modules.menu.MenuItemBean;
import com.elvevan.blindbox.easeui.ui.EaseBaiduMapActivity;
import com.elvevan.blindbox.easeui.ui.base.EaseBaseFragment;
import com.elvevan.blindbox.easeui.utils.EaseCallType;
import com.elvevan.blindbox.easeui.utils.EaseCommonUtils;
import com.elvevan.blindbox.easeui.utils.EaseCompat;
import com.elvevan.blindbox.easeui.utils.EaseFileUtils;
import com.elvevan.blindbox.event.EventBusUtils;
import com.elvevan.blindbox.http.api.GiftGiveApi;
import com.elvevan.blindbox.http.api.GiftListApi;
import com.elvevan.blindbox.http.api.OpenBoxApi;
import com.elvevan.blindbox.http.api.PayOrderApi;
import com.elvevan.blindbox.http.api.PayTypeListApi;
import com.elvevan.blindbox.http.api.RechargeNumListApi;
import com.elvevan.blindbox.http.api.UserInfoApi;
import com.elvevan.blindbox.http.api.WalletInfoApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.http.model.PayAlipayResult;
import com.elvevan.blindbox.other.OtherUtil;
import com.elvevan.blindbox.other.SvgaUtils;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.activity.OpenBoxActivity;
import com.elvevan.blindbox.ui.activity.PersonalCenterActivity;
import com.elvevan.blindbox.ui.activity.WalletActivity;
import com.elvevan.blindbox.ui.bean.BoxUserInfoBean;
import com.elvevan.blindbox.ui.bean.GiftDialogListenerBean;
import com.elvevan.blindbox.ui.bean.VoiceRoomGiftUserBean;
import com.elvevan.blindbox.ui.dialog.GiftDialog;
import com.elvevan.blindbox.ui.dialog.PayOrderDialog;
import com.elvevan.blindbox.ui.dialog.PayWebViewDialog;
import com.elvevan.blindbox.ui.dialog.RechargeDialog;
import com.elvevan.blindbox.ui.dialog.ToOpenBoxDialog;
import com.elvevan.blindbox.ui.dialog.WechatDialog;
import com.google.gson.Gson;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.PathUtil;
import com.hyphenate.util.VersionUtils;
import com.opensource.svgaplayer.SVGAImageView;

import java.io.File;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class EaseChatFragment extends EaseBaseFragment implements OnChatLayoutListener, OnMenuChangeListener,
        OnAddMsgAttrsBeforeSendEvent, EventBusUtils.EventBusSubscriber {

    private static final String TAG = EaseChatFragment.class.getSimpleName();
    /**
     * Request codes passed to startActivityForResult; onActivityResult matches an OK result
     * against these values to choose its handler.
     */
    protected static final int REQUEST_CODE_MAP = 1;
    protected static final int REQUEST_CODE_CAMERA = 2;
    protected static final int REQUEST_CODE_LOCAL = 3;
    protected static final int REQUEST_CODE_DING_MSG = 4;

    protected static final int REQUEST_CODE_SELECT_VIDEO = 11;
    protected static final int REQUEST_CODE_SELECT_FILE = 12;

    // Join point metadata used to route onChatExtendMenuItemClick through PermissionsAspect
    private static final JoinPoint.StaticPart MENU_ITEM_CLICK_PART;
    private static Annotation permissionsAnnotation;

    static {
        // Describes onChatExtendMenuItemClick (its name, View and int parameter types, parameter
        // names and void return) as a method-execution join point, built once at class load so
        // each click only creates its per-call JoinPoint.
        Factory factory = new Factory("EaseChatFragment.java", EaseChatFragment.class);
        MENU_ITEM_CLICK_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onChatExtendMenuItemClick",
                        "com.elvevan.blindbox.easeui.modules.chat.EaseChatFragment", "android.view.View:int",
                        "view:itemId", "", "void"), 471);
    }

    /**
     * Target file for a camera capture; selectPicFromCamera sets it before launching the camera
     * and onActivityResultForCamera reads it back, so it has to hold until the result arrives.
     */
    protected File cameraFile;

    public EaseChatLayout chatLayout;
    /**
     * Optional outer listener; most chat-layout callbacks forward to it when it is set, and
     * onActivityResultForMapLocation reports its error there.
     */
    private OnChatLayoutListener listener;

    public String conversationId;
    public int chatType;
    /**
     * When non-empty, initData loads history starting from this message id, and isRoam is then
     * ignored.
     */
    public String historyMsgId;
    public boolean isRoam;
    /**
     * Set at the end of initData; onResume and the gift message callback refresh the list only
     * after this, because chatLayout is not initialised before then.
     */
    public boolean isMessageInit;

    /**
     * Blind box id of the chat partner, copied from userBean by getUserInfo and sent by openBox;
     * it stays empty until that request succeeds.
     */
    private String boxId = "";
    /**
     * Becomes true once getUserInfo finds the verification notice already in the conversation, and
     * stays true for the fragment's lifetime.
     */
    private boolean isInsert = false;
    /**
     * Holds the custom notice message most recently created locally, either the verification
     * notice or the box-opened notice.
     */
    private EMMessage emMessage;
    private SVGAImageView ivVoiceRoomSvgaImage;
    private SvgaUtils svgaUtils;
    /**
     * Gift catalogue cached after the first successful GiftListApi call; getRoomGiftList fetches
     * only while this list is empty.
     */
    List<GiftListApi.Bean.GiftData> mGiftData = new ArrayList<>();
    private UserInfoApi.Bean userBean;
    /**
     * Recharge amounts and payment types loaded in initView and handed to RechargeDialog; they
     * stay empty if those requests fail or have not returned yet.
     */
    private List<RechargeNumListApi.Bean> mPayRecharge;
    private List<PayTypeListApi.Bean> mPayType;
    private PayOrderDialog payOrderDialog;

    private PayWebViewDialog.Builder mPayWebViewDialog;
    /**
     * Main-thread handler that receives the Alipay result map posted from the background pay
     * thread in setAlipay; built without a Looper argument, it binds to the looper of the thread
     * that constructs the fragment.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 1001 is the what code that setAlipay uses for the pay result.
                case 1001:
                    PayAlipayResult payResult = new PayAlipayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();

                    // Only status "9000" counts as success; any other status is logged and shows
                    // the failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.show("支付成功");

                    } else {
                        Log.e("handleMessage.........", resultStatus);
                        ToastUtils.show("支付失败");
                    }


                    break;
            }
        }
    };

    /**
     * Gift dialog confirmed most recently; kept so the insufficient-balance path in
     * getRoomGiftGive can dismiss it before showing the recharge dialog.
     */
    private BaseDialog mGiftDialog;

    protected EventBusUtils mEventBusUtils;

    /**
     * Registers this fragment as a subscriber so onSubscriber receives app events; initView calls
     * it, and onDestroyView pairs it with unRegisterEventBus.
     */
    protected void registerEventBus() {
        mEventBusUtils = new EventBusUtils(this);
        mEventBusUtils.register();
    }

    protected void unRegisterEventBus() {
        // The null guard covers a view destroyed before initView ever registered the bus.
        if (mEventBusUtils != null) {
            mEventBusUtils.unRegister();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Arguments are read before inflation so that conversationId and chatType are ready for
        // initView, getUserInfo and initData.
        initArguments();
        // Inflated without a parent; the fragment manager attaches the returned view to its
        // container.
        return inflater.inflate(getLayoutId(), null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView has to run before initListener, because initListener calls setters on the
        // chatLayout found in initView.
        initView();
        initListener();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading the conversation waits until here; it relies on the chatLayout set up in
        // initView during onViewCreated, which runs earlier.
        initData();
    }

    public void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            conversationId = bundle.getString("conversationId");
            // chatType defaults to 1 when the key is missing; the other fields stay null or false
            // when their keys are absent.
            chatType = bundle.getInt("chatType", 1);
            historyMsgId = bundle.getString("history_msg_id");
            isRoam = bundle.getBoolean("isRoaming", false);
        }
    }

    public void initView() {
        // Both views come from the inflated chat layout; everything below configures chatLayout,
        // so a missing id would fail here first.
        chatLayout = (EaseChatLayout) findViewById(R.id.layout_chat);
        ivVoiceRoomSvgaImage = (SVGAImageView) findViewById(R.id.iv_voice_room_direct_headwear);
        chatLayout.getChatMessageListLayout().setItemShowType(EaseChatMessageListLayout.ShowType.NORMAL);
        chatLayout.getChatMessageListLayout().setBackgroundColor(
                ContextCompat.getColor(mContext, R.color.common_window_background_color));
        chatLayout.getChatInputMenu().setBackgroundColor(Color.WHITE);
        // SvgaUtils plays gift animations in the headwear image view; its animator is prepared
        // here before sendTextMessage or onSubscriber can start an animation.
        svgaUtils = new SvgaUtils(getContext(), ivVoiceRoomSvgaImage);
        svgaUtils.initAnimator();
        chatLayout.setiChatLayoutListener(new IChatLayoutListener() {
            // 选择图片
            @Override
            public void selectPicture() {
                selectPicFromLocal();
            }

            // 展示礼物
            @Override
            public void showGift() {
                showGiftDialog();
            }

            // A call is allowed only when the partner's box is open (is_open_box 1). Otherwise a
            // toast is shown and the user goes either to OpenBoxActivity, when the partner is
            // video-verified (is_verify_video 1), or to a PayOrderDialog whose confirmation calls
            // openBox and closes the dialog.
            @Override
            public void showCallType(int type) {
                if (userBean == null) {
                    return;
                }
                if (userBean.getIs_open_box() == 1) {
                    showCallDialog(type);
                } else {
                    ToastUtils.show("您还没有开过ta的盒子~");
                    if (userBean.getIs_verify_video() == 1) {
                        //跳转开盒子
                        OpenBoxActivity.start(getActivity(), userBean.getId(), userBean.getNickname(),
                                userBean.getAge(), userBean.getGender(), userBean.getAvatar(),
                                userBean.getIs_verify_video(), "other", true);
                    } else {
                        payOrderDialog = new PayOrderDialog(getActivity(), R.style.home_vip_dialog,
                                CardConfig.magic_card);
                        payOrderDialog.show();
                        payOrderDialog.setPayOrderListener(() -> {
                            openBox();
                            payOrderDialog.dismiss();
                        });
                    }
                }
            }

            // Uses the same gate as showCallType, but an open box shows the partner's WeChat id,
            // code and avatar in a WechatDialog.
            @Override
            public void showWechat() {
                if (userBean == null) {
                    return;
                }
                if (userBean.getIs_open_box() == 1) {
                    new WechatDialog(getActivity(), R.style.home_vip_dialog, userBean.getWechat(),
                            userBean.getWechat_code(), userBean.getAvatar()).show();
                } else {
                    ToastUtils.show("您还没有开过ta的盒子~");
                    if (userBean.getIs_verify_video() == 1) {
                        //跳转开盒子
                        OpenBoxActivity.start(getActivity(), userBean.getId(), userBean.getNickname(),
                                userBean.getAge(), userBean.getGender(), userBean.getAvatar(),
                                userBean.getIs_verify_video(), "other", true);
                    } else {
                        payOrderDialog = new PayOrderDialog(getActivity(), R.style.home_vip_dialog,
                                CardConfig.magic_card);
                        payOrderDialog.show();
                        payOrderDialog.setPayOrderListener(() -> {
                            openBox();
                            payOrderDialog.dismiss();
                        });
                    }
                }
            }
        });
        // The bus is registered here so onSubscriber receives new-message and open-box events for
        // this conversation.
        registerEventBus();
        //初始化支付界面的数据
        mPayRecharge = new ArrayList<>();
        mPayType = new ArrayList<>();
        // Pay lists are fetched up front so showRechargeDialog already has data when a gift fails
        // for lack of balance.
        getPayTypeList();
        getRechargeNum();

        // The user-info request fills userBean and boxId, which every later gate and openBox
        // depend on.
        getUserInfo();
    }

    // 获取用户信息
    private void getUserInfo() {
        // The partner's user id is derived from conversationId through OtherUtil.getUserId.
        EasyHttp.post(this)
                .api(new UserInfoApi().setUser_id(OtherUtil.getUserId(conversationId)))
                .request(new OnHttpListener<HttpData<UserInfoApi.Bean>>() {
                    @Override public void onSucceed(HttpData<UserInfoApi.Bean> userInfo) {
                        // A null response is ignored, which leaves userBean and boxId unchanged.
                        if (null == userInfo) {
                            return;
                        }
                        // userBean is replaced on each success, so the follow-up call from openBox
                        // refreshes the gating flags.
                        userBean = userInfo.getData();
                        boxId = userBean.getBlindbox_id();
                        // For a video-verified partner, a local custom notice is added once: the
                        // loop checks every stored message for a custom body whose event equals
                        // the notice text, and the new message is inserted only when none matches.
                        if (userInfo.getData().getIs_verify_video() == 1) {
                            EMCustomMessageBody body = new EMCustomMessageBody("对方已完成真颜认证,可以放心聊天啦~");
                            EMConversation conversation = EMClient.getInstance()
                                    .chatManager()
                                    .getConversation(conversationId);
                            if (null != conversation) {
                                emMessage = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
                                emMessage.addBody(body);
                                for (int i = 0; i < conversation.getAllMessages().size(); i++) {
                                    if (conversation.getAllMessages()
                                            .get(i)
                                            .getBody() instanceof EMCustomMessageBody) {

                                        if (((EMCustomMessageBody) conversation.getAllMessages()
                                                .get(i)
                                                .getBody()).event()
                                                .equals("对方已完成真颜认证,可以放心聊天啦~")) {
                                            isInsert = true;
                                        }
                                    }
                                }
                                if (!isInsert) {
                                    // insertMessage adds the notice to the local conversation
                                    // instead of sending it to the partner.
                                    conversation.insertMessage(emMessage);
                                }
                            }
                            // Reloads the list so the notice appears; this runs even when the
                            // conversation was not found.
                            chatLayout.loadDefaultData();
                        }

                    }

                    @Override public void onFail(Exception e) {

                    }
                });
    }

    //开盒子
    private void openBox() {
        // Opens the partner's box with the boxId from getUserInfo, so it depends on that request
        // having succeeded first.
        EasyHttp.post(this)
                .api(new OpenBoxApi().setBlind_id(boxId)
                        .setCityname("")
                        .setFrom("other")
                        .setProp("")
                        .setIs_open_box("1")
                        .setType(""))
                .request(new OnHttpListener<HttpData<List<BoxUserInfoBean>>>() {
                    @Override public void onSucceed(HttpData<List<BoxUserInfoBean>> result) {
                        // Fetching user info again updates is_open_box, so later call and WeChat
                        // taps pass the gate.
                        getUserInfo();
                        EMCustomMessageBody body = new EMCustomMessageBody("恭喜您成功开了ta的盒子,你们可以无限畅聊啦~");
                        EMConversation conversation = EMClient.getInstance()
                                .chatManager()
                                .getConversation(conversationId);
                        if (null != conversation) {
                            emMessage = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
                            emMessage.addBody(body);
                            // The box-opened notice is inserted locally each time this request
                            // succeeds, with no duplicate check.
                            conversation.insertMessage(emMessage);
                        }

                    }

                    @Override public void onFail(Exception e) {
                        ToastUtils.show("开盒子失败");
                    }
                });
    }

    //获取充值列表
    private void getRechargeNum() {
        EasyHttp.post(this)
                .api(new RechargeNumListApi())
                .request(new OnHttpListener<HttpData<List<RechargeNumListApi.Bean>>>() {
                    @Override public void onSucceed(HttpData<List<RechargeNumListApi.Bean>> result) {
                        // Results are appended to the list that initView creates just before
                        // making this request.
                        if (result != null) {
                            mPayRecharge.addAll(result.getData());
                        }
                    }

                    @Override public void onFail(Exception e) {
                    }
                });
    }

    // 获取充值类型列表
    private void getPayTypeList() {
        EasyHttp.post(this)
                .api(new PayTypeListApi())
                .request(new OnHttpListener<HttpData<List<PayTypeListApi.Bean>>>() {
                    @Override public void onSucceed(HttpData<List<PayTypeListApi.Bean>> result) {
                        if (result != null) {
                            mPayType.addAll(result.getData());
                        }
                    }

                    @Override public void onFail(Exception e) {
                    }
                });
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Unregisters here, matching the registration in initView, so events stop reaching a
        // fragment whose views are gone.
        unRegisterEventBus();
    }

    public void showCallDialog(int type) {

    }

    public void showGiftDialog() {
        // The gift flow opens with an empty user id; the recipient is settled later in showGift.
        getRoomGiftList("");
    }

    public void initListener() {
        // The fragment acts as the chat-layout listener, the popup-menu listener and the pre-send
        // attribute hook.
        chatLayout.setOnChatLayoutListener(this);
        chatLayout.setOnPopupWindowItemClickListener(this);
        chatLayout.setOnAddMsgAttrsBeforeSendEvent(this);
    }

    /**
     * Chooses how to load: a history message id takes priority over roaming, and otherwise the
     * layout starts in roam or plain mode and loads default data. For example, historyMsgId "abc"
     * loads history from that message even when isRoaming is true.
     */
    public void initData() {
        if (!TextUtils.isEmpty(historyMsgId)) {
            chatLayout.init(EaseChatMessageListLayout.LoadDataType.HISTORY, conversationId, chatType);
            chatLayout.loadData(historyMsgId);
        } else {
            if (isRoam) {
                chatLayout.init(EaseChatMessageListLayout.LoadDataType.ROAM, conversationId, chatType);
            } else {
                chatLayout.init(conversationId, chatType);
            }
            chatLayout.loadDefaultData();
        }
        isMessageInit = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guard keeps refreshMessages from running before initData has set up the message
        // list.
        if (isMessageInit) {
            chatLayout.getChatMessageListLayout().refreshMessages();
        }
    }

    public void setOnChatLayoutListener(OnChatLayoutListener listener) {
        this.listener = listener;
    }

    /**
     * Any bubble with a custom body, such as the locally inserted notices, starts a single video
     * call to conversationId through EaseCallKit and returns false; other bubbles go to the outer
     * listener, or return false when there is none.
     */
    @Override public boolean onBubbleClick(EMMessage message) {
        if (message.getBody() instanceof EMCustomMessageBody) {
            EaseCallKit.getInstance()
                    .startSingleCall(EaseCallType.SINGLE_VIDEO_CALL, conversationId, null,
                            EaseVideoCallActivity.class);
        } else {
            if (listener != null) {
                return listener.onBubbleClick(message);
            }
        }
        return false;
    }

    @Override
    public boolean onBubbleLongClick(View v, EMMessage message) {
        if (listener != null) {
            return listener.onBubbleLongClick(v, message);
        }
        return false;
    }

    @Override
    public void onUserAvatarClick(String username) {
        // The outer listener is notified first; the profile screen opens only after userBean has
        // loaded, using the numeric id parsed from username and the current box-open flag.
        if (listener != null) {
            listener.onUserAvatarClick(username);
        }
        if (userBean == null) {
            return;
        }
        PersonalCenterActivity.start(getActivity(), Integer.parseInt(OtherUtil.getUserId(username)), userBean.getIs_open_box(), "other");
    }

    @Override
    public void onUserAvatarLongClick(String username) {
        if (listener != null) {
            listener.onUserAvatarLongClick(username);
        }
    }


    @Override
    public void onPreMenu(EasePopupWindowHelper helper, EMMessage message) {

    }

    @Override
    public boolean onMenuItemClick(MenuItemBean item, EMMessage message) {
        // Always returns false and does nothing for the item itself.
        return false;
    }

    @Override
    public void onChatError(int code, String errorMsg) {
        if (listener != null) {
            listener.onChatError(code, errorMsg);
        }
    }

    @Override
    public void onChatSuccess(EMMessage message) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void addMsgAttrsBeforeSend(EMMessage message) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results such as cancelled pickers are ignored; for an OK result the extend panel
        // is hidden, and then the request code picks the handler.
        if (resultCode == Activity.RESULT_OK) {
            chatLayout.getChatInputMenu().hideExtendContainer();
            if (requestCode == REQUEST_CODE_CAMERA) { // capture new image
                onActivityResultForCamera(data);
            } else if (requestCode == REQUEST_CODE_LOCAL) { // find from local
                // photo
                onActivityResultForLocalPhotos(data);
            } else if (requestCode == REQUEST_CODE_MAP) {
                onActivityResultForMapLocation(data);
            } else if (requestCode == REQUEST_CODE_DING_MSG) {
                onActivityResultForDingMsg(data);
            } else if (requestCode == REQUEST_CODE_SELECT_FILE) {
                onActivityResultForLocalFiles(data);
            }
        }
    }

    // The body runs through PermissionsAspect, which checks the camera permission first
    @Override
    @Permissions(Manifest.permission.CAMERA)
    public void onChatExtendMenuItemClick(View view, int itemId) {
        // Packs this, the view, the boxed item id and a JoinPoint into the closure state and hands
        // the linked closure to PermissionsAspect.aroundJoinPoint together with the @Permissions
        // annotation. Only when the aspect proceeds does ChatExtendMenuItemClickClosure.run call
        // onChatExtendMenuItemClickBody, so the body never runs directly from here.
        try {
            JoinPoint joinPoint = Factory.makeJP(MENU_ITEM_CLICK_PART, this, this, view, Conversions.intObject(itemId));
            PermissionsAspect aspect = PermissionsAspect.aspectOf();
            Object[] state = {this, view, Conversions.intObject(itemId), joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new ChatExtendMenuItemClickClosure(state)
                    .linkClosureAndJoinPoint(69648);
            // The reflective lookup happens on the first click only; later clicks reuse the static
            // cache.
            Annotation annotation = permissionsAnnotation;
            if (annotation == null) {
                annotation = EaseChatFragment.class
                        .getDeclaredMethod("onChatExtendMenuItemClick", View.class, int.class)
                        .getAnnotation(Permissions.class);
                permissionsAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (Permissions) annotation);
        } catch (Throwable throwable) {
            // Any checked throwable from the aspect or from reflection is rethrown unchanged
            // through sneakyThrow, because this override cannot declare it.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Dispatches on the extend-menu item id; an id that matches none of the six branches does
     * nothing.
     */
    static final void onChatExtendMenuItemClickBody(EaseChatFragment fragment, View view, int itemId,
            JoinPoint joinPoint) {
        if (itemId == R.id.extend_item_take_picture) {
            fragment.selectPicFromCamera();
        } else if (itemId == R.id.extend_item_picture) {
            fragment.selectPicFromLocal();
        } else if (itemId == R.id.extend_item_location) {
            fragment.startMapLocation(REQUEST_CODE_MAP);
        } else if (itemId == R.id.extend_item_video) {
            fragment.selectVideoFromLocal();
        } else if (itemId == R.id.extend_item_file) {
            fragment.selectFileFromLocal();
        } else if (itemId == R.id.extend_item_gift) {
        // 礼物
            Log.e(TAG, "onChatExtendMenuItemClick: 礼物");
            // The gift item opens the same flow as showGiftDialog.
            fragment.getRoomGiftList("");
        }
    }

    /**
     * The cast to T is erased, so the original throwable escapes unchecked; the declared
     * RuntimeException return type only lets callers write throw sneakyThrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    private void getRoomGiftList(String userId) {
        // The catalogue is fetched only while mGiftData is empty, after which the dialog is shown;
        // once a fetch succeeds, later calls show the cached list at once. A failed fetch shows
        // nothing and leaves the cache empty, so the next call tries again.
        if (mGiftData.isEmpty()) {
            EasyHttp.post(this)
                    .api(new GiftListApi().setList_rows().setPage().setVip_only("0"))
                    .request(new OnHttpListener<HttpData<GiftListApi.Bean>>() {
                        @Override public void onSucceed(HttpData<GiftListApi.Bean> result) {
                            mGiftData.addAll(result.getData().getData());
                            showGift(userId);
                        }

                        @Override public void onFail(Exception e) {

                        }
                    });
        } else {
            showGift(userId);
        }

    }

    private void showGift(String userId) {
        // An empty user list is passed, and on confirm the gift always goes to the partner id
        // derived from conversationId.
        ArrayList<VoiceRoomGiftUserBean> userList = new ArrayList<>();
        new GiftDialog.Builder(getActivity()).setGiftList(mGiftData)
                .setUserList(userList)
                .setListener(new GiftDialog.OnListener() {
                    @Override public void onConfirm(BaseDialog baseDialog, GiftDialogListenerBean giftDialogListenerBean) {
                        getRoomGiftGive(giftDialogListenerBean, OtherUtil.getUserId(conversationId));
                        // Kept before dismissing, so a later insufficient-balance failure can
                        // dismiss it again before showing the recharge dialog.
                        mGiftDialog = baseDialog;
                        baseDialog.dismiss();
                    }

                    @Override public void onReCharge() {
                        // Recharging from the gift dialog opens WalletActivity instead of the
                        // in-fragment recharge dialog.
                        startActivity(new Intent(getActivity(), WalletActivity.class));
                    }
                }).show();
    }
    // 发送礼物
    private void sendTextMessage(String content, String svgaName) {
        // Sends a text message to the partner with the gift animation name in the svga attribute;
        // onSubscriber reads that same attribute from incoming messages to play the animation.
        EMMessage message = EMMessage.createTxtSendMessage(content, conversationId);
        message.setAttribute("svga", svgaName);
        Log.e("信息发送==", message.conversationId() + message.getBody() + new Gson().toJson(message.ext()));
        message.setMessageStatusCallback(new EMCallBack() {

            @Override
            public void onSuccess() {
                // Refreshes the list after a successful send, but only once initData has run.
                if (isMessageInit) {
                    chatLayout.getChatMessageListLayout().refreshMessages();
                }
            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
        // svgaName "0" marks a gift without an animation (see getRoomGiftGive), so only real svga
        // paths play locally.
        if (svgaUtils == null || svgaName.equals("0")) return;
        svgaUtils.startAnimator(svgaName);
    }

    private void getRoomGiftGive(GiftDialogListenerBean giftDialogListenerBean, String receive_userid) {
        // Posts the chosen gift id, count and kind with room id "0", and the partner as receiver.
        EasyHttp.post(this)
                .api(new GiftGiveApi().setGift_id(giftDialogListenerBean.getGift_id())
                        .setGift_num(giftDialogListenerBean.getGift_num())
                        .setRoom_id("0")
                        .setReceive_userid(receive_userid)
                        .setGift_kind(giftDialogListenerBean.getGift_kind()))
                .request(new OnHttpListener<HttpData<Object>>() {
                    @Override public void onSucceed(HttpData<Object> result) {
                        if (result != null) {
                            // A gift whose image path ends in "svga" sends that path as the
                            // animation name, and any other gift sends "0". Example: a gift named
                            // Rose with count 3 and image ending in rose.svga sends text
                            // containing "Rose X3" and plays that svga file.
                            if (giftDialogListenerBean.getGift_image().endsWith("svga")) {
                                sendTextMessage("我送给你" + giftDialogListenerBean.getGift_name() + " X" + giftDialogListenerBean.getGift_num() + "，快来和我聊天吧!", giftDialogListenerBean.getGift_image());
                            } else {
                                sendTextMessage("我送给你" + giftDialogListenerBean.getGift_name() + " X" + giftDialogListenerBean.getGift_num() + "，快来和我聊天吧!", "0");
                            }

                            // The wallet balance is refreshed only after a successful give.
                            getUserProperty();
                        }
                    }

                    @Override public void onFail(Exception e) {
                        // Only the server's exact insufficient-balance message starts the recharge
                        // flow; other failures are silent.
                        if ("钻石余额不足，请先去充值".equals(e.getMessage())) {
                            mGiftDialog.dismiss();
                            showRechargeDialog();
                        }

                    }
                });
    }

    private void getUserProperty() {
        // Stores the returned money and score through SpConfigUtils as the user's diamond and
        // points values; a failure leaves the stored values as they were.
        EasyHttp.post(this)
                .api(new WalletInfoApi())
                .request(new OnHttpListener<HttpData<WalletInfoApi.Bean>>() {

                    @Override public void onSucceed(HttpData<WalletInfoApi.Bean> result) {
                        SpConfigUtils.setUserDiamond(result.getData().getMoney());
                        SpConfigUtils.setUserInte(result.getData().getScore());
                    }

                    @Override public void onFail(Exception e) {

                    }
                });
    }

    /**
     * 加载充值的弹窗
     */
    private void showRechargeDialog() {
        // Shown with money "0" and the pay lists preloaded in initView; picking an amount and a
        // pay type requests an order and closes the dialog.
        RechargeDialog rechargeDialog = new RechargeDialog(getActivity(), R.style.home_vip_dialog);
        rechargeDialog.show();
        rechargeDialog.setTitleTips("哎呀,钻石不够了!");
        rechargeDialog.setMoney("0");
        rechargeDialog.setPayRechargeNum(mPayRecharge);
        rechargeDialog.setPayType(mPayType);
        rechargeDialog.setPayTypeOnSelectListener((amount, payType) -> {
            //充值请求订单
            getPayOrder(amount, payType);
            rechargeDialog.dismiss();
        });
    }

    /**
     * 获取订单
     */
    private void getPayOrder(String amount, String payType) {
        // Handles two pay types: alipay_app receives an order string for the Alipay SDK, and
        // wechat_pfb receives a pay URL shown in a web dialog; any other type sends no request.
        if ("alipay_app".equals(payType)) {
            //支付宝支付
            EasyHttp.post(this)
                    .api(new PayOrderApi().setType(payType)
                            .setAct("recharge")
                            .setAmount(amount)
                            .setDevice_id())
                    .request(new OnHttpListener<HttpData<String>>() {
                        @Override public void onSucceed(HttpData<String> result) {
                            if (result != null) {
                                setAlipay(result.getData());
                            }
                        }

                        @Override public void onFail(Exception e) {

                        }
                    });
        } else if ("wechat_pfb".equals(payType)) {
            //微信充值
            EasyHttp.post(this)
                    .api(new PayOrderApi().setType(payType)
                            .setAct("recharge")
                            .setAmount(amount)
                            .setDevice_id())
                    .request(new OnHttpListener<HttpData<PayOrderApi.Bean>>() {
                        @Override public void onSucceed(HttpData<PayOrderApi.Bean> result) {
                            if (result != null) {
                                // A new builder is created for each order, and the field keeps the
                                // latest one.
                                mPayWebViewDialog = new PayWebViewDialog.Builder(getActivity());
                                mPayWebViewDialog.setData(payType, result.getData().getPay_url());
                                mPayWebViewDialog.show();
                            }
                        }

                        @Override public void onFail(Exception e) {

                        }
                    });
        }
    }

    /*
     * 支付宝支付业务
     *
     * */
    private void setAlipay(String mAlipay) {
        // PayTask.payV2 blocks until the payment finishes, so it runs on a new thread and posts
        // its result map to mHandler with what 1001 for handling on the main thread.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(getActivity());
            Map<String, String> result = alipay.payV2(mAlipay, true);
            Message msg = new Message();
            msg.what = 1001;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    protected void selectVideoFromLocal() {
    }

    /**
     * 选择file
     */
    protected void selectFileFromLocal() {
        // Uses ACTION_OPEN_DOCUMENT when the app targets Q or the device runs API 24 or later, and
        // ACTION_GET_CONTENT otherwise. It asks for an openable file of any type with read and
        // write grants, and onActivityResultForLocalFiles handles the result.
        Intent intent = new Intent();
        if (VersionUtils.isTargetQ(getActivity())) {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        } else {
            if (Build.VERSION.SDK_INT < 24) {
                intent.setAction(Intent.ACTION_GET_CONTENT);
            } else {
                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            }
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
    }

    /**
     * capture new image
     */
    protected void selectPicFromCamera() {
        // Returns silently, without opening the camera, when EaseCommonUtils reports no sdcard.
        if (!checkSdCardExist()) {
            return;
        }
        // The name joins the current user id and a millisecond timestamp, so repeated captures get
        // different files; the parent directories are created so the camera app can write there.
        cameraFile = new File(PathUtil.getInstance().getImagePath(), EMClient.getInstance().getCurrentUser() + System.currentTimeMillis() + ".jpg");
        cameraFile.getParentFile().mkdirs();
        // The URI from EaseCompat lets the camera app write straight into cameraFile.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(getContext(), cameraFile)), REQUEST_CODE_CAMERA);
    }

    /**
     * select local image
     */
    protected void selectPicFromLocal() {
        EaseCompat.openImage(this, REQUEST_CODE_LOCAL);
    }

    /**
     * select local map
     */
    protected void startMapLocation(int requestCode) {
        EaseBaiduMapActivity.actionStartForResult(this, requestCode);
    }

    /**
     * capture new image handle
     *
     * @param data
     */
    protected void onActivityResultForCamera(@Nullable Intent data) {
        // With EXTRA_OUTPUT the photo lands in cameraFile, so the file is checked and the returned
        // Intent is not used.
        if (cameraFile != null && cameraFile.exists()) {
            chatLayout.sendImageMessage(Uri.parse(cameraFile.getAbsolutePath()));
        }
    }

    /**
     * local image handle
     *
     * @param data
     */
    protected void onActivityResultForLocalPhotos(@Nullable Intent data) {
        if (data == null) {
            return;
        }
        // Prefers a file path that resolves to an existing file; otherwise
        // EaseFileUtils.saveUriPermission is called and the content URI itself is sent.
        Uri selectedImage = data.getData();
        if (selectedImage != null) {
            String picturePath = EaseFileUtils.getFilePath(mContext, selectedImage);
            if (!TextUtils.isEmpty(picturePath) && new File(picturePath).exists()) {
                chatLayout.sendImageMessage(Uri.parse(picturePath));
            } else {
                EaseFileUtils.saveUriPermission(mContext, selectedImage, data);
                chatLayout.sendImageMessage(selectedImage);
            }
        }
    }

    /**
     * map location handle
     *
     * @param data
     */
    protected void onActivityResultForMapLocation(@Nullable Intent data) {
        if (data == null) {
            return;
        }
        // Coordinates default to 0 when missing; only the address decides between sending and
        // reporting an error.
        double latitude = data.getDoubleExtra("latitude", 0);
        double longitude = data.getDoubleExtra("longitude", 0);
        String locationAddress = data.getStringExtra("address");

        // A missing or empty address reports error -1 to the outer listener, if there is one, and
        // sends nothing.
        if (!(locationAddress == null || locationAddress.equals(""))) {
            chatLayout.sendLocationMessage(latitude, longitude, locationAddress);
        } else {
            if (listener != null) {
                listener.onChatError(-1, getResources().getString(R.string.unable_to_get_loaction));
            }
        }
    }

    /**
     * ding type msg handle
     *
     * @param data
     */
    protected void onActivityResultForDingMsg(@Nullable Intent data) {
        if (data == null) {
            return;
        }
        // The text comes from the msg extra, and EaseDingMessageHelper wraps it into a ding
        // message for this conversation.
        String action = data.getStringExtra("msg");
        EMLog.i(TAG, "To send the ding-type msg, content: " + action);
        EMMessage ackMessage = EaseDingMessageHelper.get()
                .createDingMessage(conversationId, action);
        chatLayout.sendMessage(ackMessage);
    }

    /**
     * select files
     *
     * @param data
     */
    protected void onActivityResultForLocalFiles(@Nullable Intent data) {
        if (data == null) {
            return;
        }
        // Uses the same path-first fallback as onActivityResultForLocalPhotos, but sends a file
        // message.
        Uri selectedFileUri = data.getData();
        if (selectedFileUri != null) {
            String filePath = EaseFileUtils.getFilePath(mContext, selectedFileUri);
            if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                chatLayout.sendFileMessage(Uri.parse(filePath));
            } else {
                EaseFileUtils.saveUriPermission(mContext, selectedFileUri, data);
                chatLayout.sendFileMessage(selectedFileUri);
            }
        }
    }

    /*
     * check the sdcard exist
     */
    protected boolean checkSdCardExist() {
        return EaseCommonUtils.isSdcardExist();
    }


    /**
     * Event 100 carries a list of new EMMessages and event 105 asks the user to open the box;
     * other codes are ignored. The default label placed before case 105 does not change how codes
     * are matched.
     */
    @Override public void onSubscriber(int eventCode, Object object) {
        switch (eventCode) {
            // new messages received
            case 100:
                List<EMMessage> list = (List<EMMessage>) object;
                // Only messages from this conversation play the animation named in their svga
                // attribute; after the loop the list reloads and the whole conversation is marked
                // read, even when no message belonged to it.
                for (EMMessage emMessage : list) {
                    if (emMessage.conversationId().equals(conversationId)) {
                        Log.e("====xinxiaoxi==", emMessage.conversationId() + "===" + emMessage.getBody());
                        if (emMessage != null && !TextUtils.isEmpty((String) emMessage.ext()
                                .get("svga"))) {
                            svgaUtils.startAnimator((String) emMessage.ext().get("svga"));
                        }

                    }

                }
                chatLayout.loadDefaultData();
                EaseImUtil.getInstance().getChatManager().getConversation(conversationId)
                        .markAllMessagesAsRead();
                break;
            default:
                break;
            // prompt to open the box
            case 105:
                // Takes the same path as the call and WeChat gate but skips the open check:
                // verified partners go to OpenBoxActivity, and the others get a PayOrderDialog
                // that calls openBox; cancelling only closes the prompt.
                new ToOpenBoxDialog.Builder(getActivity()).setListener(new ToOpenBoxDialog.OnListener() {
                    @Override public void onConfirm(BaseDialog dialog) {
                        if (userBean == null) {
                            return;
                        }
                        if (userBean.getIs_verify_video() == 1) {
                            //跳转开盒子
                            OpenBoxActivity.start(getActivity(), userBean.getId(), userBean.getNickname(),
                                    userBean.getAge(), userBean.getGender(), userBean.getAvatar(),
                                    userBean.getIs_verify_video(), "other", true);
                        } else {
                            payOrderDialog = new PayOrderDialog(getActivity(), R.style.home_vip_dialog,
                                    CardConfig.magic_card);
                            payOrderDialog.show();
                            payOrderDialog.setPayOrderListener(() -> {
                                openBox();
                                payOrderDialog.dismiss();
                            });
                        }
                    }

                    @Override public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }

                }).show();
                break;
        }

    }

    // 获取布局
    private int getLayoutId() {
        // onCreateView inflates this layout, which has to contain layout_chat and the headwear
        // SVGA view that initView looks up.
        return R.layout.ease_fragment_chat_list;
    }


}
