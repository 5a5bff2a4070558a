/*
 * Runs a two-seat voice chat room screen, with a host seat at index 0 and a guest seat at index 1.
 * It also shows a public message list, a contribution rank strip, and a side drawer that lists
 * other rooms by type. The static start entry builds the launch intent after a logging aspect and
 * a connectivity check. initData goes through a permissions aspect to initDataBody, which reports
 * room entry, creates the VoiceRoomManager, fetches an RTC token to join the channel, and loads
 * room info and the rank. From then on the manager calls back through the VoiceRoomEventListener
 * methods, each of which switches to the UI thread and reads seat and member data from the
 * manager's channel data. State that outlives this screen, such as the manager, the guest seat id,
 * buffered messages and the chosen room's identifiers, is kept in ConstantUtils static fields.
 */
package com.elvevan.blindbox.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import androidx.core.content.ContextCompat;
import com.elvevan.blindbox.aop.LogAspect;
import com.elvevan.blindbox.aop.PermissionsAspect;
import com.elvevan.blindbox.manager.ActivityManager;
import com.hjq.toast.ToastUtils;
import java.lang.annotation.Annotation;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.CheckNet;
import com.elvevan.blindbox.aop.Log;
import com.elvevan.blindbox.aop.Permissions;
import com.elvevan.blindbox.aop.SingleClick;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.EmojiListApi;
import com.elvevan.blindbox.http.api.GiftGiveApi;
import com.elvevan.blindbox.http.api.GiftListApi;
import com.elvevan.blindbox.http.api.IntoExitRoomApi;
import com.elvevan.blindbox.http.api.RoomOperationWheatApi;
import com.elvevan.blindbox.http.api.RoomRtcToken;
import com.elvevan.blindbox.http.api.RoomTypeApi;
import com.elvevan.blindbox.http.api.StarRankApi;
import com.elvevan.blindbox.http.api.UserFollowApi;
import com.elvevan.blindbox.http.api.UserFollowStatusApi;
import com.elvevan.blindbox.http.api.UserInfoApi;
import com.elvevan.blindbox.http.api.VoiceRoomClearWheatHeatApi;
import com.elvevan.blindbox.http.api.VoiceRoomInfoApi;
import com.elvevan.blindbox.http.api.VoiceRoomListApi;
import com.elvevan.blindbox.http.api.VoiceRoomManageApi;
import com.elvevan.blindbox.http.api.VoiceRoomMemberRoomApi;
import com.elvevan.blindbox.http.api.WalletInfoApi;
import com.elvevan.blindbox.http.api.WheatHeatApi;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.manager.SqlLiteHelperManager;
import com.elvevan.blindbox.manager.VoiceRoomEventListener;
import com.elvevan.blindbox.manager.VoiceRoomManager;
import com.elvevan.blindbox.other.ConstantUtils;
import com.elvevan.blindbox.other.OtherUtil;
import com.elvevan.blindbox.other.SvgaUtils;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.adapter.VoiceRoomListAdapter;
import com.elvevan.blindbox.ui.adapter.VoiceRoomMsgsAdapter;
import com.elvevan.blindbox.ui.adapter.VoiceRoomPeoplesAdapter;
import com.elvevan.blindbox.ui.adapter.VoiceRoomTabAdapter;
import com.elvevan.blindbox.ui.bean.AppBroadcastNoticBean;
import com.elvevan.blindbox.ui.bean.GiftDialogListenerBean;
import com.elvevan.blindbox.ui.bean.RoomTypeBean;
import com.elvevan.blindbox.ui.bean.SongBean;
import com.elvevan.blindbox.ui.bean.StarRankBean;
import com.elvevan.blindbox.ui.bean.VoiceRoomChannelBean;
import com.elvevan.blindbox.ui.bean.VoiceRoomGiftUserBean;
import com.elvevan.blindbox.ui.bean.VoiceRoomMemberBean;
import com.elvevan.blindbox.ui.bean.VoiceRoomMessageBean;
import com.elvevan.blindbox.ui.dialog.BackMusicListDialog;
import com.elvevan.blindbox.ui.dialog.EmojiDialog;
import com.elvevan.blindbox.ui.dialog.GiftDialog;
import com.elvevan.blindbox.ui.dialog.LockInputDialog;
import com.elvevan.blindbox.ui.dialog.MessageDialog;
import com.elvevan.blindbox.ui.dialog.RoomMoreDialog;
import com.elvevan.blindbox.ui.dialog.SendMsgFullDialog;
import com.elvevan.blindbox.ui.dialog.VoiceRoomNoticeDialog;
import com.elvevan.blindbox.ui.dialog.VoiceRoomOnlineDialog;
import com.elvevan.blindbox.ui.dialog.VoiceRoomUserInfoDialog;
import com.elvevan.blindbox.widget.StatusLayout;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeTextView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Implements VoiceRoomEventListener so that initManager can register this activity with
 * VoiceRoomManager and receive seat, member, message, emoji and audio events. mRoomUserType, read
 * from the launch intent, decides whether the host-only controls are set up.
 */
@SuppressLint({"SetTextI18n", "NonConstantResourceId"})
public class VoiceRoomActivity extends AppActivity implements VoiceRoomEventListener {

    /***用户身份***/
    public static final int ROOM_USER_TYPE_ANCHOR = 0;// 主播
    // The value 1 also serves as the guest seat index: onClickHandle reads
    // getSeatArray()[ROOM_USER_TYPE_WHEAT] as the guest seat, and the constant is passed to
    // VoiceRoomOnlineDialog when that seat is free.
    public static final int ROOM_USER_TYPE_WHEAT = 1;// 麦上

    // This is the default for mRoomUserType. initDataBody sends any userType other than
    // ROOM_USER_TYPE_ANCHOR down the listener branch.
    public static final int ROOM_USER_TYPE_JOIN = 2;// 未上麦用户

    // getRoomList's success callback switches on Model to decide whether to finish a
    // pull-to-refresh or a load-more. Model keeps its last value between requests, and before any
    // drawer gesture it is empty, so neither finish call runs.
    public static final String MODEL_REFRESH = "Refresh";//刷新

    public static final String MODEL_LOAD_MORE = "LoadMore";//加载更多

    private VoiceRoomPeoplesAdapter mVoiceRoomPeoplesAdapter;
    private VoiceRoomMsgsAdapter mVoiceRoomMsgsAdapter;

    // Used as the default for string fields and appended to ints to turn them into strings, as in
    // type = id + COMMON_EMPTY. showGift also treats it as the marker for "pick recipients from
    // the seats".
    public static final String COMMON_EMPTY = "";

    private AppCompatImageView ivVoiceRoomBg;
    private AppCompatImageView ivVoiceRoomAvatar;
    private AppCompatTextView tvVoiceRoomNickname;
    private AppCompatTextView tvVoiceRoomLike;
    private ShapeTextView tvVoiceRoomAttention;
    private RecyclerView rvVoiceRoomPeoples;

    private ShapeImageView tvVoiceRoomClose;
    private ShapeTextView tvVoiceRoomPopular;
    private ShapeTextView tvVoiceRoomNumber;
    private ShapeTextView tvVoiceRoomHot;
    private ShapeTextView tvVoiceRoomLiveMore;

    private LinearLayout llVoiceRoomDirect;
    private AppCompatImageView ivVoiceRoomDirectAvatar;
    private ShapeImageView ivVoiceRoomDirectVoice;
    private AppCompatTextView tvVoiceRoomDirectNickname;
    private ShapeTextView tvVoiceRoomDirectGiftNum;

    private LinearLayout llVoiceRoomGuest;
    private AppCompatImageView ivVoiceRoomGuestAvatar;
    private ShapeImageView ivVoiceRoomGuestVoice;
    private AppCompatTextView tvVoiceRoomGuestNickname;
    private ShapeTextView tvVoiceRoomGuestGiftnum;

    private RecyclerView rvVoiceRoomMsgList;
    private AppCompatImageButton ivVoiceRoomBox;
    private LinearLayout llVoiceRoomBottom;
    private ShapeTextView tvVoiceRoomBottomInput;
    private ShapeImageView tvVoiceRoomBottomMore;
    private ShapeImageView tvVoiceRoomBottomSeat;
    private ShapeImageView tvVoiceRoomBottomGift;
    private ShapeImageView tvVoiceRoomBottomEmoji;
    private LinearLayout llVoiceRoomBottomSeat;
    private ShapeImageView ivVoiceRoomBottomAvatar;

    private AppCompatImageView ivVoiceRoomDirectSoundWave;//声音波浪
    private AppCompatImageView ivVoiceRoomGuestSoundWave;//声音波浪
    private AppCompatImageView ivVoiceRoomDirectEmoji;//表情包1
    private AppCompatImageView ivVoiceRoomGuestEmoji;//表情包2

    private DrawerLayout dlVoiceRoom;
    private LinearLayout llVoiceRoomToRight;
    private AppCompatImageView ivVoiceRoomToRight;
    private VoiceRoomListAdapter mVoiceRoomListAdapter;
    private StatusLayout slVoiceRoomRightList;
    private RecyclerView rvVoiceRoomRightList;
    private AppCompatImageView ivVoiceRoomAnchorMusic;

    private RecyclerView voice_room_tab_rv;
    private VoiceRoomTabAdapter voiceRoomTabAdapter;

    private AppCompatImageView ivVoiceRoomDirectGame;
    private AppCompatImageView ivVoiceRoomGuestGame;

    // Null until getRoomInfo succeeds for the first time. The bottom input, the more dialog,
    // notifySeatChanged and the updataRoom* setters all read or write it, so they depend on that
    // first response having arrived.
    private VoiceRoomInfoApi.Bean mVoiceRoomInfo;

    private RecyclerView voiceRoomTabRv;//房间类型
    private SmartRefreshLayout voiceRoomRightSmart;

    private SVGAImageView ivVoiceRoomSvgaImage;

    private SVGAImageView ivVoiceRoomDirectHeadwear;
    private SVGAImageView ivVoiceRoomGuestHeadwear;

    private BaseDialog mGiftDialog;
    private boolean isDestroyed;
    private ShapeTextView tvVoiceRoomNotice;

    // Set from the "userType" extra in initDataBody. A value of ROOM_USER_TYPE_ANCHOR enables the
    // host setup, the host items in the more dialog and the notice editor.
    private int mRoomUserType = ROOM_USER_TYPE_JOIN;
    private boolean mMuteDirect = true;
    private boolean mMuteGuest = true;
    // Toggled by the bottom seat button. It mutes every remote audio stream on this device only
    // and is mirrored in that button's selected state.
    private boolean mMuteRemote = false;
    private UserInfoApi.Bean mUserinfo;
    // The selected room-type tab id, sent as type_nav by getRoomList. "0" is the id of the
    // permanent "全部" tab, and onClickHandle resets it to "0" before reopening the drawer.
    private String type = "0";
    private List<RoomTypeBean> mList;
    // Gift catalogue loaded once per activity. getRoomGiftList requests it only while the list is
    // empty and otherwise shows the dialog straight away.
    List<GiftListApi.Bean.GiftData> mGiftData = new ArrayList<>();
    // Operations offered in the next user-info dialog. Each click handler builds a new list right
    // before calling getUserInfo, and showUserInfoDialog passes whichever list is current when the
    // response arrives.
    List<VoiceRoomUserInfoDialog.SeatOperate> mSeatOperateData = new ArrayList<>();
    private String Model = COMMON_EMPTY;
    // One-based page for getRoomList. Tab clicks, refreshes and drawer opening reset it to 1 so
    // the adapter's data is replaced; load-more increments it so the next page is appended.
    private int PageNum = 1;
    // The room notice from the last room-info response. Empty means there is no notice, and
    // showNoticeDialog and getRoomInfo branch on isEmpty.
    private String mNotice = COMMON_EMPTY;
    private List<EmojiListApi.Bean.DataBean> mEmojiData = new ArrayList<>();
    // Pending dice rolls for the host seat, with mDiceQueue2 serving the guest seat. The head
    // entry is the roll currently animating, and playGame1 or playGame2 removes it three seconds
    // after the animation starts.
    private List<GameBean> mDiceQueue1 = new ArrayList<>();
    private List<GameBean> mDiceQueue2 = new ArrayList<>();
    // Set for three minutes by message type 17. While it is true, the bottom input shows a toast
    // instead of opening the send dialog.
    private boolean mMute = false;
    private SvgaUtils svgaUtils;

    /**
     * 头饰信息
     */
    private String headerProp1 = COMMON_EMPTY;
    private String headerProp2 = COMMON_EMPTY;

    // Annotation caches filled on the first call through reflection (getDeclaredMethod plus
    // getAnnotation), together with the static join-point descriptors the aspects receive.
    private static Annotation ajc$anno$1;
    private static Annotation ajc$anno$2;
    private static JoinPoint.StaticPart sStartPart;
    private static JoinPoint.StaticPart sInitDataPart;

