/*
 * Centred tips dialog with a fixed layout and no inputs, closed by back or by a touch outside.
 */
package com.elvevan.blindbox.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvevan.blindbox.R;

public class PhotoTipsDialog extends Dialog {


    public PhotoTipsDialog(@NonNull Context context) {
        super(context);
    }

    public PhotoTipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

    }

    protected PhotoTipsDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_photo_tips);


        Window window = getWindow();
        // 点击外部可取消
        setCancelable(true);
        // setCancelable covers the back key, and setCanceledOnTouchOutside covers taps outside the
        // window.
        setCanceledOnTouchOutside(true);

        // 设置窗口动画
        window.setWindowAnimations(R.style.DialogAnimations);
        // Only gravity is changed. Width and the other attributes keep the theme's values, so the
        // window is centred at its own size.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }


}
