/*
 * Shows a bottom-anchored, full-width list of voice-room members and turns a tap on a member's
 * invite button into an invite call carrying that member's user id. The member list, the current
 * user id and the type value come in through the five-argument constructor and go straight into
 * VoiceRoomOnlineAdapter. Once an invite is sent, the dialog shows a confirmation toast and closes
 * itself.
 */
package com.elvevan.blindbox.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.ui.adapter.VoiceRoomOnlineAdapter;
import com.elvevan.blindbox.ui.bean.VoiceRoomMemberBean;
import com.hjq.toast.ToastUtils;

import java.util.List;

public class VoiceRoomOnlineDialog extends Dialog {

    private RecyclerView voice_room_online_rv;
    private VoiceRoomOnlineAdapter voiceRoomOnlineAdapter;
    private Context context;
    private List<VoiceRoomMemberBean> mList;
    private String userId;
    /**
     * Passed through to the adapter; it stays 1 unless the five-argument constructor overwrites
     * it.
     */
    private int type = 1;

    public interface VoiceRoomOnlineListener{
        void invite(String inviteUserId);
    }

    private VoiceRoomOnlineListener voiceRoomOnlineListener;

    public void setVoiceRoomOnlineListener(VoiceRoomOnlineListener voiceRoomOnlineListener){
        this.voiceRoomOnlineListener = voiceRoomOnlineListener;
    }

    public VoiceRoomOnlineDialog(@NonNull Context context) {
        super(context);
    }

    protected VoiceRoomOnlineDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Only this constructor sets context, the member list, userId and type, all of which onCreate
     * reads.
     */
    public VoiceRoomOnlineDialog(@NonNull Context context, int themeResId, List<VoiceRoomMemberBean> mList, String userId, int type) {
        super(context, themeResId);
        this.context = context;
        this.mList = mList;
        this.userId = userId;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_voice_room_online);

        voice_room_online_rv = findViewById(R.id.voice_room_online_rv);
        voice_room_online_rv.setLayoutManager(new LinearLayoutManager(context));

        voiceRoomOnlineAdapter = new VoiceRoomOnlineAdapter(mList,userId,type);
        voiceRoomOnlineAdapter.openLoadAnimation();
        voice_room_online_rv.setAdapter(voiceRoomOnlineAdapter);

        // Child clicks are filtered by view id, so only the invite button acts; other child views
        // fall through with no effect.
        voiceRoomOnlineAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.voice_room_online_invite){
                    VoiceRoomMemberBean voiceRoomMemberBean = (VoiceRoomMemberBean) adapter.getData().get(position);
                    // The listener runs before the toast and dismiss, and the toast reports
                    // success as soon as the listener returns.
                    voiceRoomOnlineListener.invite(voiceRoomMemberBean.getUserId());
                    ToastUtils.show("抱ta上麦邀请发送成功");
                    dismiss();
                }
            }
        });

        // Bottom gravity at full width with the DialogAnimations style; back press or an outside
        // touch cancels the dialog.
        Window window = getWindow();
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams arg = window.getAttributes();
        arg.width = ViewGroup.LayoutParams.MATCH_PARENT;
        arg.gravity = Gravity.BOTTOM;
        window.setAttributes(arg);
    }
}