    static {
        // Builds the join-point descriptors for start and initData. Their parameter type and name
        // strings, and the getDeclaredMethod lookups below, must match the real signatures, or the
        // reflection lookup throws.
        Factory factory = new Factory("VoiceRoomActivity.java", VoiceRoomActivity.class);
        sStartPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "start", "com.elvevan.blindbox.ui.activity.VoiceRoomActivity",
                        "android.content.Context:int:java.lang.String:java.lang.String:java.lang.String",
                        "context:type:id:roomId:userId", "", "void"), 0);
        sInitDataPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "initData", "com.elvevan.blindbox.ui.activity.VoiceRoomActivity", "",
                        "", "", "void"), 0);
    }

    // Public entry point for opening a room. The arguments are boxed into a state array with the
    // join point last, wrapped in a closure and handed to LogAspect along with the cached @Log
    // annotation.
    @CheckNet
    @Log
    public static void start(Context context, int type, String id, String roomId, String userId) {
        // Log 切面在外，再检查网络，最后打开界面
        try {
            // The "this" and target are null because start is static. The int type is boxed with
            // Conversions so it fits the Object[] argument list.
            JoinPoint joinPoint = Factory.makeJP(sStartPart, null, null,
                    new Object[]{context, Conversions.intObject(type), id, roomId, userId});
            Object[] state = {context, Conversions.intObject(type), id, roomId, userId, joinPoint};
            // The closure carries the state array, and the aspect continues the call through this
            // ProceedingJoinPoint.
            ProceedingJoinPoint proceedingJoinPoint = new VoiceRoomActivity$AjcClosure3(state).linkClosureAndJoinPoint(65536);
            Annotation annotation = ajc$anno$1;
            if (annotation == null) {
                annotation = VoiceRoomActivity.class
                        .getDeclaredMethod("start", Context.class, int.class, String.class, String.class, String.class)
                        .getAnnotation(Log.class);
                ajc$anno$1 = annotation;
            }
            LogAspect.aspectOf().aroundJoinPoint(proceedingJoinPoint, (Log) annotation);
        } catch (Throwable throwable) {
            // Any Throwable from the aspect or the reflection lookup, checked ones included, is
            // passed to rethrow$ and propagates unchanged.
            throw rethrow$(throwable);
        }
    }

    /**
     * CheckNet 一步：没有网络时提示，不打开界面
     */
    static final void start_aroundBody2(Context context, int type, String id, String roomId, String userId, JoinPoint joinPoint) {
        // Asks the application's ConnectivityManager for the active network. If the application or
        // the manager is null, the check is skipped and the room opens anyway.
        Application application = ActivityManager.getInstance().getApplication();
        if (application != null) {
            ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                // A null NetworkInfo means there is no active network, and it is treated like a
                // disconnected one: only a toast is shown.
                if (info == null || !info.isConnected()) {
                    ToastUtils.show(R.string.common_network_hint);
                    return;
                }
            }
        }
        start_aroundBody0(context, type, id, roomId, userId, joinPoint);
    }

    private static void start_aroundBody0(Context context, int type, String id, String roomId, String userId, JoinPoint joinPoint) {
        // The extras are read back with getInt and getString: "userType" chooses host or listener,
        // "id" is the room id sent in most API calls, "roomId" is the channel name and the
        // displayed ID, and "userId" is the host's user id.
        Intent intent = new Intent(context, VoiceRoomActivity.class);
        intent.putExtra("userType", type);
        intent.putExtra("id", id);
        intent.putExtra("roomId", roomId);
        intent.putExtra("userId", userId);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK on
        // Android, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    // Assigned in initManager during initData and null before that. The click handlers and
    // listener callbacks that call getChannelData rely on initData having run.
    VoiceRoomManager mManager;

    public VoiceRoomManager getManager() {
        return mManager;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_room;
    }

    // Only binds views, adapters and listeners; no request is sent here. Room data arrives later
    // from initData.
    @Override
    protected void initView() {
        ivVoiceRoomBg = findViewById(R.id.iv_voice_room_bg);
        ivVoiceRoomAvatar = findViewById(R.id.iv_voice_room_avatar);
        tvVoiceRoomNickname = findViewById(R.id.tv_voice_room_nickname);
        tvVoiceRoomLike = findViewById(R.id.tv_voice_room_like);
        tvVoiceRoomAttention = findViewById(R.id.tv_voice_room_attention);
        rvVoiceRoomPeoples = findViewById(R.id.rv_voice_room_peoples);

        tvVoiceRoomClose = findViewById(R.id.tv_voice_room_close);
        tvVoiceRoomPopular = findViewById(R.id.tv_voice_room_popular);
        tvVoiceRoomNumber = findViewById(R.id.tv_voice_room_number);

        tvVoiceRoomHot = findViewById(R.id.tv_voice_room_hot);
        tvVoiceRoomLiveMore = findViewById(R.id.tv_voice_room_live_more);

        llVoiceRoomDirect = findViewById(R.id.ll_voice_room_direct);
        ivVoiceRoomDirectAvatar = findViewById(R.id.iv_voice_room_direct_avatar);
        ivVoiceRoomDirectVoice = findViewById(R.id.iv_voice_room_direct_voice);
        tvVoiceRoomDirectNickname = findViewById(R.id.tv_voice_room_direct_nickname);
        tvVoiceRoomDirectGiftNum = findViewById(R.id.tv_voice_room_direct_gift_num);

        llVoiceRoomGuest = findViewById(R.id.ll_voice_room_guest);
        ivVoiceRoomGuestAvatar = findViewById(R.id.iv_voice_room_guest_avatar);
        ivVoiceRoomGuestVoice = findViewById(R.id.iv_voice_room_guest_voice);
        tvVoiceRoomGuestNickname = findViewById(R.id.tv_voice_room_guest_nickname);
        tvVoiceRoomGuestGiftnum = findViewById(R.id.tv_voice_room_guest_giftnum);

        rvVoiceRoomMsgList = findViewById(R.id.rv_voice_room_msg_list);
        ivVoiceRoomBox = findViewById(R.id.iv_voice_room_box);
        llVoiceRoomBottom = findViewById(R.id.ll_voice_room_bottom);
        tvVoiceRoomBottomInput = findViewById(R.id.tv_voice_room_bottom_input);
        tvVoiceRoomBottomMore = findViewById(R.id.tv_voice_room_bottom_more);
        tvVoiceRoomBottomSeat = findViewById(R.id.tv_voice_room_bottom_seat);
        tvVoiceRoomBottomGift = findViewById(R.id.tv_voice_room_bottom_gift);
        tvVoiceRoomBottomEmoji = findViewById(R.id.tv_voice_room_bottom_emoji);
        llVoiceRoomBottomSeat = findViewById(R.id.ll_voice_room_bottom_seat);
        ivVoiceRoomBottomAvatar = findViewById(R.id.iv_voice_room_bottom_avatar);

        ivVoiceRoomDirectSoundWave = findViewById(R.id.iv_voice_room_direct_sound_wave);
        ivVoiceRoomGuestSoundWave = findViewById(R.id.iv_voice_room_guest_sound_wave);

        ivVoiceRoomDirectEmoji = findViewById(R.id.iv_voice_room_direct_emoji);
        ivVoiceRoomGuestEmoji = findViewById(R.id.iv_voice_room_guest_emoji);

        dlVoiceRoom = findViewById(R.id.dl_voice_room);
        llVoiceRoomToRight = findViewById(R.id.ll_voice_room_to_right);
        ivVoiceRoomToRight = findViewById(R.id.iv_voice_room_to_right);

        ivVoiceRoomAnchorMusic = findViewById(R.id.iv_voice_room_anchor_music);

        voice_room_tab_rv = findViewById(R.id.voice_room_tab_rv);

        ivVoiceRoomDirectGame = findViewById(R.id.iv_voice_room_direct_game);
        ivVoiceRoomGuestGame = findViewById(R.id.iv_voice_room_guest_game);

        voiceRoomTabRv = findViewById(R.id.voice_room_tab_rv);

        ivVoiceRoomDirectHeadwear = findViewById(R.id.iv_voice_room_direct_headwear);
        ivVoiceRoomGuestHeadwear = findViewById(R.id.iv_voice_room_guest_headwear);

        tvVoiceRoomNotice = findViewById(R.id.tv_voice_room_notice);

        // voice_room_tab_rv and voiceRoomTabRv are both bound to the same view id, and the tab
        // strip scrolls horizontally.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        voice_room_tab_rv.setLayoutManager(layoutManager);

        //房间类型
        mList = new ArrayList<>();
        RoomTypeBean roomTypeBean = new RoomTypeBean();
        roomTypeBean.setName("全部");
        roomTypeBean.setType(0);
        mList.add(roomTypeBean);
        voiceRoomTabAdapter = new VoiceRoomTabAdapter(mList);
        voice_room_tab_rv.setAdapter(voiceRoomTabAdapter);
        // Selecting a tab highlights it, stores its id as a string in type, and resets PageNum to
        // 1 so getRoomList replaces the drawer list rather than appending to it.
        voiceRoomTabAdapter.setOnItemClickListener((adapter, view, position) -> {
            RoomTypeBean roomTypeBean1 = voiceRoomTabAdapter.getData().get(position);
            voiceRoomTabAdapter.setLastPosition(position);
            voiceRoomTabAdapter.notifyDataSetChanged();
            type = roomTypeBean1.getId() + COMMON_EMPTY;
            PageNum = 1;
            getRoomList(type);
        });

        GlideApp.with(getContext()).load(R.drawable.arrow_sound_wave).into(ivVoiceRoomDirectSoundWave);
        GlideApp.with(getContext()).load(R.drawable.arrow_sound_wave).into(ivVoiceRoomGuestSoundWave);

        // All of these views route to onClick, which is guarded by @SingleClick and dispatched by
        // identity in onClickHandle.
        setOnClickListener(tvVoiceRoomNumber, tvVoiceRoomAttention, tvVoiceRoomClose,
                tvVoiceRoomPopular, tvVoiceRoomLiveMore, ivVoiceRoomAnchorMusic, tvVoiceRoomNotice,
                ivVoiceRoomDirectVoice, ivVoiceRoomDirectAvatar, ivVoiceRoomGuestVoice,
                ivVoiceRoomGuestAvatar, ivVoiceRoomBox, tvVoiceRoomBottomInput, tvVoiceRoomBottomMore,
                tvVoiceRoomBottomSeat, tvVoiceRoomBottomGift, llVoiceRoomBottomSeat, tvVoiceRoomBottomEmoji,
                ivVoiceRoomToRight);

        rvVoiceRoomPeoples.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mVoiceRoomPeoplesAdapter = new VoiceRoomPeoplesAdapter(this);
        // Tapping any avatar in the rank strip opens the same rank screen for this room, whatever
        // the position.
        mVoiceRoomPeoplesAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                StarRankActivity.start(VoiceRoomActivity.this, getString("id"));
            }
        });
        rvVoiceRoomPeoples.setAdapter(mVoiceRoomPeoplesAdapter);

        // Custom smooth scrolling for the message list. Speed is 150 ms per inch divided by
        // densityDpi; at 480 dpi that is 0.3125 ms per pixel, so a 1000 px scroll takes about 312
        // ms.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

                LinearSmoothScroller linearSmoothScroller =
                        new LinearSmoothScroller(recyclerView.getContext()) {
                            private final float MILLISECONDS_PER_INCH = 150f;//这里用来控制滑动速度,越小越快

                            @Override
                            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                            }

                            // A view whose top is at 300 in a box starting at 0 gets dt = -300,
                            // which moves it up until its top meets the list's top.
                            @Override
                            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                                //让每个Item都显示在最开始位置
                                return (boxStart - viewStart);
                            }
                        };
                linearSmoothScroller.setTargetPosition(position);
                startSmoothScroll(linearSmoothScroller);
            }
        };

        // Stacking from the end makes a short message list sit at the bottom, next to the input
        // bar, instead of at the top.
        linearLayoutManager.setStackFromEnd(true);
        rvVoiceRoomMsgList.setLayoutManager(linearLayoutManager);

        mVoiceRoomMsgsAdapter = new VoiceRoomMsgsAdapter(this);
        // Tapping a message opens the sender's info card with a set of operations chosen for the
        // current user. Any exception, such as a missing guest seat, is printed and no card is
        // shown.
        mVoiceRoomMsgsAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            // A sendId of "-1" marks locally generated system lines, such as the screen-switch
            // notices and broadcasts, which have no user card.
            if (mVoiceRoomMsgsAdapter.getItem(position).getSendId().equals("-1")) {
                return;
            }
            try {
                String seatId = mManager.getChannelData().getSeatArray()[1];
                String sendId = mVoiceRoomMsgsAdapter.getItem(position).getSendId();
                mSeatOperateData = new ArrayList<>();

                // When someone else sent the message and the current user is the host, the host
                // gets a toggle (down if the sender holds the guest seat, up otherwise) plus mute,
                // blacklist and kick-out. A listener tapping someone else gets an empty list.
                if (!ConstantUtils.isMyself(sendId)) {
                    if (ConstantUtils.isMyself(getString("userId"))) {
                        if (mVoiceRoomMsgsAdapter.getItem(position).getSendId().equals(seatId)) {
                            mSeatOperateData.add(new VoiceRoomUserInfoDialog.SeatOperate("wheat", "抱ta下麦"));
                        } else {
                            mSeatOperateData.add(new VoiceRoomUserInfoDialog.SeatOperate("wheat", "抱ta上麦"));
                        }
                        mSeatOperateData.add(new VoiceRoomUserInfoDialog.SeatOperate("mute", "禁言"));
                        mSeatOperateData.add(new VoiceRoomUserInfoDialog.SeatOperate("blacklist", "拉入黑名单"));
                        mSeatOperateData.add(new VoiceRoomUserInfoDialog.SeatOperate("kickout", "踢出房间"));
                    }
                } else {
                    // When the current user sent the message, the only operation is stepping down,
                    // and it is offered only when they hold the guest seat.
                    if (ConstantUtils.isMyself(seatId)) {
                        mSeatOperateData.add(new VoiceRoomUserInfoDialog.SeatOperate("wheat", "下麦"));
                    }
                }
                // The dialog opens only after the user info arrives. getUserInfo reads
                // mSeatOperateData at that point, so the list above must be built first.
                getUserInfo(sendId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        //欢迎新人后隐藏欢迎按钮
        mVoiceRoomMsgsAdapter.setOnChildClickListener(R.id.iv_room_message_welcome, (recyclerView, itemView, position) -> {
            try {
                String msg = "@" + mManager.getChannelData().getMember(mVoiceRoomMsgsAdapter.getItem(position).getSendId()).getNickname() + " 欢迎欢迎";
                mManager.sendMessage(1, msg);
                itemView.setVisibility(View.GONE);
            } catch (Exception e) {
                itemView.setVisibility(View.GONE);
                e.printStackTrace();
            }
        });
        // The follow prompt item (type 100, added by setUserStatus) follows the host, removes
        // itself from the list, and announces the follow to the room as a type 1 message.
        mVoiceRoomMsgsAdapter.setOnChildClickListener(R.id.ib_room_message_follow, (recyclerView, itemView, position) -> {
            // 关注
            setFollow(getString("userId"));
            mVoiceRoomMsgsAdapter.removeItem(position);
            mManager.sendMessage(1, "关注了房间");
        });

        rvVoiceRoomMsgList.setAdapter(mVoiceRoomMsgsAdapter);

        // Both seat voice icons start unselected, and the guest block stays hidden until
        // notifySeatChanged draws an occupied seat 1.
        ivVoiceRoomDirectVoice.setSelected(false);
        ivVoiceRoomGuestVoice.setSelected(false);
        tvVoiceRoomBottomSeat.setSelected(mMuteRemote);
        llVoiceRoomGuest.setVisibility(View.GONE);

        voiceRoomRightSmart = findViewById(R.id.voice_room_right_smart);
        slVoiceRoomRightList = findViewById(R.id.sl_voice_room_right_list);
        rvVoiceRoomRightList = findViewById(R.id.rv_voice_room_right_list);

        mVoiceRoomListAdapter = new VoiceRoomListAdapter(getActivity());
        // Switching rooms from the drawer stores the chosen room's id, unique id, name, image and
        // owner in ConstantUtils, hands the id to setBeForeEnterRoom, and finishes this screen.
        mVoiceRoomListAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            onDestroy();

            ConstantUtils.xToastRoomID = String.valueOf(mVoiceRoomListAdapter.getItem(position).getId());
            ConstantUtils.xToastRoomUniqueId = String.valueOf(mVoiceRoomListAdapter.getItem(position).getRoom_unique_id());
            ConstantUtils.xToastRoomName = mVoiceRoomListAdapter.getItem(position).getRoom_name();
            ConstantUtils.xToastRoomImage = mVoiceRoomListAdapter.getItem(position).getRoom_image();
            ConstantUtils.xToastRoomUserID = String.valueOf(mVoiceRoomListAdapter.getItem(position).getUser_id());
            setBeForeEnterRoom(mVoiceRoomListAdapter.getItem(position).getId());
            finish();
        });
        rvVoiceRoomRightList.setAdapter(mVoiceRoomListAdapter);

        // Pull-to-refresh clears the drawer list and reloads page 1 of the current type. Model
        // tells the callback to call finishRefresh.
        voiceRoomRightSmart.setOnRefreshListener(refreshLayout -> {
            mVoiceRoomListAdapter.clearData();
            PageNum = 1;
            Model = MODEL_REFRESH;
            getRoomList(type);
        });
        // Pages hold 20 rooms, matching getRoomList's list_rows. A count that is not a multiple of
        // 20 means the last page came back short, so no request is sent.
        voiceRoomRightSmart.setOnLoadMoreListener(refreshLayout -> {
            // For example, 37 items gives 17, so loading stops with the no-more-data toast; 40
            // items gives 0, so page 3 is requested. An exact multiple always triggers one more
            // request, even when that page turns out empty.
            int num = mVoiceRoomListAdapter.getItemCount() % 20;
            if (num != 0) {
                voiceRoomRightSmart.finishLoadMore();
                toast(getString(R.string.common_not_more_data));
                return;
            }
            PageNum++;
            Model = MODEL_LOAD_MORE;
            getRoomList(type);
        });


        // The full-screen SVGA player is shared by the entry effect, gift effects, member-join
        // effects and message type 19. initAnimator runs once here, before any startAnimator call.
        ivVoiceRoomSvgaImage = findViewById(R.id.iv_voice_room_svga_image);
        svgaUtils = new SvgaUtils(getContext(), ivVoiceRoomSvgaImage);
        svgaUtils.initAnimator();
    }

    /**
     * 获取房间分类
     **/
    private void getRoomType() {
        // Fetches the room categories for the drawer tabs. On success it loads the room list for
        // the current type (the caller resets it to "0"), selects tab 0 and only then opens the
        // drawer.
        EasyHttp.post(this)
                .api(new RoomTypeApi())
                .request(new HttpCallback<HttpData<List<RoomTypeBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<RoomTypeBean>> data) {
                        // subList(1, size).clear() removes everything after "全部" in place. With a
                        // single entry the range is empty and nothing is removed.
                        mList.subList(1, mList.size()).clear();
                        mList.addAll(data.getData());
                        voiceRoomTabAdapter.setNewData(mList);
                        getRoomList(type + COMMON_EMPTY);
                        voiceRoomTabAdapter.setLastPosition(0);
                        voiceRoomTabAdapter.notifyDataSetChanged();
                        dlVoiceRoom.openDrawer(llVoiceRoomToRight);
                    }
                });
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        // Passes the activity explicitly to the static handler, which reaches every field through
        // that reference.
        onClickHandle(this, view);
    }

    // One branch per clickable view. Several branches read mManager's channel data or
    // mVoiceRoomInfo, so they assume the room has already been joined and its info loaded.
    private static void onClickHandle(VoiceRoomActivity voiceRoomActivity, View v) {
        if (v == voiceRoomActivity.tvVoiceRoomAttention) {
            // 关注
            voiceRoomActivity.setFollow(voiceRoomActivity.getString("userId"));
        } else if (v == voiceRoomActivity.tvVoiceRoomNumber) {
            // Index 1 of the seat array is the guest seat; "-1" or an empty value means the seat
            // is free.
            String upseaId = voiceRoomActivity.mManager.getChannelData().getSeatArray()[1];
            VoiceRoomOnlineDialog dialog = null;
            // A free guest seat opens the online list with ROOM_USER_TYPE_WHEAT and an occupied
            // one with ROOM_USER_TYPE_JOIN. TextUtils.isEmpty also covers null.
            if (TextUtils.isEmpty(upseaId)) {
                dialog = new VoiceRoomOnlineDialog(voiceRoomActivity, R.style.home_vip_dialog, voiceRoomActivity.mManager.getChannelData().getMemberList(), voiceRoomActivity.getString("userId"), ROOM_USER_TYPE_WHEAT);
            } else if (voiceRoomActivity.mManager.getChannelData().getSeatArray()[ROOM_USER_TYPE_WHEAT].equals("-1")) {
                dialog = new VoiceRoomOnlineDialog(voiceRoomActivity, R.style.home_vip_dialog, voiceRoomActivity.mManager.getChannelData().getMemberList(), voiceRoomActivity.getString("userId"), ROOM_USER_TYPE_WHEAT);
            } else {
                dialog = new VoiceRoomOnlineDialog(voiceRoomActivity, R.style.home_vip_dialog, voiceRoomActivity.mManager.getChannelData().getMemberList(), voiceRoomActivity.getString("userId"), ROOM_USER_TYPE_JOIN);
            }

            // The picked user is sent message type 10, the code that onOtherMessage handles by
            // showing the host's seat invitation.
            dialog.show();
            //选择用户
            dialog.setVoiceRoomOnlineListener(userBean -> voiceRoomActivity.mManager.sendOtherMessage(String.valueOf(userBean), 10, "", null));
        } else if (v == voiceRoomActivity.tvVoiceRoomClose) {
            // The exit path shared by the top close button, both exit items of the more dialog,
            // blacklisting, kick-out and a dissolved room. It publishes the manager to
            // ConstantUtils, calls destroy, then finishes.
            new MessageDialog.Builder(voiceRoomActivity)
                    .setTitle("退出房间")
                    .setMessage("你确定要退出房间吗?")
                    .setConfirm("退出")
                    .setListener(new MessageDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // ConstantUtils.manager is assigned before destroy, so other screens
                            // can still reach this manager after the activity ends.
                            ConstantUtils.manager = voiceRoomActivity.mManager;
                            voiceRoomActivity.destroy();
                            voiceRoomActivity.finish();
                        }
                    })
                    .setCanceledOnTouchOutside(false)
                    .show();
        } else if (v == voiceRoomActivity.tvVoiceRoomPopular) {
            StarRankActivity.start(voiceRoomActivity.getContext(), voiceRoomActivity.getString("id"));
        } else if (v == voiceRoomActivity.ivVoiceRoomDirectVoice) {
            // 主播位静音
            if (ConstantUtils.isMyself(voiceRoomActivity.getString("userId"))) {
                // Only the host can toggle the host seat. The new state is the opposite of what
                // channel data reports for the seat's uid.
                String seatId = voiceRoomActivity.mManager.getChannelData().getSeatArray()[0];
                voiceRoomActivity.mManager.muteMic(seatId, !voiceRoomActivity.mManager.getChannelData().isUserMuted(seatId));
            }
        } else if (v == voiceRoomActivity.ivVoiceRoomGuestVoice) {
            // 嘉宾静音
            try {
                // The guest seat can be toggled by the guest themselves or by the host.
                // getSeatArray may throw when the channel data is not ready, and that is only
                // printed.
                String seatId = voiceRoomActivity.mManager.getChannelData().getSeatArray()[1];
                if (ConstantUtils.isMyself(seatId) || ConstantUtils.isMyself(voiceRoomActivity.getString("userId"))) {
                    voiceRoomActivity.mManager.muteMic(seatId, !voiceRoomActivity.mManager.getChannelData().isUserMuted(seatId));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == voiceRoomActivity.ivVoiceRoomDirectAvatar) {
            // Tapping the host avatar fetches the host's card with no seat operations.
            voiceRoomActivity.mSeatOperateData = new ArrayList<>();
            voiceRoomActivity.getUserInfo(voiceRoomActivity.getString("userId"));
        } else if (v == voiceRoomActivity.ivVoiceRoomGuestAvatar) {
            // The host gets take-down, blacklist and kick-out for the guest, while the guest
            // tapping their own avatar gets step-down. The card is fetched for whoever holds seat
            // 1.
            String seatId = voiceRoomActivity.mManager.getChannelData().getSeatArray()[1];
            voiceRoomActivity.mSeatOperateData = new ArrayList<>();
            if (ConstantUtils.isMyself(voiceRoomActivity.getString("userId"))) {
                voiceRoomActivity.mSeatOperateData.add(new VoiceRoomUserInfoDialog.SeatOperate("wheat", "抱ta下麦"));
                voiceRoomActivity.mSeatOperateData.add(new VoiceRoomUserInfoDialog.SeatOperate("blacklist", "拉入黑名单"));
                voiceRoomActivity.mSeatOperateData.add(new VoiceRoomUserInfoDialog.SeatOperate("kickout", "踢出房间"));
            }
            if (ConstantUtils.isMyself(seatId)) {
                voiceRoomActivity.mSeatOperateData.add(new VoiceRoomUserInfoDialog.SeatOperate("wheat", "下麦"));
            }
            voiceRoomActivity.getUserInfo(seatId);
        } else if (v == voiceRoomActivity.tvVoiceRoomLiveMore) {
            // Resets the category and page before getRoomType, so the drawer opens on "全部" at page
            // 1.
            voiceRoomActivity.type = "0";
            voiceRoomActivity.PageNum = 1;
            voiceRoomActivity.getRoomType();
        } else if (v == voiceRoomActivity.ivVoiceRoomAnchorMusic) {
            // Request code 200 is matched in onRequestPermissionsResult. When storage read access
            // is already held, the song list comes from the SQLite helper.
            if (OtherUtil.lacksSinglePermission(voiceRoomActivity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                OtherUtil.requestSinglePermissions(voiceRoomActivity, Manifest.permission.READ_EXTERNAL_STORAGE, 200);
            } else {
                BackMusicListDialog.Builder builder = new BackMusicListDialog.Builder(voiceRoomActivity, voiceRoomActivity.mManager);
                builder.setList(SqlLiteHelperManager.getInstance().selectData()).show();
            }
        } else if (v == voiceRoomActivity.ivVoiceRoomBox) {
            voiceRoomActivity.startActivity(LuckyBoxActivity.class);
        } else if (v == voiceRoomActivity.tvVoiceRoomNotice) {
            voiceRoomActivity.showNoticeDialog();
        } else if (v == voiceRoomActivity.tvVoiceRoomBottomInput) {
            // Sending is allowed only while room_screen_information is 1 and the three-minute mute
            // from message type 17 is not active.
            if (voiceRoomActivity.mVoiceRoomInfo.getRoom_screen_information() == 1) {
                if (voiceRoomActivity.mMute) {
                    voiceRoomActivity.toast("你已被禁言三分钟，暂时无法发言");
                } else {
                    SendMsgFullDialog.Builder builder = new SendMsgFullDialog.Builder(voiceRoomActivity);
                    builder.setListener(content -> voiceRoomActivity.mManager.sendMessage(1, content));
                    builder.show();
                }
            } else {
                voiceRoomActivity.toast("公屏消息已关闭，无法发言");
            }
        } else if (v == voiceRoomActivity.tvVoiceRoomBottomMore) {
            voiceRoomActivity.showRoomMoreDialog();
        } else if (v == voiceRoomActivity.tvVoiceRoomBottomSeat) {
            // 远端静音
            voiceRoomActivity.mMuteRemote = !voiceRoomActivity.mMuteRemote;
            voiceRoomActivity.tvVoiceRoomBottomSeat.setSelected(voiceRoomActivity.mMuteRemote);
            voiceRoomActivity.mManager.getRtcManager().muteAllRemoteAudioStreams(voiceRoomActivity.mMuteRemote);
        } else if (v == voiceRoomActivity.tvVoiceRoomBottomGift) {
            //底部礼物赠送
            voiceRoomActivity.getRoomGiftList(COMMON_EMPTY);
        } else if (v == voiceRoomActivity.llVoiceRoomBottomSeat) {
            // Only a non-host sees the apply path, and only while the guest block is hidden. It
            // takes the publisher branch of renewToken; any other case shows the seat-taken toast.
            if (!ConstantUtils.isMyself(voiceRoomActivity.getString("userId")) && voiceRoomActivity.llVoiceRoomGuest.getVisibility() == View.GONE) {
                voiceRoomActivity.renewToken("publisher", voiceRoomActivity.getString("userId"));
                voiceRoomActivity.toast("申请已发送成功");
            } else {
                voiceRoomActivity.toast("当前麦位有人，无法连麦");
            }
        } else if (v == voiceRoomActivity.tvVoiceRoomBottomEmoji) {
            voiceRoomActivity.getEmoji();
        } else if (v == voiceRoomActivity.ivVoiceRoomToRight) {
            // The arrow inside the drawer only closes it; no data is reloaded.
            voiceRoomActivity.dlVoiceRoom.closeDrawers();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each requested permission is checked in turn, and a result of 0,
        // PackageManager.PERMISSION_GRANTED, opens the background music list. The request above
        // asks for a single permission, so this runs once.
        if (requestCode == 200) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == 0) {
                    BackMusicListDialog.Builder builder = new BackMusicListDialog.Builder(this, mManager);
                    builder.setList(SqlLiteHelperManager.getInstance().selectData()).show();
                } else {
                    toast("请同意权限");
                }
            }
        }
    }

    /**
     * 显示公告
     */
    private void showNoticeDialog() {

        // A host with no notice is sent to the notice editor. A listener with no notice only gets
        // a toast, and any non-empty notice opens the same dialog for everyone.
        if (mRoomUserType == ROOM_USER_TYPE_ANCHOR) {
            if (mNotice.isEmpty()) {
                VoiceRoomNoticeActivity.start(this, getString("id"), COMMON_EMPTY);
            } else {
                new VoiceRoomNoticeDialog.Builder(this)
                        .setMessage(mNotice)
                        .show();
            }
        } else {
            if (mNotice.isEmpty()) {
                toast("暂无公告");
            } else {
                new VoiceRoomNoticeDialog.Builder(this)
                        .setMessage(mNotice)
                        .show();
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    @Permissions(Manifest.permission.RECORD_AUDIO)
    protected void initData() {
        // 取得录音权限后才进房
        try {
            // The join point carries this activity as both "this" and target. PermissionsAspect
            // receives the closure and the @Permissions annotation, which is looked up once and
            // cached in ajc$anno$2.
            JoinPoint joinPoint = Factory.makeJP(sInitDataPart, this, this);
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new VoiceRoomActivity$AjcClosure5(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$2;
            if (annotation == null) {
                annotation = VoiceRoomActivity.class.getDeclaredMethod("initData").getAnnotation(Permissions.class);
                ajc$anno$2 = annotation;
            }
            PermissionsAspect.aspectOf().aroundJoinPoint(proceedingJoinPoint, (Permissions) annotation);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Static body that takes the activity explicitly and only forwards to initDataBody.
    static final void initData_aroundBody4(VoiceRoomActivity activity, JoinPoint joinPoint) {
        activity.initDataBody();
    }

    // Sets up the room in a fixed order: role-specific views, the entry report, the manager and
    // token (which joins the channel), room info with status 1 so the notice is posted, then the
    // rank strip.
    private void initDataBody() {
        mRoomUserType = getInt("userType");
        if (mRoomUserType == ROOM_USER_TYPE_ANCHOR) {
            // The host reports the room as opened and listens for UpdataRoomInfo through
            // initEvent. A listener instead checks whether they follow the host, which drives the
            // follow button and the delayed prompt.
            setOpenCloseRoom("open", ConstantUtils.xToastRoomID);
            tvVoiceRoomAttention.setVisibility(View.GONE);
            llVoiceRoomBottomSeat.setVisibility(View.GONE);
            tvVoiceRoomBottomEmoji.setVisibility(View.VISIBLE);
            ivVoiceRoomAnchorMusic.setVisibility(View.VISIBLE);

            initEvent();
        } else {
            setUserStatus(getString("userId"));
            llVoiceRoomBottomSeat.setVisibility(View.VISIBLE);
            tvVoiceRoomBottomEmoji.setVisibility(View.GONE);
            ivVoiceRoomAnchorMusic.setVisibility(View.GONE);
        }
        // Both roles report entry. On success with effects enabled, the returned prop image plays
        // full screen.
        setIntoExitRoom("enter", ConstantUtils.xToastRoomID);
        initManager();
        getRoomInfo(1);

        getStarRank();

        tvVoiceRoomLike.setText("ID " + getString("roomId"));
        // Seat 0 is drawn immediately from the host id in the intent. If channel data has no
        // member yet, notifySeatChanged prints the exception and the seat is drawn again by later
        // member and seat callbacks.
        notifySeatChanged(0, getString("userId"));
        // A guest id saved by onBackPressed is redrawn one second later. An empty value or "-1"
        // means no guest was saved.
        if (!TextUtils.isEmpty(ConstantUtils.twoSeatUserId) && !ConstantUtils.twoSeatUserId.equals("-1")) {
            postDelayed(() -> notifySeatChanged(1, ConstantUtils.twoSeatUserId), 1000);
        }
        // After 500 ms, restores the messages buffered by onBackPressed, keeping only types 1 and
        // 2. It then scrolls to the end and clears the buffer, so the same lines are not added
        // again on a later entry.
        postDelayed(() -> {
            if (ConstantUtils.msgList == null || ConstantUtils.msgList.isEmpty()) return;
            for (int i = 0; i < ConstantUtils.msgList.size(); i++) {
                if (ConstantUtils.msgList.get(i).getMessageType() == 1
                        || ConstantUtils.msgList.get(i).getMessageType() == 2) {
                    mVoiceRoomMsgsAdapter.addItem(ConstantUtils.msgList.get(i));
                }
            }
            rvVoiceRoomMsgList.smoothScrollToPosition(mVoiceRoomMsgsAdapter.getItemCount());
            ConstantUtils.msgList.clear();
        }, 500);

        // App-wide broadcasts of msg_type 3 become a local type 14 line with sender -1. The
        // observer is bound to this activity's lifecycle.
        LiveEventBus.get("app_broadcast", AppBroadcastNoticBean.class).observe(this, msg -> {
            if (msg.getMsg_type() == 3) {
                String content = "官方公告：好运降临！" + msg.getNickname() + "在抽福袋中一抽即中！获得价值" + msg.getPrice() + "钻石的礼物" + msg.getGift_name();
                mVoiceRoomMsgsAdapter.addItem(new VoiceRoomMessageBean(14, content, -1));
            }
        });
        // When the user's profile changes, the local user's attributes are published again through
        // the manager.
        LiveEventBus.get("updata_user_info", int.class).observe(this, event -> {
            mManager.addOrUpdateLocalUserAttributes();
        });

    }

    @Override
    public void onBackPressed() {
        // Minimizing keeps the room alive. It saves the guest seat, the current user's own mute
        // state, the manager and a copy of the messages to ConstantUtils, and initDataBody reads
        // them back on re-entry.
        VoiceRoomChannelBean channelData = mManager.getChannelData();
        ConstantUtils.twoSeatUserId = channelData.getSeatArray()[1];
        ConstantUtils.isFirst = false;
        if (ConstantUtils.isMyself(ConstantUtils.twoSeatUserId)) {
            ConstantUtils.isMute = channelData.isUserMuted(ConstantUtils.twoSeatUserId);
        }
        if (mRoomUserType == ROOM_USER_TYPE_ANCHOR) {
            ConstantUtils.isMute = channelData.isUserMuted(SpConfigUtils.getUserId() + COMMON_EMPTY);
        }
        ConstantUtils.manager = mManager;
        // The copy is taken only when the list has items. Otherwise ConstantUtils.msgList keeps
        // whatever it held, and initDataBody clears it after replaying.
        if (mVoiceRoomMsgsAdapter.getData() != null && !mVoiceRoomMsgsAdapter.getData().isEmpty()) {
            ConstantUtils.msgList = new ArrayList<>();
            ConstantUtils.msgList.addAll(mVoiceRoomMsgsAdapter.getData());
        }
        // Posts on the "ShowVoiceRoomToast" channel before the default back handling.
        LiveEventBus.get("ShowVoiceRoomToast").post(0);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 设置房间进入和退出
     *
     * @param status
     * @param room_id
     */
    @Override
    public void setIntoExitRoom(String status, String room_id) {
        // Reports entering or leaving with the current user's id. On an entry response with data
        // and effects enabled, the prop image plays through svgaUtils.
        EasyHttp.post(this)
                .api(new IntoExitRoomApi()
                        .setRoom_id(room_id)
                        .setStatus(status)
                        .setUser_id(String.valueOf(SpConfigUtils.getUserId())))
                .request(new HttpCallback<HttpData<IntoExitRoomApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<IntoExitRoomApi.Bean> data) {
                        //进入房间飘窗
                        if (data != null && status == "enter") {
                            if (data.getData() != null) {
                                if (SpConfigUtils.getAnimation()) {
                                    svgaUtils.startAnimator(data.getData().getProp_image());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failure whose message is exactly "缺少参数" is not shown; every other
                        // failure message is shown as a toast.
                        if (!e.getMessage().equals("缺少参数")) {
                            toast(e.getMessage());
                        }
                    }
                });
    }

    /**
     * 播放网络svga
     **/
    private void playUrlSvga(String url, SVGAImageView ivImage) {
        // Decodes an SVGA file from a URL into the given view. A malformed URL is only printed,
        // and the decode error callback does nothing.
        SVGAParser parser = new SVGAParser(getContext());
        try {
            parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    if (ivImage == null) {
                        return;
                    }
                    // Rewinding to frame 0 before startAnimation replays the headwear from the
                    // start each time a new one is set.
                    ivImage.setVideoItem(videoItem);
                    ivImage.stepToFrame(0, true);
                    ivImage.startAnimation();
                }

                @Override
                public void onError() {
                }
            }, null);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    private void initManager() {
        // The listener must be registered before joinChannel, so that seat, member and message
        // callbacks from the join reach this activity.
        mManager = VoiceRoomManager.instance(this);
        mManager.setListener(this);
        // The host asks for a publisher token and everyone else for a subscriber token. A listener
        // becomes a publisher later through renewToken.
        if (mRoomUserType == ROOM_USER_TYPE_ANCHOR) {

            getRoomRtcToken("publisher");
        } else {

            getRoomRtcToken("subscriber");
        }
    }

    /**
     * 获取rtctoken令牌
     *
     * @param role
     */
    private void getRoomRtcToken(String role) {
        // The token request uses the "roomId" extra as the channel name and the stored user id as
        // uid. On success the channel is joined with the returned getUid() value, and only then is
        // seat heat loaded.
        EasyHttp.post(this)
                .api(new RoomRtcToken()
                        .setChannelName(getString("roomId"))
                        .setUid(String.valueOf(SpConfigUtils.getUserId()))
                        .setRole(role))
                .request(new HttpCallback<HttpData<RoomRtcToken.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<RoomRtcToken.Bean> data) {
                        // getWheatHeat runs after the join call, so the heat counters fill in only
                        // once a token has been issued.
                        mManager.joinChannel(data.getData().getUid(), getString("roomId"));
                        getWheatHeat();
                    }
                });
    }

    /**
     * 续期rtctoken令牌
     *
     * @param role
     * @param userId
     */
    private void renewToken(String role, String userId) {
        // Changes the current user's RTC role. Publisher moves the given id to broadcaster on seat
        // 1 and reports "up"; subscriber moves it back to audience and reports "down". The emoji
        // button follows only when that id is the current user.
        EasyHttp.post(this)
                .api(new RoomRtcToken()
                        .setChannelName(getString("roomId"))
                        .setUid(String.valueOf(SpConfigUtils.getUserId()))
                        .setRole(role))
                .request(new HttpCallback<HttpData<RoomRtcToken.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<RoomRtcToken.Bean> data) {
                        // The role string is compared exactly, and any value other than
                        // "publisher" takes the subscriber branch.
                        if (role.equals("publisher")) {
                            mManager.getRtcManager().renewToken(data.getData().getUid());
                            mManager.toBroadcaster(userId, 1);
                            setRoomOperationSeat("up", "1");
                            if (ConstantUtils.isMyself(userId)) {
                                tvVoiceRoomBottomEmoji.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // After renewing with the new value, toAudience releases seat 1, and
                            // setRoomOperationSeat's success resets the saved guest id to "-1".
                            mManager.getRtcManager().renewToken(data.getData().getUid());
                            mManager.toAudience(userId, null);
                            setRoomOperationSeat("down", "1");
                            if (ConstantUtils.isMyself(userId)) {
                                tvVoiceRoomBottomEmoji.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * 设置关注
     */
    private void setFollow(String id) {
        // On a successful follow request, the server's message is shown and the follow state is
        // queried again, which hides the follow button.
        EasyHttp.post(this)
                .api(new UserFollowApi()
                        .setId(id))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        if (data != null) {
                            toast(data.getMessage());
                            setUserStatus(id);
                        }
                    }
                });
    }

    /**
     * 查询关注状态
     *
     * @param id
     */
    private void setUserStatus(String id) {
        // Asks whether the current user follows the given id (type "1").
        EasyHttp.post(this)
                .api(new UserFollowStatusApi()
                        .setOther_userid(id)
                        .setType("1"))
                .request(new HttpCallback<HttpData<UserFollowStatusApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserFollowStatusApi.Bean> data) {
                        // is_follow 1 hides the follow button with INVISIBLE, which keeps its
                        // layout space.
                        if (data.getData().getIs_follow() == 1) {
                            tvVoiceRoomAttention.setVisibility(View.INVISIBLE);
                        } else {
                            tvVoiceRoomAttention.setVisibility(View.VISIBLE);
                            // A non-follower gets a follow prompt (type 100 with their own id) in
                            // the message list after 10 s. Tapping it goes to the follow handler
                            // in initView.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                        mVoiceRoomMsgsAdapter.addItem(new VoiceRoomMessageBean(100, COMMON_EMPTY, SpConfigUtils.getUserId()));
                                }
                            }, 10 * 1000);
                        }
                    }
                });
    }

    /**
     * 获取礼物列表
     */
    private void getRoomGiftList(String id) {
        // Lazy cache: the first call fetches the gift list, and later calls reuse mGiftData.
        if (mGiftData.isEmpty()) {
            EasyHttp.post(this)
                    .api(new GiftListApi()
                            .setList_rows()
                            .setPage()
                            .setVip_only("0"))
                    .request(new HttpCallback<HttpData<GiftListApi.Bean>>(this) {
                        @Override
                        public void onSucceed(HttpData<GiftListApi.Bean> data) {
                            mGiftData.addAll(data.getData().getData());
                            showGift(id);
                        }
                    });
        } else {
            showGift(id);
        }

    }


    private void showGift(String userId) {

        // From the bottom bar, recipients come from the seats: the host ("主持", index 0) unless the
        // current user is the host, and the guest ("嘉宾", index 1) when seat 1 is neither null nor
        // "-1".
        List<VoiceRoomGiftUserBean> userList = new ArrayList<>();
        if (userId == COMMON_EMPTY) {
            if (!ConstantUtils.isMyself(getString("userId"))) {
                VoiceRoomMemberBean memberBean = mManager.getChannelData().getMember(getString("userId"));
                userList.add(new VoiceRoomGiftUserBean(memberBean.getUserId(), "主持", memberBean.getAvatar(), false, 0));
            }
            if (mManager.getChannelData().getSeatArray()[1] != null && !mManager.getChannelData().getSeatArray()[1].equals("-1")) {
                String seatId = mManager.getChannelData().getSeatArray()[1];
                VoiceRoomMemberBean memberBean = mManager.getChannelData().getMember(seatId);
                userList.add(new VoiceRoomGiftUserBean(memberBean.getUserId(), "嘉宾", memberBean.getAvatar(), false, 1));
            }
            // With both seats present, "全部" with id "0" and index -1 is put first. A listener
            // facing a host and a guest gets [全部, 主持, 嘉宾], while a host with a guest gets only
            // [嘉宾].
            if (userList.size() == 2) {
                userList.add(0, new VoiceRoomGiftUserBean("0", "全部", COMMON_EMPTY, false, -1));
            }
        }
        new GiftDialog.Builder(VoiceRoomActivity.this)
                .setGiftList(mGiftData)
                .setUserList(userList)
                .setListener(new GiftDialog.OnListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog, GiftDialogListenerBean giftDialogListenerBean) {
                        // A gift sent from a user card always goes to that user. From the bottom
                        // bar, nothing selected means no receiver id, and only a toast is shown.
                        if (!userId.equals("")) {
                            giftDialogListenerBean.setReceive_userid(userId);
                        } else {
                            if (giftDialogListenerBean.getReceive_userid() == null) {
                                VoiceRoomActivity.this.toast("暂无可赠送的人");
                                return;
                            }
                        }

                        getRoomGiftGive(giftDialogListenerBean, userId);

                        // The dialog is stored after the request starts, so that getRoomGiftGive's
                        // failure handler can dismiss it when the balance is too low.
                        mGiftDialog = dialog;
                    }

                    @Override
                    public void onReCharge() {
                        VoiceRoomActivity.this.startActivity(WalletActivity.class);
                    }

                })
                .show();
    }


    private void getRoomGiftGive(GiftDialogListenerBean giftDialogListenerBean, String id) {
        // Sends the gift. On success it refreshes seat heat, announces each receiver as a type 2
        // line, plays and broadcasts the gift effect, and refreshes the wallet.
        EasyHttp.post(this)
                .api(new GiftGiveApi()
                        .setGift_id(giftDialogListenerBean.getGift_id())
                        .setGift_num(giftDialogListenerBean.getGift_num())
                        .setRoom_id(getString("id"))
                        .setReceive_userid(giftDialogListenerBean.getReceive_userid())
                        .setGift_kind(giftDialogListenerBean.getGift_kind()))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        if (data != null) {
                            toast(data.getMessage());
                            getWheatHeat();
                            // receive_userid may hold several comma-separated ids, and each gets
                            // its own announcement; "12,34" yields two lines. A failing nickname
                            // lookup stops the loop and is only printed.
                            String receive_users[] = giftDialogListenerBean.getReceive_userid().split(",");
                            String msg;
                            try {
                                for (int i = 0; i < receive_users.length; i++) {
                                    msg = SpConfigUtils.getNickName() + " 送给 " + mManager.getChannelData().getMemberNickName(receive_users[i]) + " " + giftDialogListenerBean.getGift_name() + "  X" + giftDialogListenerBean.getGift_num();
                                    mManager.sendMessage(2, msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A gift with an image plays locally when effects are on. It is also
                            // always sent as type 19, which onOtherMessage plays on other devices
                            // when their effects are on.
                            if (!giftDialogListenerBean.getGift_image().isEmpty()) {
                                // 礼物飘窗
                                if (SpConfigUtils.getAnimation()) {
                                    svgaUtils.startAnimator(giftDialogListenerBean.getGift_image());
                                }
                                mManager.sendMessage(19, giftDialogListenerBean.getGift_image());
                            }
                            getUserProperty();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Only the exact insufficient-balance message closes the gift dialog. The
                        // default failure handling then runs for every failure.
                        if ("钻石余额不足，请先去充值".equals(e.getMessage())) {
                            mGiftDialog.dismiss();
                        }
                        super.onFail(e);
                    }
                });
    }

    /**
     * 获取用户属性
     */
    private void getUserProperty() {
        // Stores the wallet's money as the diamond count and its score as the "inte" value in
        // SpConfigUtils after a gift is sent.
        EasyHttp.post(this)
                .api(new WalletInfoApi())
                .request(new HttpCallback<HttpData<WalletInfoApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<WalletInfoApi.Bean> data) {
                        SpConfigUtils.setUserDiamond(data.getData().getMoney());
                        SpConfigUtils.setUserInte(data.getData().getScore());
                    }
                });
    }

    private void getWheatHeat() {
        // Loads heat per seat. Each entry is matched by wheat_num: 0 updates the host counter, and
        // 1 updates the guest counter only while the guest block is visible.
        EasyHttp.post(this)
                .api(new WheatHeatApi()
                        .setRoom_id(getString("id"))
                        .setWheat_num())
                .request(new HttpCallback<HttpData<List<WheatHeatApi.Bean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<WheatHeatApi.Bean>> data) {
                        for (int i = 0; i < data.getData().size(); i++) {
                            // A response without a seat 1 entry leaves the guest counter at its
                            // previous text.
                            if (data.getData().get(i).getWheat_num() == 0) {
                                tvVoiceRoomDirectGiftNum.setVisibility(View.VISIBLE);
                                tvVoiceRoomDirectGiftNum.setText(String.valueOf(data.getData().get(i).getHeart_num()));
                            } else if (data.getData().get(i).getWheat_num() == 1 && llVoiceRoomGuest.getVisibility() == View.VISIBLE) {
                                tvVoiceRoomGuestGiftnum.setVisibility(View.VISIBLE);
                                tvVoiceRoomGuestGiftnum.setText(String.valueOf(data.getData().get(i).getHeart_num()));
                            }
                        }
                    }
                });
    }

    /**
     * 麦上麦下操作
     *
     * @param type
     * @param wheat_num
     */
    private void setRoomOperationSeat(String type, String wheat_num) {
        // Reports a seat up or down for the current user. Either outcome resets
        // ConstantUtils.twoSeatUserId to "-1" on success.
        EasyHttp.post(this)
                .api(new RoomOperationWheatApi()
                        .setRoom_id(getString("id"))
                        .setUser_id(String.valueOf(SpConfigUtils.getUserId()))
                        .setType(type)
                        .setWheat_num(wheat_num))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        ConstantUtils.twoSeatUserId = "-1";
                    }
                });
    }

    /**
     * 获取用户信息
     *
     * @param user_id
     */
    private void getUserInfo(String user_id) {
        // On success the user is kept in mUserinfo and the card opens with whatever
        // mSeatOperateData holds at that moment.
        EasyHttp.post(this)
                .api(new UserInfoApi()
                        .setUser_id(user_id))
                .request(new HttpCallback<HttpData<UserInfoApi.Bean>>(this) {


                    @Override
                    public void onSucceed(HttpData<UserInfoApi.Bean> data) {
                        if (data != null) {
                            mUserinfo = data.getData();
                            showUserInfoDialog(mUserinfo);
                        }
                    }
                });
    }

    /**
     * 展示用户信息
     *
     * @param mUserinfo
     */
    private void showUserInfoDialog(UserInfoApi.Bean mUserinfo) {
        // Builds the user card with follow, profile, gift and seat-operation callbacks. Operations
        // are matched by type first and then by title, so titles must equal the strings built in
        // the click handlers exactly.
        VoiceRoomUserInfoDialog.Builder builder = new VoiceRoomUserInfoDialog.Builder(this)
                .setUserInfoEntity(mUserinfo)
                .setList(mSeatOperateData)
                .setListener(new VoiceRoomUserInfoDialog.OnListener() {


                    @Override
                    public void onAttentionFriend() {
                        setFollow(String.valueOf(mUserinfo.getId()));
                    }

                    @Override
                    public void onUserInfo() {
                        PersonalCenterActivity.start(VoiceRoomActivity.this.getContext(), mUserinfo.getId(), mUserinfo.getIs_open_box(), "bbs");
                    }

                    @Override
                    public void onGift() {
                        getRoomGiftList(String.valueOf(mUserinfo.getId()));
                    }

                    @Override
                    public void onSelected(int position, VoiceRoomUserInfoDialog.SeatOperate item) {
                        // Types "wheat", "blacklist", "kickout" and "mute" come from the lists
                        // built in initView and onClickHandle; any other type does nothing.
                        switch (item.getType()) {
                            case "wheat":
                                switch (item.getTitle()) {
                                    case "下麦"://自己主动下麦
                                        renewToken("subscriber", String.valueOf(SpConfigUtils.getUserId()));
                                        break;
                                    // Invitations are sent only while the guest block is hidden,
                                    // as message type 10, the code that onOtherMessage shows as an
                                    // invitation.
                                    case "抱ta上麦":
                                        //嘉宾位空闲时邀请上麦
                                        if (llVoiceRoomGuest.getVisibility() == View.GONE) {
                                            mManager.sendOtherMessage(String.valueOf(mUserinfo.getId()), 10, "", null);
                                        } else {
                                            toast("当前麦位有人");
                                        }
                                        break;
                                    // Sends type 11 to that user; the seat is released on their
                                    // side, not by this device.
                                    case "抱ta下麦":
                                        //抱Ta下麦
                                        mManager.sendOtherMessage(String.valueOf(mUserinfo.getId()), 11, "", null);
                                        break;
                                }
                                break;
                            // Blacklisting goes through the server first, and only its success
                            // sends type 15 through setRoomMember.
                            case "blacklist"://拉入黑名单
                                setRoomMember("blacklist", String.valueOf(mUserinfo.getId()));
                                break;
                            // The toast is shown immediately, and type 16 is sent with the
                            // target's id as content.
                            case "kickout"://踢出房间
                                toast("踢出成功");
                                mManager.sendOtherMessage(String.valueOf(mUserinfo.getId()), 16, String.valueOf(mUserinfo.getId()), null);
                                break;
                            // Type 17 sets mMute for three minutes on the receiver's device.
                            case "mute"://禁言

                                toast("已对Ta禁言三分钟");
                                mManager.sendOtherMessage(String.valueOf(mUserinfo.getId()), 17, String.valueOf(mUserinfo.getId()), null);
                                break;
                        }
                    }
                });
        builder.show();
    }

    /**
     * 获取房间列表
     */
    private void getRoomList(String type_nav) {
        // Requests 20 rooms of the given category for PageNum.
        EasyHttp.post(this)
                .api(new VoiceRoomListApi()
                        .setList_rows("20")
                        .setPage(String.valueOf(PageNum))
                        .setType_nav(type_nav))
                .request(new HttpCallback<HttpData<VoiceRoomListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<VoiceRoomListApi.Bean> data) {
                        List<Object> requsetData = new ArrayList<>();
                        requsetData.addAll(data.getData().getData());
                        // Page 1 replaces the adapter's data and later pages append to it, which
                        // is why every reset path sets PageNum to 1 first.
                        if (PageNum == 1) {
                            mVoiceRoomListAdapter.setData(data.getData().getData());
                        } else {
                            mVoiceRoomListAdapter.addData(data.getData().getData());
                        }
                        // When Model is empty (no refresh or load-more yet), neither finish call
                        // runs and no toast appears.
                        switch (Model) {
                            case MODEL_LOAD_MORE:
                                voiceRoomRightSmart.finishLoadMore();
                                toast(getString(R.string.common_load_complete));
                                break;
                            case MODEL_REFRESH:
                                voiceRoomRightSmart.finishRefresh();
                                toast(getString(R.string.common_refresh_complete));
                                break;
                        }
                    }

                });
    }

    /**
     * 房间更多弹窗
     */
    private void showRoomMoreDialog() {
        // Host items show the opposite of each current setting. The listener switches on the label
        // text, so each label must exactly match a case below.
        List<RoomMoreDialog.VoiceRoomSettingEntity> items = new ArrayList<>();

        if (mRoomUserType == ROOM_USER_TYPE_ANCHOR) {
            if (mVoiceRoomInfo.getRoom_heart_rate() == 0) {
                items.add(new RoomMoreDialog.VoiceRoomSettingEntity(R.mipmap.room_setting_heartbeat_ic, "开启心动值", 2));
            } else {
                items.add(new RoomMoreDialog.VoiceRoomSettingEntity(R.mipmap.room_setting_heartbeat_ic, "关闭心动值", 1));
            }

            // is_lianmai 1 means seat requests are refused, so the item offers "允许连麦", which sends
            // "0". updataRoomSeatChage shows the seat button for "0".
            if (mVoiceRoomInfo.getIs_lianmai() == 1) {
                items.add(new RoomMoreDialog.VoiceRoomSettingEntity(R.mipmap.room_setting_boss_ic, "允许连麦", 2));
            } else {
                items.add(new RoomMoreDialog.VoiceRoomSettingEntity(R.mipmap.room_setting_boss_ic, "拒绝连麦", 1));
            }

            if (mVoiceRoomInfo.getRoom_screen_information() == 0) {
                items.add(new RoomMoreDialog.VoiceRoomSettingEntity(R.mipmap.room_setting_screen_ic, "开启公屏消息", 2));
            } else {
                items.add(new RoomMoreDialog.VoiceRoomSettingEntity(R.mipmap.room_setting_screen_ic, "关闭公屏消息", 1));
            }
            // room_password 0 means unlocked. Any other stored value makes the item offer "房间解锁",
            // which sends "0".
            if (mVoiceRoomInfo.getRoom_password() == 0) {
                items.add(new RoomMoreDialog.VoiceRoomSettingEntity(R.mipmap.room_setting_lock_ic, "房间上锁", 0));
            } else {
                items.add(new RoomMoreDialog.VoiceRoomSettingEntity(R.mipmap.room_setting_lock_ic, "房间解锁", 0));
            }

            if (SpConfigUtils.getAnimation()) {
                items.add(new RoomMoreDialog.VoiceRoomSettingEntity(R.mipmap.room_set_ae, "关闭特效", 0));
            } else {
                items.add(new RoomMoreDialog.VoiceRoomSettingEntity(R.mipmap.room_set_ae, "开启特效", 0));
            }
            items.add(new RoomMoreDialog.VoiceRoomSettingEntity(R.mipmap.room_setting_clear_heartbeat_ic, "清空心动值", 0));
            items.add(new RoomMoreDialog.VoiceRoomSettingEntity(R.mipmap.room_set_set, "房间设置", 0));
            items.add(new RoomMoreDialog.VoiceRoomSettingEntity(R.mipmap.room_set_small, "最小化", 0));
            items.add(new RoomMoreDialog.VoiceRoomSettingEntity(R.mipmap.room_set_close, "关闭房间", 0));
        } else {
            if (SpConfigUtils.getAnimation()) {
                items.add(new RoomMoreDialog.VoiceRoomSettingEntity(R.mipmap.room_set_ae, "关闭特效", 0));
            } else {
                items.add(new RoomMoreDialog.VoiceRoomSettingEntity(R.mipmap.room_set_ae, "开启特效", 0));
            }
            items.add(new RoomMoreDialog.VoiceRoomSettingEntity(R.mipmap.room_set_report, "举报房间", 0));
            items.add(new RoomMoreDialog.VoiceRoomSettingEntity(R.mipmap.room_set_small, "最小化", 0));
            items.add(new RoomMoreDialog.VoiceRoomSettingEntity(R.mipmap.room_set_close, "退出房间", 0));
        }
        new RoomMoreDialog.Builder(VoiceRoomActivity.this)
                .setList(items)
                .setListener((dialog, position, entity) -> {
                    // Each setting change goes to the server first, and only its success
                    // broadcasts the new value and updates local state.
                    switch (entity.getName()) {
                        case "开启心动值": // 主播
                            setManageRoomHeartRate("1");
                            break;
                        case "关闭心动值": // 主播
                            setManageRoomHeartRate("0");
                            break;
                        case "允许连麦": // 主播
                            setManageRoomSeatChage("0");
                            break;
                        case "拒绝连麦": // 主播
                            setManageRoomSeatChage("1");
                            break;
                        case "开启公屏消息": // 主播
                            //设置公屏消息
                            setManageRoomScreen("1");
                            break;
                        case "关闭公屏消息": // 主播
                            //关闭公屏消息
                            setManageRoomScreen("0");
                            break;
                        case "房间上锁":
                            //弹窗展示
                            showRoomLockDialog();
                            break;
                        case "房间解锁":
                            //去解锁
                            setManageRoomLock("0");
                            break;
                        case "清空心动值": // 主播
                            clearWheatHeat("all");
                            break;
                        case "房间设置": // 主播
                            VoiceRoomSettingActivity.start(getContext(), getString("id"));
                            break;
                        // Minimize takes the same path as the back button, saving the room to
                        // ConstantUtils instead of destroying it.
                        case "最小化":
                            onBackPressed();
                            break;
                        case "举报房间":
                            FeedbackActivity.start(getContext(), getString("id"), "room", "举报房间");
                            break;
                        // Closing the room uses the confirm dialog and the same manager hand-off,
                        // destroy and finish sequence as the top close button.
                        case "关闭房间":
                            //判断退出
                            new MessageDialog.Builder(getActivity())
                                    .setTitle("关闭房间")
                                    .setMessage("你确定要关闭房间吗?")
                                    .setConfirm("退出")
                                    .setListener(dialog1 -> {
                                        ConstantUtils.manager = mManager;
                                        destroy();
                                        finish();
                                    })
                                    .setCanceledOnTouchOutside(false)
                                    .show();
                            break;
                        case "退出房间":
                            //判断退出
                            new MessageDialog.Builder(getActivity())
                                    .setTitle("退出房间")
                                    .setMessage("你确定要退出房间吗?")
                                    .setConfirm("退出")
                                    .setListener(dialog12 -> {
                                        ConstantUtils.manager = mManager;
                                        destroy();
                                        finish();
                                    })
                                    .setCanceledOnTouchOutside(false)
                                    .show();
                            break;
                        case "开启特效":
                            toast("已开启特效");
                            SpConfigUtils.setAnimation(true);
                            break;
                        case "关闭特效":
                            toast("已关闭特效");
                            SpConfigUtils.setAnimation(false);
                            break;
                    }

                })
                .show();
    }

    /**
     * 主播设置房间内的拉入黑名单，踢出
     * @param event
     * @param member_id
     */
    private void setRoomMember(String event, String member_id) {
        // Applies a member event on the server. Only a successful blacklist sends type 15,
        // carrying mUserinfo's id, which the receiver compares with its own id.
        EasyHttp.post(this)
                .api(new VoiceRoomMemberRoomApi()
                        .setRoom_id(getString("id"))
                        .setEvent(event)
                        .setMember_id(member_id))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        if (data != null && event.equals("blacklist")) {
                            mManager.sendOtherMessage(member_id, 15, String.valueOf(mUserinfo.getId()), null);
                        }
                    }

                });
    }

    /**
     * 清空心动值
     * @param wheat_num
     */
    private void clearWheatHeat(String wheat_num) {
        // Accepts "0", "1" or "all", and the more dialog sends "all". Success only resets the
        // matching counter text to "0" without fetching heat again.
        EasyHttp.post(this)
                .api(new VoiceRoomClearWheatHeatApi()
                        .setRoom_id(getString("id"))
                        .setWheat_num(wheat_num))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        switch (wheat_num) {
                            case "0":
                                tvVoiceRoomDirectGiftNum.setText("0");
                                break;
                            case "1":
                                tvVoiceRoomGuestGiftnum.setText("0");
                                break;
                            case "all":
                                tvVoiceRoomDirectGiftNum.setText("0");
                                tvVoiceRoomGuestGiftnum.setText("0");
                                break;
                        }
                    }
                });
    }

    /**
     * 房间上锁（传密码）、解锁（传0）
     *
     * @param room_password
     */
    private void setManageRoomLock(String room_password) {
        // Sends the password, or "0" to unlock. On success the string is parsed with
        // Integer.valueOf into room_password; "1234" is stored as 1234 and "0123" as 123, and both
        // later count as locked.
        EasyHttp.post(this)
                .api(new VoiceRoomManageApi()
                        .setRoom_id(getString("id"))
                        .setRoom_password(room_password))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        mVoiceRoomInfo.setRoom_password(Integer.valueOf(room_password));
                    }
                });
    }

    /**
     * 房间上锁
     */
    private void showRoomLockDialog() {
        // An empty input only shows a toast. Any other input goes to setManageRoomLock, and the
        // dialog's input type is set to numbers.
        new LockInputDialog.Builder(this)
                .setTitle("房间上锁")
                .setHint("请输入4位密码")
                .setInputTypeNUmber()
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new LockInputDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog, String content) {
                        if (content.isEmpty()) {
                            toast("未输入密码");
                        } else {
                            setManageRoomLock(content);
                        }
                    }
                })
                .setCanceledOnTouchOutside(false)
                .show();

    }

    /**
     * 开关公屏消息
     *
     * @param room_screen_information
     */
    private void setManageRoomScreen(String room_screen_information) {
        // On success it broadcasts type 12 with the new value and applies it locally through
        // updataRoomScreen, the same method receivers use.
        EasyHttp.post(this)
                .api(new VoiceRoomManageApi()
                        .setRoom_id(getString("id"))
                        .setRoom_screen_information(room_screen_information))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        // Broadcasting before the local update keeps every device on the same
                        // switch value.
                        mManager.sendMessage(12, room_screen_information);
                        if (room_screen_information.equals("1")) {
                            toast("公屏已开启");
                        } else {
                            toast("公屏已关闭");
                        }
                        // 更新状态
                        updataRoomScreen(room_screen_information);
                    }
                });
    }

    /**
     * 更新公屏
     *
     * @param type
     */
    private void updataRoomScreen(String type) {
        // Clears the whole message list, stores the flag, and adds a single type 12 notice with
        // sender -1, which the message click handler ignores.
        mVoiceRoomMsgsAdapter.clearData();
        mVoiceRoomInfo.setRoom_screen_information(Integer.valueOf(type));
        if (type.equals("1")) {
            mVoiceRoomMsgsAdapter.addItem(new VoiceRoomMessageBean(12, "公屏消息已打开", -1));
        } else {
            mVoiceRoomMsgsAdapter.addItem(new VoiceRoomMessageBean(12, "公屏消息已关闭", -1));
        }
    }

    /**
     * 开关连麦
     *
     * @param is_lianmai
     */
    private void setManageRoomSeatChage(String is_lianmai) {
        // Broadcasts type 5 with the new value, then applies it locally the same way as receivers
        // do.
        EasyHttp.post(this)
                .api(new VoiceRoomManageApi()
                        .setRoom_id(getString("id"))
                        .setIs_lianmai(is_lianmai))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {

                        mManager.sendMessage(5, is_lianmai);
                        if (is_lianmai.equals("0")) {
                            toast("已允许连麦");
                        } else {
                            toast("已拒绝连麦");
                        }
                        // 更新状态
                        updataRoomSeatChage(is_lianmai);
                    }
                });
    }

    /**
     * 更新连麦
     *
     * @param type
     */
    private void updataRoomSeatChage(String type) {
        // Only a non-host sees the seat button change: "0" shows it and any other value hides it.
        // The host's button stays hidden either way.
        mVoiceRoomInfo.setIs_lianmai(Integer.valueOf(type));
        if (!ConstantUtils.isMyself(getString("userId"))) {
            if (type.equals("0")) {
                llVoiceRoomBottomSeat.setVisibility(View.VISIBLE);
            } else {
                llVoiceRoomBottomSeat.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 开关心动值
     *
     * @param room_heart_rate
     */
    private void setManageRoomHeartRate(String room_heart_rate) {
        // Broadcasts type 4 with "1" or "0", then applies it through updataRoomHeartRate.
        EasyHttp.post(this)
                .api(new VoiceRoomManageApi()
                        .setRoom_id(getString("id"))
                        .setRoom_heart_rate(room_heart_rate))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        mManager.sendMessage(4, room_heart_rate);
                        if (room_heart_rate.equals("1")) {
                            toast("心动值开启成功");
                        } else {
                            toast("心动值关闭成功");
                        }
                        // 更新状态
                        updataRoomHeartRate(room_heart_rate);
                    }
                });
    }

    private void updataRoomHeartRate(String type) {
        // "1" shows the host counter and fetches heat, and any other value hides both counters
        // with INVISIBLE. It is also called from getRoomInfo with the server value.
        mVoiceRoomInfo.setRoom_heart_rate(Integer.valueOf(type));
        if (type.equals("1")) {
            tvVoiceRoomDirectGiftNum.setVisibility(View.VISIBLE);
            getWheatHeat();
        } else {
            tvVoiceRoomDirectGiftNum.setVisibility(View.INVISIBLE);
            tvVoiceRoomGuestGiftnum.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 获取房间信息
     */
    private void getRoomInfo(int foom_online_status) {
        // Reloads room info and refreshes the heat and seat settings, the hot label, the notice
        // and the background. The argument is 1 from initDataBody and 2 or 3 from room-update
        // events and messages.
        EasyHttp.post(this)
                .api(new VoiceRoomInfoApi()
                        .setRoom_id(getString("id")))
                .request(new HttpCallback<HttpData<VoiceRoomInfoApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<VoiceRoomInfoApi.Bean> data) {
                        mVoiceRoomInfo = data.getData();
                        ConstantUtils.xToastRoomImage = mVoiceRoomInfo.getRoom_image();
                        updataRoomHeartRate(String.valueOf(mVoiceRoomInfo.getRoom_heart_rate()));
                        updataRoomSeatChage(String.valueOf(mVoiceRoomInfo.getIs_lianmai()));
                        tvVoiceRoomHot.setText(ConstantUtils.toNumber(mVoiceRoomInfo.getRoom_hot()) + "热度");
                        if (mVoiceRoomInfo.getRoom_notice() != null) {
                            mNotice = mVoiceRoomInfo.getRoom_notice();
                        }
                        GlideApp.with(getContext())
                                .load(mVoiceRoomInfo.getRoom_background_url())
                                .error(R.mipmap.voice_room_bg)
                                .placeholder(R.mipmap.voice_room_bg)
                                .centerCrop().into(ivVoiceRoomBg);
                        // Only statuses 1 (entry) and 3 (update with notice) post the notice as a
                        // type 14 line; status 2 refreshes silently. A null notice keeps the
                        // previous mNotice.
                        if (foom_online_status == 1 || foom_online_status == 3) {
                            if (!mNotice.isEmpty()) {
                                mVoiceRoomMsgsAdapter.addItem(new VoiceRoomMessageBean(14, mNotice, SpConfigUtils.getUserId()));
                            }
                        }
                    }

                });
    }

    /**
     * 获取贡献榜
     */
    private void getStarRank() {
        // Loads the all-time wealth ranking for this room. An empty result keeps the strip as it
        // was.
        EasyHttp.post(this)
                .api(new StarRankApi()
                        .setRoom_id(getString("id"))
                        .setTime("total")
                        .setType("wealth"))
                .request(new HttpCallback<HttpData<StarRankBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<StarRankBean> data) {
                        // The outer data is checked for null before its inner list is checked for
                        // emptiness.
                        if (data.getData() != null && !data.getData().getData().isEmpty()) {
                            mVoiceRoomPeoplesAdapter.setData(data.getData().getData());
                        }
                    }
                });
    }

    /**
     * 获取表情包
     */
    private void getEmoji() {
        // Lazy cache of up to 100 emoji of type "2" from page 1, fetched only while the list is
        // empty.
        if (mEmojiData.isEmpty()) {
            EasyHttp.post(this)
                    .api(new EmojiListApi()
                            .setList_rows("100")
                            .setPage("1")
                            .setType("2"))
                    .request(new HttpCallback<HttpData<EmojiListApi.Bean>>(this) {
                        @Override
                        public void onSucceed(HttpData<EmojiListApi.Bean> data) {
                            mEmojiData.addAll(data.getData().getData());
                            showEmojiDialog();
                        }

                    });
        } else {
            showEmojiDialog();
        }
    }

    /**
     * 表情弹窗
     */
    private void showEmojiDialog() {
        // The current user's seat index decides which overlay shows the emoji. Any index other
        // than 0, including -1 for someone not seated, uses the guest overlay and queue.
        new EmojiDialog.Builder(VoiceRoomActivity.this)
                .setEmojiData(mEmojiData)
                .setListener(position -> {
                    String url = mEmojiData.get(position).getImage();
                    int index_integer = mManager.getChannelData().indexOfSeatArray(String.valueOf(SpConfigUtils.getUserId()));
                    // A URL containing "shaizi.png" is a dice roll. nextInt(6) gives 0 to 5, so
                    // the face is 1 to 6, and it is sent with sendMessageShaizi as type 18 and
                    // queued locally.
                    if (url.contains("shaizi.png")) {
                        //骰子随机点数1-6
                        int i = new Random().nextInt(6) + 1;
                        //发送消息

                        mManager.sendMessageShaizi(18, url, i);
                        // The roll is queued before playGame1 runs. If an animation is already
                        // running, it simply waits in the queue.
                        if (index_integer == 0) {
                            mDiceQueue1.add(new GameBean(i, SpConfigUtils.getUserId()));
                            playGame1();
                        } else {
                            mDiceQueue2.add(new GameBean(i, SpConfigUtils.getUserId()));
                            playGame2();
                        }
                    } else {
                        mManager.sendMessage(18, url);
                        if (index_integer == 0) {
                            //点亮主播位麦位
                            ivVoiceRoomDirectEmoji.setVisibility(View.VISIBLE);
                            ConstantUtils.loadOneTimeGif(getContext(), url, ivVoiceRoomDirectEmoji, () -> {
                                ivVoiceRoomDirectEmoji.setVisibility(View.INVISIBLE);
                            });
                        } else {
                            ivVoiceRoomGuestEmoji.setVisibility(View.VISIBLE);
                            ConstantUtils.loadOneTimeGif(getContext(), url, ivVoiceRoomGuestEmoji, () -> {
                                ivVoiceRoomGuestEmoji.setVisibility(View.INVISIBLE);
                            });
                        }
                    }
                })
                .show();
    }

    /**
     * 表情包骰子
     */
    private void playGame1() {
        // Only starts when the dice view is GONE. A running animation leaves new rolls in the
        // queue for the 3 s callback to pick up.
        if (ivVoiceRoomDirectGame.getVisibility() == View.GONE) {
            ivVoiceRoomDirectGame.setVisibility(View.VISIBLE);
            ivVoiceRoomDirectGame.setImageResource(R.drawable.sifter_anim);//这里是帧动画的资源文件，获取动画的Drawable对象
            AnimationDrawable mAnimationDrawable = (AnimationDrawable) ivVoiceRoomDirectGame.getDrawable();
            mAnimationDrawable.start();
            // At 1 s the frame animation stops on frame number - 1, so faces 1 to 6 map to frames
            // 0 to 5, and the result line is posted with the roller's id.
            postDelayed(() -> {
                mAnimationDrawable.stop();
                mAnimationDrawable.selectDrawable(mDiceQueue1.get(0).getNumber() - 1);
                String msg = "掷骰子结果为[ " + mDiceQueue1.get(0).getNumber() + " ]";
                mVoiceRoomMsgsAdapter.addItem(new VoiceRoomMessageBean(1, msg, mDiceQueue1.get(0).getUserId()));
            }, 1000);

            // At 3 s the head roll is removed, and the next one starts if any remain. Rolls of 4
            // then 2 show frame 3 at 1 s, frame 1 at 4 s, and hide at 6 s.
            postDelayed(() -> {
                if (mDiceQueue1.size() > 0) {
                    mDiceQueue1.remove(0);
                }
                if (mDiceQueue1.size() > 0) {
                    ivVoiceRoomDirectGame.setVisibility(View.GONE);
                    playGame1();
                } else {
                    ivVoiceRoomDirectGame.setVisibility(View.GONE);
                }
            }, 3000);
        } else {
            // 动画进行中，新结果已在队列中等待播放
        }
    }

    private void playGame2() {
        // Same timing and queue rules as playGame1, applied to the guest seat's view and
        // mDiceQueue2.
        if (ivVoiceRoomGuestGame.getVisibility() == View.GONE) {
            ivVoiceRoomGuestGame.setVisibility(View.VISIBLE);
            ivVoiceRoomGuestGame.setImageResource(R.drawable.sifter_anim);//这里是帧动画的资源文件，获取动画的Drawable对象
            AnimationDrawable mAnimationDrawable = (AnimationDrawable) ivVoiceRoomGuestGame.getDrawable();
            mAnimationDrawable.start();
            postDelayed(() -> {
                mAnimationDrawable.stop();
                mAnimationDrawable.selectDrawable(mDiceQueue2.get(0).getNumber() - 1);
                String msg = "掷骰子结果为[ " + mDiceQueue2.get(0).getNumber() + " ]";
                mVoiceRoomMsgsAdapter.addItem(new VoiceRoomMessageBean(1, msg, mDiceQueue2.get(0).getUserId()));
            }, 1000);

            postDelayed(() -> {
                if (mDiceQueue2.size() > 0) {
                    mDiceQueue2.remove(0);
                }
                if (mDiceQueue2.size() > 0) {
                    ivVoiceRoomGuestGame.setVisibility(View.GONE);
                    playGame2();
                } else {
                    ivVoiceRoomGuestGame.setVisibility(View.GONE);
                }
            }, 3000);
        } else {
            // 动画进行中，新结果已在队列中等待播放
        }
    }

    private void initEvent() {
        // Host only: event 1 broadcasts type 13 and reloads with status 2, and event 2 broadcasts
        // type 14 and reloads with status 3, so listeners reload the same way through
        // onOtherMessage.
        LiveEventBus.get("UpdataRoomInfo", int.class).observe(this, event -> {
            switch (event) {
                case 1:
                    mManager.sendMessage(13, "");
                    getRoomInfo(2);
                    break;
                case 2:
                    mManager.sendMessage(14, "");
                    getRoomInfo(3);
                    break;
            }
        });

    }

    /**
     * ================rtc================
     **/
    @Override
    public void onSeatUpdated(int index) {
        // Manager callbacks may arrive off the main thread, so each one posts its view work
        // through runOnUiThread.
        android.util.Log.e("VoiceRoomActivity", "onSeatUpdated");
        // Redraws the changed seat from channel data. An exception, for instance from a null uid,
        // hides the guest block when index is 1.
        runOnUiThread(() -> {
            try {
                String uid = mManager.getChannelData().getSeatArray()[index];
                // An emptied seat also clears the saved guest id, so a later re-entry does not
                // redraw a stale guest.
                if (uid.equals("-1")) {
                    ConstantUtils.twoSeatUserId = "-1";
                }
                notifySeatChanged(index, uid);
            } catch (Exception e) {
                if (index == 1) {
                    llVoiceRoomGuest.setVisibility(View.GONE);
                }
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onMessageAdded(int index) {
        runOnUiThread(() -> {
            // Adds the message at the given index of the channel's message list, then scrolls
            // toward the newest line.
            mVoiceRoomMsgsAdapter.addItem(mManager.getChannelData().getMessageList().get(index));
            rvVoiceRoomMsgList.smoothScrollToPosition(mVoiceRoomMsgsAdapter.getItemCount());
        });
    }

    @Override
    public void onMemberListUpdated(String uid, boolean isEnter) {
        runOnUiThread(() -> {
            try {
                // The online count is the size of channel data's member list. The member's seat is
                // redrawn, and index -1 for someone not seated matches no branch in
                // notifySeatChanged.
                tvVoiceRoomNumber.setText("•" + mManager.getChannelData().getMemberList().size() + "在线");
                notifySeatChanged(mManager.getChannelData().indexOfSeatArray(uid), uid);
            } catch (Exception e) {
                llVoiceRoomGuest.setVisibility(View.GONE);
                e.printStackTrace();
            }
            if (isEnter) {
                // An entering member gets a type 0 "来了" line with their uid parsed as an int.
                mVoiceRoomMsgsAdapter.addItem(new VoiceRoomMessageBean(0, "来了", Integer.valueOf(uid)));

                //播放svg
                VoiceRoomMemberBean bean1 = mManager.getChannelData().getMember(uid);
                // With effects off, the early return skips only the entry animation; the join line
                // above has already been added.
                if (!SpConfigUtils.getAnimation()) return;
                if (bean1.getPropImage() != null && !bean1.getPropImage().isEmpty()) {
                    svgaUtils.startAnimator(bean1.getPropImage());
                }
            }
        });
    }

    @Override
    public void onUserStatusChanged(String uid, Boolean isMute) {
        runOnUiThread(() -> {
            try {
                // Redraws the member's seat and sets the voice icon. A non-null isMute sets
                // selected to !isMute and hides the sound wave when muted, while a null isMute
                // counts as unmuted.
                int index = mManager.getChannelData().indexOfSeatArray(uid);
                notifySeatChanged(index, uid);
                if (index == 0) {
                    if (isMute != null) {
                        // Here selected means the microphone is live, the same meaning that
                        // onAudioVolumeIndication sets when it detects sound.
                        ivVoiceRoomDirectVoice.setSelected(!isMute);
                        if (isMute) ivVoiceRoomDirectSoundWave.setVisibility(View.GONE);
                    } else {
                        ivVoiceRoomDirectVoice.setSelected(true);
                    }
                } else if (index == 1) {
                    if (isMute != null) {
                        ivVoiceRoomGuestVoice.setSelected(!isMute);
                        if (isMute) ivVoiceRoomGuestSoundWave.setVisibility(View.GONE);
                    } else {
                        ivVoiceRoomGuestVoice.setSelected(true);
                    }
                }
            } catch (Exception e) {
                llVoiceRoomGuest.setVisibility(View.GONE);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onAudioMixingStateChanged(int reason, int errorCode) {
        runOnUiThread(() -> {
            // When the mixing callback's reason equals this constant, the next song in the SQLite
            // list plays in a loop.
            int WARN_CODE_NORMAL = 713;
            android.util.Log.e("MixingStateChanged", reason + "-------------------" + errorCode);
            if (reason == WARN_CODE_NORMAL) {
                //播放下一首
                List<SongBean> list = SqlLiteHelperManager.getInstance().selectData();
                if (list.isEmpty()) return;
                // The index wraps: with 3 songs and index 2, it becomes 3, which is at least the
                // size, so it resets to 0 and the first song plays. An empty list returns before
                // the index changes.
                ConstantUtils.MusicSelectindex++;
                if (ConstantUtils.MusicSelectindex >= list.size()) {
                    ConstantUtils.MusicSelectindex = 0;
                    mManager.getRtcManager().startAudioMixing(list.get(0).getPath());
                } else {
                    mManager.getRtcManager().startAudioMixing(list.get(ConstantUtils.MusicSelectindex).getPath());
                }
            }
        });
    }

    @Override
    public void onAudioVolumeIndication(String uid, int bubbling) {
        android.util.Log.e("VoiceRoomActivity", "onAudioVolumeIndication");
        runOnUiThread(() -> {
            try {
                android.util.Log.d("onAudioVolumeIndicatio", "onAudioVolumeIndication: " + uid + "-----------------------" + bubbling);
                // Volume above 3 shows the seat's sound wave and marks its mic live, and 3 or
                // below hides the wave. Unseated uids match neither seat.
                int index = mManager.getChannelData().indexOfSeatArray(uid);
                if (!isFinishing()) notifySeatChanged(index, uid);
                if (index == 0) {//主播位
                    // The seat is redrawn on each volume callback unless the activity is
                    // finishing, which also refreshes the avatar and nickname.
                    if (bubbling > 3) {//大于3的时候显示
                        ivVoiceRoomDirectSoundWave.setVisibility(View.VISIBLE);
                        ivVoiceRoomDirectVoice.setSelected(true);
                    } else {
                        ivVoiceRoomDirectSoundWave.setVisibility(View.GONE);
                    }
                } else if (index == 1) {//嘉宾位
                    if (bubbling > 3) {//大于3的时候显示
                        ivVoiceRoomGuestSoundWave.setVisibility(View.VISIBLE);
                        ivVoiceRoomGuestVoice.setSelected(true);
                    } else {
                        ivVoiceRoomGuestSoundWave.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                llVoiceRoomGuest.setVisibility(View.GONE);
                e.printStackTrace();
            }
        });
    }


    @Override
    public void onApplyForSeat(String uid) {
        runOnUiThread(() -> {
            // Shows the host a dialog for each seat request. Agreeing runs the publisher branch of
            // renewToken for the applicant, and refusing sends them type 13.
            new MessageDialog.Builder(getContext())
                    .setTitle("提示")
                    .setMessage(mManager.getChannelData().getMemberNickName(uid) + "申请连麦")
                    .setConfirm("同意")
                    // 设置取消按钮文本
                    .setCancel("拒绝")
                    .setListener(new MessageDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            renewToken("publisher", uid);
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            // Type 13 is the code onOtherMessage handles by reloading room info,
                            // and it is what the refused applicant receives.
                            mManager.sendOtherMessage(uid, 13, "", null);
                        }
                    })
                    .setCanceledOnTouchOutside(false)
                    .show();
        });
    }


    @Override
    public void onMemberLeft(String uid) {
        runOnUiThread(() -> {
            // Only the host's departure, when the uid equals the "userId" extra, dissolves the
            // room here. It resets the saved guest and uses the shared exit sequence.
            if (uid.equals(getString("userId"))) {
                toast("房间已解散");
                ConstantUtils.twoSeatUserId = "-1";
                ConstantUtils.manager = mManager;
                destroy();
                finish();
            }
        });
    }

    @Override
    public void onOtherMessage(VoiceRoomMessageBean messageBean) {
        runOnUiThread(() -> {
            // Dispatches control messages by type. Types not listed, including 11 and 18, do
            // nothing here.
            switch (messageBean.getMessageType()) {
                case 4:// 心动值开关
                    updataRoomHeartRate(messageBean.getContent());
                    break;
                case 5:// 连麦开关
                    updataRoomSeatChage(messageBean.getContent());
                    break;
                case 8:// 上麦
                    // Type 8 moves the current user to broadcaster on seat 1 and shows emoji
                    // without a token request, unlike the publisher branch of renewToken.
                    mManager.toBroadcaster(String.valueOf(SpConfigUtils.getUserId()), 1);
                    tvVoiceRoomBottomEmoji.setVisibility(View.VISIBLE);
                    break;
                case 10:// 主播邀请上麦
                    // Accepting an invitation runs the publisher branch of renewToken for the
                    // current user; cancelling sends nothing back.
                    new MessageDialog.Builder(this)
                            .setCancel("取消")
                            .setMessage("主播邀请你上麦")
                            .setConfirm("确定")
                            .setListener(dialog -> renewToken("publisher", String.valueOf(SpConfigUtils.getUserId())))
                            .setCanceledOnTouchOutside(false)
                            .show();
                    break;
                case 12:// 公屏消息开关
                    updataRoomScreen(messageBean.getContent());
                    break;
                case 13:// 房间信息更新
                    getRoomInfo(2);
                    break;
                case 14:// 房间信息更新并显示公告
                    getRoomInfo(3);
                    break;
                case 15:// 拉入黑名单
                    // Type 15 leaves the room only when its content is the current user's id.
                    if (ConstantUtils.isMyself(messageBean.getContent())) {
                        toast("你已被管理员加入黑名单");
                        ConstantUtils.manager = mManager;
                        destroy();
                        finish();
                    }
                    break;
                case 16:// 踢出房间
                    // Type 16 runs the shared exit sequence as soon as it arrives here.
                    toast("你已被踢出房间");
                    ConstantUtils.manager = mManager;
                    destroy();
                    finish();
                    break;
                case 17:// 禁言三分钟
                    toast("你已被禁言三分钟");
                    // Sets the mute flag and clears it after 3 × 60 × 1000 = 180000 ms.
                    mMute = true;
                    postDelayed(() -> mMute = false, 3 * 60 * 1000);
                    break;
                case 19:// 飘窗
                    if (SpConfigUtils.getAnimation()) {
                        svgaUtils.startAnimator(messageBean.getContent());
                    }
                    break;
                case 20:// 头饰
                    // Type 20 stores the sender's new headwear in channel data, then plays it on
                    // the host or guest seat. Senders on no seat are stored but not shown.
                    VoiceRoomMemberBean voiceRoomMemberBean = mManager.getChannelData().getMember(messageBean.getSendId());
                    voiceRoomMemberBean.setHeaderProp(messageBean.getContent());
                    mManager.getChannelData().addOrUpdateMember(voiceRoomMemberBean);
                    int index_integer = mManager.getChannelData().indexOfSeatArray(messageBean.getSendId());
                    if (index_integer == 0) {
                        playUrlSvga(messageBean.getContent(), ivVoiceRoomDirectHeadwear);
                    } else if (index_integer == 1) {
                        playUrlSvga(messageBean.getContent(), ivVoiceRoomGuestHeadwear);
                    }
                    break;
            }
        });
    }

    /**
     * 收到表情
     *
     * @param messageBean
     */
    @Override
    public void onEmoji(VoiceRoomMessageBean messageBean) {
        runOnUiThread(() -> {
            // Mirrors showEmojiDialog for remote senders. The dice face and the sender id come
            // from the message as strings and are parsed with Integer.valueOf.
            int index = mManager.getChannelData().indexOfSeatArray(String.valueOf(messageBean.getSendId()));
            if (messageBean.getContent().contains("shaizi.png")) {
                if (index == 0) {
                    // Seat 0 goes to the host queue and any other index to the guest queue, the
                    // same split as for local rolls.
                    mDiceQueue1.add(new GameBean(Integer.valueOf(messageBean.getNumber()), Integer.valueOf(messageBean.getSendId())));
                    playGame1();
                } else {
                    mDiceQueue2.add(new GameBean(Integer.valueOf(messageBean.getNumber()), Integer.valueOf(messageBean.getSendId())));
                    playGame2();
                }
            } else {
                if (index == 0) {
                    ivVoiceRoomDirectEmoji.setVisibility(View.VISIBLE);
                    ConstantUtils.loadOneTimeGif(getContext(), messageBean.getContent(), ivVoiceRoomDirectEmoji, () -> {
                        ivVoiceRoomDirectEmoji.setVisibility(View.INVISIBLE);
                    });
                } else {
                    ivVoiceRoomGuestEmoji.setVisibility(View.VISIBLE);
                    ConstantUtils.loadOneTimeGif(getContext(), messageBean.getContent(), ivVoiceRoomGuestEmoji, () -> {
                        ivVoiceRoomGuestEmoji.setVisibility(View.INVISIBLE);
                    });
                }
            }
        });
    }


    // One queued dice roll: the face from 1 to 6, used for the frame and the result line, and the
    // roller's id shown as the line's sender.
    class GameBean {
        int number;
        int userId;

        public GameBean(int number, int userId) {
            this.number = number;
            this.userId = userId;
        }

        public int getNumber() {
            return number;
        }

        public int getUserId() {
            return userId;
        }
    }

    private void notifySeatChanged(int index, String uid) {
        try {
            // Draws one seat from channel data; indices other than 0 and 1 change nothing. Any
            // exception, such as a missing member at seat 0 or room info not yet loaded at seat 1,
            // is printed and the rest of the update is skipped.
            VoiceRoomMemberBean bean = mManager.getChannelData().getMember(uid);
            if (index == 0) {
                GlideApp.with(getContext())
                        .load(bean.getAvatar())
                        .circleCrop().into(ivVoiceRoomDirectAvatar);
                GlideApp.with(getContext())
                        .load(bean.getAvatar())
                        .circleCrop().into(ivVoiceRoomAvatar);

                GlideApp.with(getContext())
                        .load(bean.getAvatar())
                        .circleCrop().into(ivVoiceRoomBottomAvatar);

                tvVoiceRoomNickname.setText(bean.getNickname());
                tvVoiceRoomDirectNickname.setText(bean.getNickname());
                // Seat 0 puts the avatar in three places and the nickname in two. Its headwear
                // restarts only when it is non-empty and differs from headerProp1.
                if (!bean.getHeaderProp().equals("") && !headerProp1.equals(bean.getHeaderProp())) {
                    headerProp1 = bean.getHeaderProp();
                    if (ivVoiceRoomDirectHeadwear.isAnimating()) {
                        ivVoiceRoomDirectHeadwear.stopAnimation();
                        ivVoiceRoomDirectHeadwear.setVisibility(View.GONE);
                    }
                    playUrlSvga(bean.getHeaderProp(), ivVoiceRoomDirectHeadwear);
                }
            } else if (index == 1) {
                // A missing member or a "-1" uid hides the guest block. Otherwise the guest's
                // headwear plays whenever it is non-empty, with no comparison against the previous
                // URL.
                if (bean == null) {
                    llVoiceRoomGuest.setVisibility(View.GONE);
                } else {
                    if (TextUtils.equals("-1", uid)) {
                        llVoiceRoomGuest.setVisibility(View.GONE);
                    } else {
                        if (!bean.getHeaderProp().equals("")) {
                            playUrlSvga(bean.getHeaderProp(), ivVoiceRoomGuestHeadwear);
                        }
                        llVoiceRoomGuest.setVisibility(View.VISIBLE);
                        // The guest counter follows the room's heart-rate setting, and turning it
                        // on triggers a heat fetch.
                        if (mVoiceRoomInfo.getRoom_heart_rate() == 1) {
                            tvVoiceRoomGuestGiftnum.setVisibility(View.VISIBLE);
                            getWheatHeat();
                        } else {
                            tvVoiceRoomGuestGiftnum.setVisibility(View.GONE);
                        }

                        //嘉宾位
                        GlideApp.with(getContext())
                                .load(bean.getAvatar())
                                .circleCrop().into(ivVoiceRoomGuestAvatar);
                        tvVoiceRoomGuestNickname.setText(bean.getNickname());
                    }
                    // The bottom seat button's background reflects whether the guest block ended
                    // up visible, including after it was hidden above.
                    if (llVoiceRoomGuest.getVisibility() == View.VISIBLE) {
                        llVoiceRoomBottomSeat.setBackgroundResource(R.mipmap.voice_room_bottom_wheat_yes_bg);
                    } else {
                        llVoiceRoomBottomSeat.setBackgroundResource(R.mipmap.voice_room_bottom_wheat_no_bg);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onSeatChage(int seat) {
        // A change reported for seat 1 sends the current user through the subscriber branch of
        // renewToken, which steps them down and reports "down".
        runOnUiThread(() -> {
            if (seat == 1) {
                renewToken("subscriber", String.valueOf(SpConfigUtils.getUserId()));
            }
        });
    }

    @Override
    public void onUserGivingGift(String gift) {

    }

    @Override
    public void onSendGift() {
        // Gift notifications only refresh seat heat on the UI thread.
        runOnUiThread(() -> getWheatHeat());
    }


    // The unchecked cast to T is erased at run time, so the original Throwable, checked or not, is
    // thrown as is. The declared RuntimeException return lets callers write throw rethrow$(t).
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
