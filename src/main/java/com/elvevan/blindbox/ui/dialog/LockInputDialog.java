/*
 * Gives InputDialog's builder and listener a room-password name without adding any members, so it
 * behaves exactly like InputDialog.
 */
package com.elvevan.blindbox.ui.dialog;

import android.content.Context;

/**
 *    desc   : 房间密码输入对话框（输入对话框，确定时交回输入的密码）
 */
public final class LockInputDialog {

    public static final class Builder extends InputDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }

    public interface OnListener extends InputDialog.OnListener {
    }
}
