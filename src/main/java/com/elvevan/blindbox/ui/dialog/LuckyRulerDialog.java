/*
 * Shows a centered, full-width rules dialog in its own style, which closes from its close view or
 * from a tap outside.
 */
package com.elvevan.blindbox.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.elvevan.blindbox.R;

/**
 * 幸运星球规则说明，点关闭或外部收起
 */
public class LuckyRulerDialog extends Dialog {

    public LuckyRulerDialog(@NonNull Context context) {
        super(context, R.style.home_vip_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lucky_ruler);
        findViewById(R.id.lucky_ruler_close).setOnClickListener(v -> dismiss());
        setCanceledOnTouchOutside(true);
        // The window attributes are changed inside onCreate, after setContentView, when the window
        // exists. Without this step the dialog keeps whatever width and gravity the theme gives
        // it.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }
}
