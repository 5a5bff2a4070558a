package com.elvevan.blindbox.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;

import com.elvevan.blindbox.http.api.UserInfoApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.other.ConstantUtils;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.bean.VoiceRoomChannelBean;
import com.elvevan.blindbox.ui.bean.VoiceRoomMemberBean;
import com.elvevan.blindbox.ui.bean.VoiceRoomMessageBean;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

/**
 * 语聊房管理：频道里的成员、麦位、公屏消息，语音走 RtcManager。
 * 房间信令（成员属性、麦位、消息）只保存在本机：没有信令服务可连，发给其他成员的消息无人接收，
 * 自己的进出、上下麦、静音和公屏消息照常回调 VoiceRoomEventListener；房主不在本机时，
 * 主持麦上的房主资料向服务器查询（user/userinfo）。
 */
public final class VoiceRoomManager implements RtcManager.RtcEventListener {

    /** 麦位空闲 */
    private static final String SEAT_EMPTY = "-1";

    private static VoiceRoomManager instance;

    private final RtcManager mRtcManager;
    private final VoiceRoomChannelBean mChannelData = new VoiceRoomChannelBean();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private VoiceRoomEventListener mListener;
    private String mChannelId;

    private VoiceRoomManager(Context context) {
        mRtcManager = RtcManager.instance(context);
        mRtcManager.setListener(this);
    }

    public static VoiceRoomManager instance(Context context) {
        if (instance == null) {
            synchronized (VoiceRoomManager.class) {
                if (instance == null) {
                    instance = new VoiceRoomManager(context);
                }
            }
        }
        return instance;
    }

    public void setListener(VoiceRoomEventListener listener) {
        mListener = listener;
    }

    public VoiceRoomChannelBean getChannelData() {
        return mChannelData;
    }

    public RtcManager getRtcManager() {
        return mRtcManager;
    }

    private String myId() {
        return String.valueOf(SpConfigUtils.getUserId());
    }

    /** 本机用户的成员属性 */
    private VoiceRoomMemberBean localMember() {
        return new VoiceRoomMemberBean(myId(), SpConfigUtils.getNickName(), SpConfigUtils.getAvatar(),
                SpConfigUtils.getGoddess(), SpConfigUtils.getIsAuthType(), SpConfigUtils.getIsVIP(),
                SpConfigUtils.getLevelWealth(), SpConfigUtils.getLevelCharm(),
                SpConfigUtils.getHeaderProp(), SpConfigUtils.getCarProp());
    }

    /**
     * 进入频道：加入语音，本机用户成为成员；房主（ConstantUtils.xToastRoomUserID）进房即上主持麦
     */
    public void joinChannel(String token, String channelId) {
        if (!channelId.equals(mChannelId)) {
            mChannelData.release();
            mChannelId = channelId;
        }
        mRtcManager.init();
        mRtcManager.setListener(this);
        mRtcManager.joinChannel(token, channelId, SpConfigUtils.getUserId());

        String ownerId = ConstantUtils.xToastRoomUserID;
        mChannelData.setAnchorId(ownerId);
        mChannelData.addOrUpdateMember(localMember());
        if (mListener != null) {
            mListener.onMemberListUpdated(myId(), true);
        }
        if (ConstantUtils.isMyself(ownerId)) {
            toBroadcaster(myId(), 0);
        } else {
            mRtcManager.setClientRole(2);
            loadAnchor(ownerId);
        }
    }

