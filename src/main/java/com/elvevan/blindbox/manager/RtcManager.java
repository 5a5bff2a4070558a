/*
 * Wraps one process-wide RtcEngine for audio chat. instance() builds the singleton from the
 * application context, and init() must run before anything else: until an engine exists, every
 * engine call here is skipped. Engine callbacks arrive in the anonymous handler, which logs them,
 * records the local user id on join and forwards them to a single optional listener. Volume
 * reports with uid 0 are rewritten to that stored id, so the listener sees real ids. Joining,
 * roles, muting, token renewal, audio mixing and voice effects are thin null-guarded forwards to
 * the engine.
 */
package com.elvevan.blindbox.manager;

import android.content.Context;
import android.util.Log;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.other.ConstantUtils;

import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;

import java.util.Locale;

public class RtcManager {

    private final String TAG = RtcManager.class.getSimpleName();

    private static RtcManager instance;
    private Context mContext;
    private RtcEngine mRtcEngine;
    /**
     * Set in onJoinChannelSuccess and 0 until the first join, so local volume reports and local
     * mute events carry 0 before then.
     */
    private int mUserId; //当前用户id

    /**
     * Holds one listener at a time; setListener replaces it, and setting null stops all forwarding
     * because every callback checks it first.
     */
    private RtcEventListener mListener;

    private RtcManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Only the context from the first call is used, reduced to its application context; later
     * calls ignore their argument.
     */
    public static RtcManager instance(Context context) {
        if (instance == null) {
            synchronized (RtcManager.class) {
                if (instance == null) {
                    instance = new RtcManager(context);
                }
            }
        }
        return instance;
    }

    public void setListener(RtcEventListener listener) {
        mListener = listener;
    }

    /**
     * A repeat call reuses the existing engine but applies the profile settings again. If create
     * throws, the error is printed and the engine stays null, so later calls do nothing.
     */
    public void init() {
        if (mRtcEngine == null) {
            try {
                mRtcEngine = RtcEngine.create(mContext, mContext.getString(R.string.agora_app_id), mEventHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mRtcEngine != null) {
            mRtcEngine.setChannelProfile(1);
            mRtcEngine.setAudioProfile(5, 3);
            // Turns on the volume reports that reach onAudioVolumeIndication in the handler below.
            mRtcEngine.enableAudioVolumeIndication(500, 3, false);
        }
    }

    public interface RtcEventListener {

        void onJoinChannelSuccess(String channel);

        void onUserOnlineStateChanged(int uid, boolean online);

        void onUserMuteAudio(int uid, boolean muted);

        void onAudioVolumeIndication(int userId, int volume);

        void onAudioMixingStateChanged(int state, int errorCode);
    }

    /**
     * Engine callbacks land here; each one calls super, then passes the event to mListener only if
     * one is set.
     */
    private IRtcEngineEventHandler mEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            Log.i(TAG, String.format("onJoinChannelSuccess %s %d", channel, uid));
            // Stored so that later volume reports for the local speaker (uid 0) and
            // muteLocalAudioStream can name this user.
            mUserId = uid;
            if (mListener != null) {
                mListener.onJoinChannelSuccess(channel);
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            Log.i(TAG, String.format("onUserJoined %d", uid));
            if (mListener != null) {
                mListener.onUserOnlineStateChanged(uid, true);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            super.onUserOffline(uid, reason);
            Log.i(TAG, String.format("onUserOffline %d", uid));
            if (mListener != null) {
                mListener.onUserOnlineStateChanged(uid, false);
            }
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            super.onUserMuteAudio(uid, muted);
            Log.i(TAG, String.format("onUserMuteAudio %d %b", uid, muted));
            if (mListener != null) {
                mListener.onUserMuteAudio(uid, muted);
            }
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            super.onAudioVolumeIndication(speakers, totalVolume);
            // Speakers at volume 0 are skipped, so only users making sound are reported. Example:
            // entries {uid 0, volume 40} and {uid 7, volume 0} give one call, (mUserId, 40).
            for (AudioVolumeInfo info : speakers) {
                if (info.volume > 0) {
                    int uid = info.uid;
                    // speaker.uid = 0则为本地用户
                    if (uid == 0) uid = mUserId;
                    if (mListener != null) {
                        mListener.onAudioVolumeIndication(uid, info.volume);
                    }
                }
            }
        }

        @Override
        public void onAudioMixingStateChanged(int state, int errorCode) {
            super.onAudioMixingStateChanged(state, errorCode);
            if (mListener != null) {
                mListener.onAudioMixingStateChanged(state, errorCode);
            }
        }
    };

    /**
     * Package-private, like setClientRole, muteLocalAudioStream and leaveChannel, so only classes
     * in this package can use them; null is passed as the third engine argument.
     */
    void joinChannel(String token, String channelId, int userId) {
        if (mRtcEngine != null) {
            mRtcEngine.joinChannel(token, channelId, null, userId);
        }
    }

    void setClientRole(int role) {
        if (mRtcEngine != null) {
            mRtcEngine.setClientRole(role);
        }
    }

    public void muteAllRemoteAudioStreams(boolean muted) {
        if (mRtcEngine != null) {
            mRtcEngine.muteAllRemoteAudioStreams(muted);
        }
    }

    /**
     * The listener hears about the local mute even when the engine is null, under mUserId, which
     * is 0 before any join.
     */
    void muteLocalAudioStream(boolean muted) {
        if (mRtcEngine != null) {
            mRtcEngine.muteLocalAudioStream(muted);
        }
        if (mListener != null) {
            mListener.onUserMuteAudio(mUserId, muted);
        }
    }

    public void renewToken(String token) {
        if (mRtcEngine != null) {
            mRtcEngine.renewToken(token);
        }
    }

    /**
     * The volume from ConstantUtils.MusicSelectCurVolume is applied right after mixing starts, so
     * each new track takes the last chosen level.
     */
    public void startAudioMixing(String filePath) {
        if (mRtcEngine != null) {
            mRtcEngine.startAudioMixing(filePath, false, 1, 1);
            mRtcEngine.adjustAudioMixingVolume(ConstantUtils.MusicSelectCurVolume);
        }
    }

    public void pauseAudioMixing() {
        if (mRtcEngine != null) {
            mRtcEngine.pauseAudioMixing();
        }
    }

    public void resumeAudioMixing() {
        if (mRtcEngine != null) {
            mRtcEngine.resumeAudioMixing();
        }
    }

    public void stopAudioMixing() {
        if (mRtcEngine != null) {
            mRtcEngine.stopAudioMixing();
        }
    }

    public void adjustAudioMixingPublishVolume(int volume) {
        if (mRtcEngine != null) {
            mRtcEngine.adjustAudioMixingPublishVolume(volume);
        }
    }

    /**
     * Effects are set through a raw JSON parameter string; Locale.ROOT keeps %d in ASCII digits
     * whatever the device locale.
     */
    public void setVoiceChanger(int type) {
        if (mRtcEngine != null) {
            mRtcEngine.setParameters(String.format(Locale.ROOT,
                    "{\"che.audio.morph.voice_changer\": %d}", type));
        }
    }

    public void setReverbPreset(int type) {
        if (mRtcEngine != null) {
            mRtcEngine.setParameters(String.format(Locale.ROOT,
                    "{\"che.audio.morph.reverb_preset\": %d}", type));
        }
    }

    /**
     * After leaving, the role is set to 2, so the next join uses that role unless setClientRole is
     * called first.
     */
    void leaveChannel() {
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
            setClientRole(2);
        }
    }
}
