package com.elvevan.blindbox.ui.activity;

import com.elvevan.blindbox.ui.dialog.MessageDialog;
import com.hjq.base.BaseDialog;

/**
 * Dialog listener for a user's request to go on the mic. Confirming sends message type 8 ("同意上麦")
 * to that user, and cancelling sends type 9 ("拒绝上麦"). Both go through the room's mManager.
 */
class VoiceRoomActivity$28 implements MessageDialog.OnListener {
    final /* synthetic */ VoiceRoomActivity this$0;
    final /* synthetic */ String val$userId;

    VoiceRoomActivity$28(VoiceRoomActivity voiceRoomActivity, String userId) {
        this.this$0 = voiceRoomActivity;
        this.val$userId = userId;
    }

    @Override // com.elvevan.blindbox.ui.dialog.MessageDialog.OnListener
    public void onConfirm(BaseDialog baseDialog) {
        this.this$0.mManager.sendOtherMessage(this.val$userId, 8, "同意上麦", null);
    }

    @Override // com.elvevan.blindbox.ui.dialog.MessageDialog.OnListener
    public void onCancel(BaseDialog baseDialog) {
        this.this$0.mManager.sendOtherMessage(this.val$userId, 9, "拒绝上麦", null);
    }
}
