/*
 * Shows a centered popup with a WeChat ID, a code string and a round avatar, each text paired with
 * a copy button. The values come from the five-argument constructor and are bound to views in
 * onCreate, which also sets the window's animation and cancel rules. Either copy button passes its
 * value to OtherUtil.copy, shows a toast and closes the dialog, and a separate view just closes
 * it. The other two constructors leave context and all three values null.
 */
package com.elvevan.blindbox.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.other.OtherUtil;
import com.hjq.toast.ToastUtils;

public class WechatDialog extends Dialog {
    private TextView wechat_tv, wechat_code_tv, wechat_copy, wechat_code_copy;
    private ImageView dis_wechat;
    private Context context;
    private String wechat;
    private String code;
    private String userIcon;
    private ImageView wechat_user_icon;
    public WechatDialog(@NonNull Context context) {
        super(context);
    }

    public WechatDialog(@NonNull Context context, int themeResId, String wechat, String code, String userIcon) {
        super(context, themeResId);
        // Kept because the copy listeners and the Glide load in onCreate need a Context.
        this.context = context;
        this.wechat = wechat;
        this.code = code;
        this.userIcon = userIcon;

    }

    protected WechatDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wechat);
        wechat_tv = findViewById(R.id.wechat_tv);
        wechat_code_tv = findViewById(R.id.wechat_code_tv);
        wechat_copy = findViewById(R.id.wechat_copy);
        wechat_code_copy = findViewById(R.id.wechat_code_copy);
        dis_wechat = findViewById(R.id.dis_wechat);
        wechat_user_icon = findViewById(R.id.wechat_user_icon);

        dis_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        wechat_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherUtil.copy(context, wechat);
                ToastUtils.show("微信号复制成功");
                dismiss();
            }
        });
        wechat_code_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherUtil.copy(context, code);
                ToastUtils.show("暗号复制成功");
                dismiss();
            }
        });
        // Views are filled only after setContentView and the lookups above, because they don't
        // exist earlier.
        GlideApp.with(context).load(userIcon).circleCrop().into(wechat_user_icon);
        wechat_code_tv.setText(code);
        wechat_tv.setText(wechat);


        Window window = getWindow();
        // Lets both the back key and a touch outside the dialog close it.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.DialogAnimations);
        // The attributes are read, changed and written back, since editing the returned params
        // alone is not applied to the window until setAttributes.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

    }
}
