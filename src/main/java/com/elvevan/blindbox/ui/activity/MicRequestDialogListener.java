/*
 * Turns the two buttons of a mic request dialog into replies to the requesting user, sent through
 * the voice room activity's mManager: confirm sends code 8 with its text, cancel sends code 9.
 */
package com.elvevan.blindbox.ui.activity;

import com.elvevan.blindbox.ui.dialog.MessageDialog;
import com.hjq.base.BaseDialog;

class MicRequestDialogListener implements MessageDialog.OnListener {
    final VoiceRoomActivity activity;
    /**
     * The user whose request the dialog answers; both replies are addressed to this id.
     */
    final String userId;

    MicRequestDialogListener(VoiceRoomActivity voiceRoomActivity, String userId) {
        this.activity = voiceRoomActivity;
        this.userId = userId;
    }

    @Override
    public void onConfirm(BaseDialog baseDialog) {
        this.activity.mManager.sendOtherMessage(this.userId, 8, "同意上麦", null);
    }

    @Override
    public void onCancel(BaseDialog baseDialog) {
        this.activity.mManager.sendOtherMessage(this.userId, 9, "拒绝上麦", null);
    }
}