    /** 房主资料：成员列表里加上房主，坐主持麦 */
    private void loadAnchor(String ownerId) {
        if (!(mListener instanceof LifecycleOwner)) {
            return;
        }
        EasyHttp.post((LifecycleOwner) mListener)
                .api(new UserInfoApi().setUser_id(ownerId))
                .request(new OnHttpListener<HttpData<UserInfoApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<UserInfoApi.Bean> result) {
                        UserInfoApi.Bean info = result.getData();
                        if (info == null || !mChannelData.isAnchor(ownerId)) {
                            return;
                        }
                        mChannelData.addOrUpdateMember(new VoiceRoomMemberBean(ownerId, info.getNickname(),
                                info.getAvatar(), null, null, "0", null, null, "", ""));
                        mChannelData.updateSeat(0, ownerId);
                        if (mListener != null) {
                            mListener.onMemberListUpdated(ownerId, false);
                            mListener.onSeatUpdated(0);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    /** 离开频道，清空房间数据 */
    public void leaveChannel() {
        mRtcManager.leaveChannel();
        mChannelData.release();
        mChannelId = null;
        mListener = null;
    }

    /** 本机用户资料变化后更新自己的成员属性 */
    public void addOrUpdateLocalUserAttributes() {
        mChannelData.addOrUpdateMember(localMember());
        if (mListener != null) {
            mListener.onMemberListUpdated(myId(), false);
        }
    }

    /**
     * 频道消息：公屏文字（1）和礼物消息（2）进自己的消息列表，其他类型只发给别的成员
     */
    public void sendMessage(int type, String content) {
        deliver(new VoiceRoomMessageBean(type, content, SpConfigUtils.getUserId()));
    }

    /** 骰子表情：number 为点数 */
    public void sendMessageShaizi(int type, String content, int number) {
        VoiceRoomMessageBean message = new VoiceRoomMessageBean(type, content, SpConfigUtils.getUserId());
        message.setNumber(String.valueOf(number));
        deliver(message);
    }

    private void deliver(VoiceRoomMessageBean message) {
        if (message.getMessageType() == 1 || message.getMessageType() == 2) {
            int index = mChannelData.addMessage(message);
            if (mListener != null) {
                mListener.onMessageAdded(index);
            }
        }
    }

    /** 点对点：申请上麦 */
    private static final int PEER_APPLY_SEAT = 7;
    /** 点对点：同意上麦 */
    private static final int PEER_TO_SEAT = 8;
    /** 点对点：抱下麦 */
    private static final int PEER_OFF_SEAT = 11;

    /**
     * 点对点消息（邀请上麦、抱下麦、踢人、禁言……）：只有对方在本机时才收到
     */
    public void sendOtherMessage(String userId, int type, String content, Runnable sent) {
        if (ConstantUtils.isMyself(userId)) {
            onPeerMessage(new VoiceRoomMessageBean(type, content, SpConfigUtils.getUserId()));
        }
        if (sent != null) {
            mHandler.post(sent);
        }
    }

    private void onPeerMessage(VoiceRoomMessageBean message) {
        if (mListener == null) {
            return;
        }
        switch (message.getMessageType()) {
            case PEER_APPLY_SEAT:
                mListener.onApplyForSeat(message.getSendId());
                break;
            case PEER_OFF_SEAT:
                mListener.onSeatChage(mChannelData.indexOfSeatArray(myId()));
                break;
            default:
                mListener.onOtherMessage(message);
                break;
        }
    }

    /**
     * 上麦。userId 是自己：坐到 seatIndex 麦位，切换为主播角色；
     * 房主对别人：让对方坐上麦位并通知对方；听众对房主：向房主申请上麦
     */
    public void toBroadcaster(String userId, int seatIndex) {
        if (ConstantUtils.isMyself(userId)) {
            mRtcManager.setClientRole(1);
        } else if (!mChannelData.isAnchorMyself()) {
            sendOtherMessage(userId, PEER_APPLY_SEAT, "", null);
            return;
        } else {
            sendOtherMessage(userId, PEER_TO_SEAT, "", null);
        }
        mChannelData.updateSeat(seatIndex, userId);
        mChannelData.addOrUpdateUserStatus(Integer.parseInt(userId), false);
        if (mListener != null) {
            mListener.onSeatUpdated(seatIndex);
            mListener.onUserStatusChanged(userId, false);
        }
    }

    /** 下麦：userId 离开所在麦位，本机用户切换为听众角色 */
    public void toAudience(String userId, Runnable done) {
        int index = mChannelData.indexOfSeatArray(userId);
        if (ConstantUtils.isMyself(userId)) {
            mRtcManager.setClientRole(2);
        }
        if (index >= 0) {
            mChannelData.updateSeat(index, SEAT_EMPTY);
            mChannelData.removeUserStatus(Integer.parseInt(userId));
            if (mListener != null) {
                mListener.onSeatUpdated(index);
            }
        }
        if (done != null) {
            mHandler.post(done);
        }
    }

    /** 麦位静音 */
    public void muteMic(String userId, boolean muted) {
        if (ConstantUtils.isMyself(userId)) {
            mRtcManager.muteLocalAudioStream(muted);
        }
        onUserMuteAudio(Integer.parseInt(userId), muted);
    }

    // ================ RtcManager.RtcEventListener ================

    @Override
    public void onJoinChannelSuccess(String channel) {
    }

    @Override
    public void onUserOnlineStateChanged(int uid, boolean online) {
        if (online) {
            return;
        }
        String userId = String.valueOf(uid);
        int index = mChannelData.indexOfSeatArray(userId);
        if (index >= 0) {
            mChannelData.updateSeat(index, SEAT_EMPTY);
            if (mListener != null) {
                mListener.onSeatUpdated(index);
            }
        }
        mChannelData.removeMember(userId);
        mChannelData.removeUserStatus(uid);
        if (mListener != null) {
            mListener.onMemberListUpdated(userId, false);
            mListener.onMemberLeft(userId);
        }
    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
        // 引擎未加入频道时报上来的是 0
        if (uid == 0) {
            return;
        }
        mChannelData.addOrUpdateUserStatus(uid, muted);
        if (mListener != null) {
            mListener.onUserStatusChanged(String.valueOf(uid), muted);
        }
    }

    @Override
    public void onAudioVolumeIndication(int userId, int volume) {
        if (mListener != null) {
            mListener.onAudioVolumeIndication(String.valueOf(userId), volume);
        }
    }

    @Override
    public void onAudioMixingStateChanged(int state, int errorCode) {
        if (mListener != null) {
            mListener.onAudioMixingStateChanged(state, errorCode);
        }
    }
}
