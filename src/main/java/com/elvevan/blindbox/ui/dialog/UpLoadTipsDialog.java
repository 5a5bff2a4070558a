/*
 * Shows a fixed upload-tips layout as a plain platform Dialog, centered and using a custom window
 * animation. All three constructors pass their arguments straight to Dialog. The window setup
 * happens in onCreate, so it runs when the dialog is first shown rather than when it is
 * constructed.
 */
package com.elvevan.blindbox.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvevan.blindbox.R;

public class UpLoadTipsDialog extends Dialog {
    public UpLoadTipsDialog(@NonNull Context context) {
        super(context);
    }

    public UpLoadTipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected UpLoadTipsDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upload_tips);
        Window w = getWindow();
        // Both the back press and a tap outside cancel the dialog. When it was built with a cancel
        // listener, that listener fires on either one.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        w.setWindowAnimations(R.style.DialogAnimations);
        // The attributes are read, the gravity is changed, and they are written back. Writing them
        // back is what applies the new gravity to the window.
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.gravity = Gravity.CENTER;
        w.setAttributes(lp);
    }
}
