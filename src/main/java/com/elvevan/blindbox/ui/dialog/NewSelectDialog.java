/*
 * A plain Dialog subclass that only forwards its three constructors to Dialog and adds no layout,
 * views or behaviour. It shows whatever content a caller sets on it.
 */
package com.elvevan.blindbox.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NewSelectDialog extends Dialog {

    public NewSelectDialog(@NonNull Context context) {
        super(context);
    }

    public NewSelectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Protected like Dialog's matching constructor, so only subclasses and this package can pass
     * the cancel flag and listener.
     */
    protected NewSelectDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
