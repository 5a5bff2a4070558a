// Stand-in for XToast (com.hjq.xtoast), not served by any registry: a small working replacement written from this app's calls.
package com.hjq.xtoast;

import android.app.Activity;
import android.app.Application;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A small window over an activity that shows a layout until it is cancelled or the activity is
 * destroyed.
 */
@SuppressWarnings("unchecked")
public class XToast<X extends XToast<?>> extends ToastContent {

    private final Activity mActivity;
    private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
    private boolean mShowing;

    /** Closes the toast with its activity, so the window does not outlive it. */
    private final Application.ActivityLifecycleCallbacks mLifecycle = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity == mActivity) {
                cancel();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivityStarted(Activity activity) {}

        @Override
        public void onActivityResumed(Activity activity) {}

        @Override
        public void onActivityPaused(Activity activity) {}

        @Override
        public void onActivityStopped(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    };

    public XToast(Activity activity) {
        mActivity = activity;
        mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.gravity = Gravity.CENTER;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        setOutsideTouchable(true);
    }

    public X setContentView(int layoutId) {
        mContentView = LayoutInflater.from(mActivity).inflate(layoutId, new FrameLayout(mActivity), false);
        ViewGroup.LayoutParams params = mContentView.getLayoutParams();
        mParams.width = params.width;
        mParams.height = params.height;
        return (X) this;
    }

    public X setGravity(int gravity) {
        mParams.gravity = gravity;
        return (X) this;
    }

    public X setAnimStyle(int id) {
        mParams.windowAnimations = id;
        return (X) this;
    }

    /**
     * Whether touches outside the toast reach the activity below (the default). When they don't,
     * the toast takes key focus and the back key closes it.
     */
    public X setOutsideTouchable(boolean touchable) {
        int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        if (touchable) {
            mParams.flags |= flags;
        } else {
            mParams.flags &= ~flags;
        }
        return (X) this;
    }

    public <V extends View> X setOnClickListener(int id, OnClickListener<V> listener) {
        V view = findViewById(id);
        view.setOnClickListener(v -> listener.onClick(this, (V) v));
        return (X) this;
    }

    public X show() {
        if (mShowing) {
            return (X) this;
        }
        if ((mParams.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
            mContentView.setFocusableInTouchMode(true);
            mContentView.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    cancel();
                }
                return true;
            });
        }
        // The window stays until cancel() or its activity's destruction: unlike XToast, this stub
        // has no duration after which it closes itself, and it attaches only to an activity's
        // window, never to an application-wide overlay window.
        mActivity.getWindowManager().addView(mContentView, mParams);
        mActivity.getApplication().registerActivityLifecycleCallbacks(mLifecycle);
        mShowing = true;
        return (X) this;
    }

    public X cancel() {
        if (mShowing) {
            mShowing = false;
            mActivity.getApplication().unregisterActivityLifecycleCallbacks(mLifecycle);
            mActivity.getWindowManager().removeViewImmediate(mContentView);
        }
        return (X) this;
    }

    public interface OnClickListener<V extends View> {

        void onClick(XToast<?> toast, V view);
    }
}
