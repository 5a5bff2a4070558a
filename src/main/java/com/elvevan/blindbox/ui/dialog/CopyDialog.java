/*
 * The builder adds nothing to BaseDialog.Builder; the caller must set content, gravity and
 * listeners.
 */
package com.elvevan.blindbox.ui.dialog;

import android.content.Context;

import com.hjq.base.BaseDialog;

/**
 *    desc   : 可进行拷贝的副本（其他对话框以它的 Builder 作为类型参数）
 */
public final class CopyDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        public Builder(Context context) {
            super(context);
        }
    }
}
