/*
 * Bottom sheet offering two image sources, camera and photo album, plus a close icon. Both choices
 * are reported through PictureTipsListener, which is set with setPictureTipsListener. The dialog's
 * own code closes it only on the close icon, back, or a touch outside.
 */
package com.elvevan.blindbox.ui.dialog;

import android.app.Dialog;
import android.content.Context;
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
import com.elvevan.blindbox.widget.CustomButton;

public class PictureTipsDialog extends Dialog {

    private ImageView mDismiss;
    private CustomButton pic_tips_photo;
    private TextView pic_tips_camera;

    /**
     * Read on every camera or photo tap, so it must be set before either button is pressed.
     */
    private PictureTipsListener pictureTipsListener;

    /**
     * Each method corresponds to one button of the dialog.
     */
    public interface PictureTipsListener {
        //相机
        void camera();

        //照片
        void photo();

    }


    public void setPictureTipsListener(PictureTipsListener pictureTipsListener) {
        this.pictureTipsListener = pictureTipsListener;
    }


    public PictureTipsDialog(@NonNull Context context) {
        super(context);
    }


    public PictureTipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

    }

    protected PictureTipsDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_picture_tips);


        mDismiss = findViewById(R.id.dismiss);

        pic_tips_photo = findViewById(R.id.pic_tips_photo);
        pic_tips_camera = findViewById(R.id.pic_tips_camera);


        mDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        //打开 相机
        pic_tips_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog does not dismiss here, so the caller decides whether to close it
                // after handling the choice.
                pictureTipsListener.camera();

            }
        });

        //相册
        pic_tips_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Like the camera button, this only forwards the choice and leaves the dialog
                // open.
                pictureTipsListener.photo();
            }
        });


        Window window = getWindow();
        // 点击外部可取消
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // 设置窗口动画
        window.setWindowAnimations(R.style.DialogAnimations);
        // 设置窗口重力
        WindowManager.LayoutParams params = window.getAttributes();
        // Gravity BOTTOM with MATCH_PARENT width makes the window span the bottom edge of the
        // screen.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);


    }

}
