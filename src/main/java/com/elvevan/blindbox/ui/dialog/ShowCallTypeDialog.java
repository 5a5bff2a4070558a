/*
 * Shows a bottom sheet offering a voice call or a video call, each labelled with its per-minute
 * diamond price. onCreate binds the three buttons: the cancel one dismisses the dialog, and the
 * voice and video ones call the matching listener method. setPrice fills the labels and works only
 * after onCreate has bound them.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvevan.blindbox.R;

public class ShowCallTypeDialog extends Dialog {

    private TextView show_call_type_dis, show_call_type_video, show_call_type_voice;
    private OnShowCallTypeListener onShowCallTypeListener;

    public void setOnShowCallTypeListener(OnShowCallTypeListener onShowCallTypeListener) {
        this.onShowCallTypeListener = onShowCallTypeListener;
    }

    public ShowCallTypeDialog(@NonNull Context context) {
        super(context);
    }

    public ShowCallTypeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ShowCallTypeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Call after show(), since the labels are bound in onCreate; for example, voicePrice "20"
     * yields the label 语音通话(20钻石/分钟).
     */
    public void setPrice(String voicePrice,String videoPrice){
        show_call_type_voice.setText("语音通话("+voicePrice+"钻石/分钟)");
        show_call_type_video.setText("视频通话("+videoPrice+"钻石/分钟)");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_call_type);
        show_call_type_dis = findViewById(R.id.show_call_type_dis);
        show_call_type_voice = findViewById(R.id.show_call_type_voice);
        show_call_type_video = findViewById(R.id.show_call_type_video);
        show_call_type_dis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        show_call_type_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Neither call button dismisses the dialog, so the listener decides whether to
                // close it; the listener must be set before either button is tapped.
                onShowCallTypeListener.voiceCall();
            }
        });

        show_call_type_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShowCallTypeListener.videoCall();
            }
        });

        Window window = getWindow();
        this.setCancelable(true);
        //点击屏幕dialog消失 点击物理返回键dialog消失
        this.setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.DialogAnimations);

        WindowManager.LayoutParams params = window.getAttributes();
        //修改位置 底
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    public interface OnShowCallTypeListener {
        void voiceCall();

        void videoCall();
    }

}
