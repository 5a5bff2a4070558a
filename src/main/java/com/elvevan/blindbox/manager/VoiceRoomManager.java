/*
 * Keeps one room's state (members, seats, mute status and public-screen messages) in a
 * VoiceRoomChannelBean and keeps it in step with two transports: RtcManager carries audio and
 * client roles, and RtmClient carries signalling. Local actions such as joinChannel,
 * toBroadcaster, toAudience, muteMic and sendMessage change the shared bean, push the local member
 * attributes or send a channel or peer message, then notify the single VoiceRoomEventListener.
 * Remote RtmClient events are posted to the main thread through mHandler, and member and channel
 * events are dropped once leaveChannel has cleared mChannelId. joinChannel has to run first,
 * because it sets mChannelId and logs RtmClient in.
 */
package com.elvevan.blindbox.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elvevan.blindbox.other.ConstantUtils;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.bean.VoiceRoomChannelBean;
import com.elvevan.blindbox.ui.bean.VoiceRoomMemberBean;
import com.elvevan.blindbox.ui.bean.VoiceRoomMessageBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import io.agora.rtm.RtmClient;

/**
 * 语聊房管理：频道里的成员、麦位、公屏消息，语音走 RtcManager。
 * 房间信令走房间消息服务（RtmClient，以登录时保存的 rtm_token 登录）：频道消息发给房间里的所有成员，
 * 点对点消息发给一个成员；成员列表和麦位是频道里的成员和他们的成员属性
 * （member：VoiceRoomMemberBean 的 JSON，seat：所坐麦位，不在麦上为 -1）。
 */
public final class VoiceRoomManager implements RtcManager.RtcEventListener, RtmClient.Listener {

    /** 麦位空闲 */
    private static final String SEAT_EMPTY = "-1";
    private static final String ATTR_MEMBER = "member";
    private static final String ATTR_SEAT = "seat";
    private static final Gson GSON = new Gson();

    /**
     * Lazily created singleton; the RtcManager it wraps comes from the context passed on the first
     * call.
     */
    private static VoiceRoomManager instance;

    private final RtcManager mRtcManager;
    /**
     * Registers this instance as the listener, so member, channel and peer events all arrive in
     * the overrides below.
     */
    private final RtmClient mRtmClient = new RtmClient(this);
    /**
     * Shared room state: every seat, member, status and message change in this class goes through
     * it, and the indices passed to the listener point into it.
     */
    private final VoiceRoomChannelBean mChannelData = new VoiceRoomChannelBean();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private VoiceRoomEventListener mListener;
    /**
     * Set by joinChannel and cleared by leaveChannel; the posted RtmClient callbacks check it so
     * that events arriving after leaving are ignored.
     */
    private String mChannelId;

    private VoiceRoomManager(Context context) {
        mRtcManager = RtcManager.instance(context);
        mRtcManager.setListener(this);
    }

