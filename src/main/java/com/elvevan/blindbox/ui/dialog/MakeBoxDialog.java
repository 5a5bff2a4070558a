/*
 * Shows a top-anchored, full-width dialog from the toast_blind_box_add layout. Its make button
 * hands control to an OnMakeBoxListener set by the caller, while the dis_ll view or a tap outside
 * closes it. Views and window settings are applied in onCreate, so they take effect the first time
 * the dialog is shown.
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

import androidx.appcompat.widget.AppCompatButton;

import com.elvevan.blindbox.R;

public class MakeBoxDialog extends Dialog {
    private OnMakeBoxListener onMakeBoxListener;
    private AppCompatButton btn_blind_box_make;
    /**
     * Must be called before the dialog is shown, since the make button calls the listener
     * directly.
     */
    public void setOnMakeBoxListener(OnMakeBoxListener onMakeBoxListener) {
        this.onMakeBoxListener = onMakeBoxListener;
    }
    public MakeBoxDialog(Context context) {
        super(context);
    }

    public MakeBoxDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MakeBoxDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toast_blind_box_add);
        btn_blind_box_make = findViewById(R.id.btn_blind_box_make);
        btn_blind_box_make.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMakeBoxListener.make();
            }
        });
        // dis_ll only dismisses the dialog; it does not notify the listener.
        findViewById(R.id.dis_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        Window window = this.getWindow();
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        window.setWindowAnimations (R.style.TopAnimStyle);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // horizontalMargin is a fraction of the screen width, so dividing 20 by the width in
        // pixels gives about 20 px per side, e.g. 20 / 1080 ≈ 0.0185 on a 1080 px wide screen.
        params.horizontalMargin = 20f / getContext().getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
    }
    /**
     * Callback for the make button; the dialog stays open after make() returns unless the listener
     * dismisses it.
     */
    public interface OnMakeBoxListener{
        void make();
    }
}
