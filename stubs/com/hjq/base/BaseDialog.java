/*
 * The Builder collects window settings: size, gravity, animation and the cancel flags.
 * setContentView fills width, height and gravity from the view's layout params where these were
 * not set before, and falls back to centre gravity. create() builds the BaseDialog only once and
 * applies the settings, and later setters go straight to the built dialog or its window. show()
 * and dismiss() do nothing when getActivity() gives null or a finishing or destroyed activity, and
 * in that case show() returns null.
 */
package com.hjq.base;

// Stand-in for the AndroidProject template's base library (com.hjq.base), not served by any registry:
// a small working replacement written from this app's calls.

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;

import com.elvevan.blindbox.R;
import com.hjq.base.action.ActivityAction;
import com.hjq.base.action.ClickAction;
import com.hjq.base.action.HandlerAction;
import com.hjq.base.action.ResourcesAction;

/**
 *    desc   : Dialog 技术基类，由 {@link Builder} 构建
 */
public class BaseDialog extends AppCompatDialog {

    /** 从底部弹出的动画 */
    public static final int ANIM_BOTTOM = R.style.BottomAnimStyle;

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.BaseDialogTheme);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>>
            implements ActivityAction, ResourcesAction, ClickAction, HandlerAction {

        private final Context mContext;
        private BaseDialog mDialog;
        private View mContentView;

        private int mAnimStyle = 0;
        private int mGravity = Gravity.NO_GRAVITY;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;

        public Builder(Context context) {
            mContext = context;
        }

        public B setContentView(@LayoutRes int id) {
            // 用一个 FrameLayout 作为父布局，这样布局里的宽高和 layout_gravity 才能读到
            return setContentView(LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false));
        }

        public B setContentView(View view) {
            mContentView = view;
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                if (mWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    mWidth = params.width;
                }
                if (mHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    mHeight = params.height;
                }
                if (mGravity == Gravity.NO_GRAVITY && params instanceof FrameLayout.LayoutParams
                        && ((FrameLayout.LayoutParams) params).gravity != FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
                    mGravity = ((FrameLayout.LayoutParams) params).gravity;
                }
            }
            if (mGravity == Gravity.NO_GRAVITY) {
                mGravity = Gravity.CENTER;
            }
            return (B) this;
        }

        public B setGravity(int gravity) {
            mGravity = gravity;
            if (mDialog != null) {
                applyWindow(mDialog.getWindow());
            }
            return (B) this;
        }

        public B setAnimStyle(@StyleRes int id) {
            mAnimStyle = id;
            if (mDialog != null) {
                applyWindow(mDialog.getWindow());
            }
            return (B) this;
        }

        public B setWidth(int width) {
            mWidth = width;
            if (mDialog != null) {
                applyWindow(mDialog.getWindow());
            }
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            if (mDialog != null) {
                mDialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            if (mDialog != null) {
                mDialog.setCanceledOnTouchOutside(cancel);
            }
            return (B) this;
        }

        /** 创建对话框（只创建一次） */
        public BaseDialog create() {
            if (mContentView == null) {
                throw new IllegalArgumentException("are you ok?");
            }
            if (mDialog == null) {
                mDialog = new BaseDialog(mContext);
                mDialog.setContentView(mContentView);
                mDialog.setCancelable(mCancelable);
                if (mCancelable) {
                    mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
                }
                applyWindow(mDialog.getWindow());
            }
            return mDialog;
        }

        private void applyWindow(Window window) {
            if (window == null) {
                return;
            }
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = mWidth;
            params.height = mHeight;
            params.gravity = mGravity;
            params.windowAnimations = mAnimStyle;
            window.setAttributes(params);
        }

        public BaseDialog show() {
            Activity activity = getActivity();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return null;
            }
            create();
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
            return mDialog;
        }

        public void dismiss() {
            Activity activity = getActivity();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }

        @Override
        public Context getContext() {
            return mContext;
        }

        public BaseDialog getDialog() {
            return mDialog;
        }

        @Override
        public <V extends View> V findViewById(@IdRes int id) {
            if (mContentView == null) {
                throw new IllegalStateException("are you ok?");
            }
            return mContentView.findViewById(id);
        }
    }
}