    /**
     * Double-checked locking; on later calls the context argument is ignored.
     */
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
        // The stored user id as text, the key used for seats and members.
        return String.valueOf(SpConfigUtils.getUserId());
    }

    /** 本机用户的成员属性 */
    private VoiceRoomMemberBean localMember() {
        return new VoiceRoomMemberBean(myId(), SpConfigUtils.getNickName(), SpConfigUtils.getAvatar(),
                SpConfigUtils.getGoddess(), SpConfigUtils.getIsAuthType(), SpConfigUtils.getIsVIP(),
                SpConfigUtils.getLevelWealth(), SpConfigUtils.getLevelCharm(),
                SpConfigUtils.getHeaderProp(), SpConfigUtils.getCarProp());
    }

    /** 本机用户的成员属性：资料和所坐麦位 */
    private Map<String, String> localAttributes() {
        Map<String, String> attributes = new HashMap<>();
        attributes.put(ATTR_MEMBER, localMember().toJsonString());
        // The current seat index from the bean, or -1 when the user is not seated, which matches
        // SEAT_EMPTY. Rebuild this map after every seat change before publishing it.
        attributes.put(ATTR_SEAT, String.valueOf(mChannelData.indexOfSeatArray(myId())));
        return attributes;
    }

    /**
     * 进入频道：加入语音和房间消息频道，本机用户成为成员；房主（ConstantUtils.xToastRoomUserID）进房即上主持麦
     */
    public void joinChannel(String token, String channelId) {
        // Rejoining the same channel keeps the existing members and messages and skips the
        // RtmClient login and join. Only a different id resets the bean.
        boolean newChannel = !channelId.equals(mChannelId);
        if (newChannel) {
            mChannelData.release();
            mChannelId = channelId;
        }
        mRtcManager.init();
        mRtcManager.setListener(this);
        mRtcManager.joinChannel(token, channelId, SpConfigUtils.getUserId());

        String ownerId = ConstantUtils.xToastRoomUserID;
        // The owner comes from a global constant, so it is known before any RTC or RTM traffic.
        mChannelData.setAnchorId(ownerId);
        mChannelData.addOrUpdateMember(localMember());
        if (mListener != null) {
            mListener.onMemberListUpdated(myId(), true);
        }
        // The owner takes seat 0 through toBroadcaster, which sets role 1. Everyone else starts
        // with role 2, the audience role that toAudience also uses.
        if (ConstantUtils.isMyself(ownerId)) {
            toBroadcaster(myId(), 0);
        } else {
            mRtcManager.setClientRole(2);
        }
        if (newChannel) {
            // The login comes after the seat is set, so for the owner localAttributes already
            // carries seat 0.
            mRtmClient.login(SpConfigUtils.getRtmToken(), myId());
            mRtmClient.joinChannel(channelId, localAttributes());
        }
    }

    /** 离开频道，清空房间数据 */
    public void leaveChannel() {
        mRtcManager.leaveChannel();
        mRtmClient.leaveChannel();
        mChannelData.release();
        mChannelId = null;
        // The listener is cleared, so the next screen must call setListener again.
        mListener = null;
    }

    /** 本机用户资料变化后更新自己的成员属性 */
    public void addOrUpdateLocalUserAttributes() {
        mChannelData.addOrUpdateMember(localMember());
        // Publishes the profile and seat to the channel; other clients receive it in
        // onMemberUpdated.
        mRtmClient.setLocalUserAttributes(localAttributes());
        if (mListener != null) {
            // A false joined flag marks an update of an existing member, not a new one.
            mListener.onMemberListUpdated(myId(), false);
        }
    }

    /**
     * 频道消息：发给房间里的其他成员；公屏文字（1）和礼物消息（2）也进自己的消息列表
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

    /**
     * Every type goes to the channel. Only public text (1) and gifts (2) are also stored locally,
     * and the listener receives the index that addMessage returned.
     */
    private void deliver(VoiceRoomMessageBean message) {
        mRtmClient.sendChannelMessage(GSON.toJson(message));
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
    /** 点对点：房主关闭/打开对方的麦克风，content 为 "1"/"0" */
    private static final int PEER_MUTE_MIC = 21;

    /**
     * 点对点消息（邀请上麦、抱下麦、踢人、禁言……）：发给 userId
     */
    public void sendOtherMessage(String userId, int type, String content, Runnable sent) {
        // The sent callback is posted to the main thread once sendPeerMessage returns; nothing
        // here waits for delivery.
        mRtmClient.sendPeerMessage(userId, GSON.toJson(new VoiceRoomMessageBean(type, content, SpConfigUtils.getUserId())));
        if (sent != null) {
            mHandler.post(sent);
        }
    }

    /**
     * Returns early when there is no listener, so a received mute request (21) is then not applied
     * either.
     */
    private void receivePeerMessage(VoiceRoomMessageBean message) {
        if (mListener == null) {
            return;
        }
        switch (message.getMessageType()) {
            case PEER_APPLY_SEAT:
                mListener.onApplyForSeat(message.getSendId());
                break;
            // Reports the local user's current seat; the seat is not cleared here.
            case PEER_OFF_SEAT:
                mListener.onSeatChage(mChannelData.indexOfSeatArray(myId()));
                break;
            case PEER_MUTE_MIC:
                // Content "1" mutes and anything else unmutes, applied through muteMic on the
                // local id.
                muteMic(myId(), "1".equals(message.getContent()));
                break;
            // Includes PEER_TO_SEAT (8), so taking a seat after an owner's invitation is left to
            // the listener.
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
        // There are three cases. The local user switches to role 1 and takes the seat. A non-owner
        // targeting someone else only sends an apply request (7) and returns without changing
        // state. The owner sends 8 and seats the target locally.
        if (ConstantUtils.isMyself(userId)) {
            mRtcManager.setClientRole(1);
        } else if (!mChannelData.isAnchorMyself()) {
            sendOtherMessage(userId, PEER_APPLY_SEAT, "", null);
            return;
        } else {
            sendOtherMessage(userId, PEER_TO_SEAT, "", null);
        }
        mChannelData.updateSeat(seatIndex, userId);
        // The seated user starts unmuted. parseInt requires the user id to be numeric.
        mChannelData.addOrUpdateUserStatus(Integer.parseInt(userId), false);
        if (ConstantUtils.isMyself(userId)) {
            // Only the local user's own attributes are written here; other users publish their
            // seat changes from their own clients.
            mRtmClient.setLocalUserAttributes(localAttributes());
        }
        if (mListener != null) {
            mListener.onSeatUpdated(seatIndex);
            mListener.onUserStatusChanged(userId, false);
        }
    }

    /** 下麦：userId 离开所在麦位，本机用户切换为听众角色 */
    public void toAudience(String userId, Runnable done) {
        // The index is -1 when the user is not seated; then only the role changes and done runs.
        int index = mChannelData.indexOfSeatArray(userId);
        if (ConstantUtils.isMyself(userId)) {
            mRtcManager.setClientRole(2);
        }
        if (index >= 0) {
            mChannelData.updateSeat(index, SEAT_EMPTY);
            // The status is removed, so no mute indicator remains on the empty seat.
            mChannelData.removeUserStatus(Integer.parseInt(userId));
            if (ConstantUtils.isMyself(userId)) {
                mRtmClient.setLocalUserAttributes(localAttributes());
            }
            if (mListener != null) {
                mListener.onSeatUpdated(index);
            }
        }
        if (done != null) {
            mHandler.post(done);
        }
    }

    /** 麦位静音：自己的麦克风直接关闭，别人的（房主操作）通知对方关闭 */
    public void muteMic(String userId, boolean muted) {
        // The local user is muted in the engine; for another user the owner sends 21 with "1" or
        // "0".
        if (ConstantUtils.isMyself(userId)) {
            mRtcManager.muteLocalAudioStream(muted);
        } else {
            sendOtherMessage(userId, PEER_MUTE_MIC, muted ? "1" : "0", null);
        }
        // Local status is updated in both cases, so the owner's view shows the new state before
        // the other client acts on it.
        onUserMuteAudio(Integer.parseInt(userId), muted);
    }

    // ================ RtcManager.RtcEventListener ================

    @Override
    public void onJoinChannelSuccess(String channel) {
    }

    /** 成员进出以房间消息频道为准（RtmClient.Listener） */
    @Override
    public void onUserOnlineStateChanged(int uid, boolean online) {
    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
        // 引擎未加入频道时报上来的是 0
        if (uid == 0) {
            return;
        }
        // Stores the muted flag per uid for seat indicators.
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

    // ================ RtmClient.Listener（在 RtmClient 的线程上，转到主线程） ================

    @Override
    public void onMemberUpdated(String userId, Map<String, String> attributes, boolean joined) {
        // Runs on the main thread, so the bean is changed only there.
        mHandler.post(() -> {
            if (mChannelId == null) {
                return;
            }
            // The member profile is rebuilt from the JSON in the member attribute.
            mChannelData.addOrUpdateMember(VoiceRoomMemberBean.fromJsonString(attributes.get(ATTR_MEMBER)));
            // Seat reconciliation example: a user at old seat 2 who reports seat 5 empties 2 and
            // fills 5, giving two onSeatUpdated calls. Reporting -1 only empties 2, and the same
            // value changes nothing.
            int seat = Integer.parseInt(attributes.get(ATTR_SEAT));
            int old = mChannelData.indexOfSeatArray(userId);
            if (old != seat && old >= 0) {
                mChannelData.updateSeat(old, SEAT_EMPTY);
                if (mListener != null) {
                    mListener.onSeatUpdated(old);
                }
            }
            if (old != seat && seat >= 0) {
                mChannelData.updateSeat(seat, userId);
                if (mListener != null) {
                    mListener.onSeatUpdated(seat);
                }
            }
            if (mListener != null) {
                mListener.onMemberListUpdated(userId, joined);
            }
        });
    }

    @Override
    public void onChannelMessage(String userId, String text) {
        mHandler.post(() -> {
            if (mChannelId == null) {
                return;
            }
            VoiceRoomMessageBean message = GSON.fromJson(text, VoiceRoomMessageBean.class);
            int type = message.getMessageType();
            // Only types 1 and 2 are stored; for any other type index stays -1.
            int index = type == 1 || type == 2 ? mChannelData.addMessage(message) : -1;
            if (mListener == null) {
                return;
            }
            if (index >= 0) {
                mListener.onMessageAdded(index);
            }
            // A gift (2) is both stored and signalled. Type 18 goes to onEmoji, type 19 to
            // onUserGivingGift and onOtherMessage, and any other unstored type to onOtherMessage.
            // Type 1 only produces onMessageAdded.
            if (type == 2) {
                mListener.onSendGift();
            } else if (type == 18) {
                mListener.onEmoji(message);
            } else if (type == 19) {
                mListener.onUserGivingGift(userId);
                mListener.onOtherMessage(message);
            } else if (index < 0) {
                mListener.onOtherMessage(message);
            }
        });
    }

    @Override
    public void onPeerMessage(String userId, String text) {
        // Parsed on the main thread. Unlike the other callbacks, this one does not check
        // mChannelId.
        mHandler.post(() -> receivePeerMessage(GSON.fromJson(text, VoiceRoomMessageBean.class)));
    }

    /** 成员离开频道：让出麦位，移出成员列表 */
    @Override
    public void onMemberLeft(String userId) {
        mHandler.post(() -> {
            if (mChannelId == null) {
                return;
            }
            // The leaver's seat is emptied before they are removed, so listeners still see the
            // seat change.
            int index = mChannelData.indexOfSeatArray(userId);
            if (index >= 0) {
                mChannelData.updateSeat(index, SEAT_EMPTY);
                if (mListener != null) {
                    mListener.onSeatUpdated(index);
                }
            }
            mChannelData.removeMember(userId);
            // parseInt requires a numeric user id, as in toBroadcaster.
            mChannelData.removeUserStatus(Integer.parseInt(userId));
            if (mListener != null) {
                mListener.onMemberListUpdated(userId, false);
                mListener.onMemberLeft(userId);
            }
        });
    }
}
