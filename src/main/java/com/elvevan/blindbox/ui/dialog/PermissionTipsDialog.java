/*
 * Tips dialog that shows a title and an info text across the top of the screen and closes on back
 * or on a touch outside.
 */
package com.elvevan.blindbox.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvevan.blindbox.R;

public class PermissionTipsDialog extends Dialog {

    private TextView mTitleTv;
    private TextView mInfoTv;

    /**
     * Writes into a view that is looked up in onCreate, so it only works once the dialog has been
     * shown; before that, mTitleTv is still null.
     */
    public void setTitleTips(String tips) {
        mTitleTv.setText(tips);
    }

    /**
     * Same rule as setTitleTips: call it after show(), once onCreate has looked up mInfoTv.
     */
    public void setInfo(String info) {
        mInfoTv.setText(info);
    }

    public PermissionTipsDialog(@NonNull Context context) {
        super(context);
    }

    public PermissionTipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PermissionTipsDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission_tips);
        mTitleTv = findViewById(R.id.permission_tips_title_tv);
        mInfoTv = findViewById(R.id.permission_tips_info_tv);


        Window window = getWindow();
        // 点击外部可取消
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // 设置窗口动画
        window.setWindowAnimations(R.style.DialogAnimations_one);
        // Gravity TOP with MATCH_PARENT width pins the window across the top edge instead of the
        // default centred position.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);


    }
}
