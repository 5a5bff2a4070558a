/*
 * Detects the soft keyboard by comparing the window's visible frame with the root view's height on
 * every global layout, and reports only open and closed transitions to an optional listener.
 * with(activity) attaches to the content view's layout observer and to the application's activity
 * callbacks, and both are removed when that activity is destroyed.
 */
package com.elvevan.blindbox.other;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 软键盘弹出 / 收起监听：看 Activity 可见区域被挡住了多少，Activity 销毁时自动移除
 */
public final class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener,
        Application.ActivityLifecycleCallbacks {

    public interface SoftKeyboardStateListener {

        /**
         * 软键盘弹出
         *
         * @param keyboardHeight 软键盘高度
         */
        void onSoftKeyboardOpened(int keyboardHeight);

        /**
         * 软键盘收起
         */
        void onSoftKeyboardClosed();
    }

    private final Activity mActivity;
    private final View mContentView;
    @Nullable
    private SoftKeyboardStateListener mListener;
    /**
     * The last detected state. It starts false, so a first opening is reported but the initial
     * closed state is not.
     */
    private boolean mSoftKeyboardOpened;

    public static KeyboardWatcher with(Activity activity) {
        return new KeyboardWatcher(activity);
    }

    private KeyboardWatcher(Activity activity) {
        mActivity = activity;
        mContentView = activity.findViewById(Window.ID_ANDROID_CONTENT);
        // The watcher is active before setListener; transitions that happen before a listener is
        // set update the state without being reported.
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Registered on the whole application so that it sees this activity's destruction.
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    public void setListener(@Nullable SoftKeyboardStateListener listener) {
        mListener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        mContentView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = mContentView.getRootView().getHeight();
        // Example: a root height of 2000 and a visible bottom of 1200 give 800, which is more than
        // 500 and so counts as opened.
        int keyboardHeight = screenHeight - visible.bottom;
        // 被挡住超过四分之一屏才算软键盘，只在状态变化时通知
        boolean opened = screenHeight > 0 && keyboardHeight > screenHeight / 4;
        if (opened == mSoftKeyboardOpened) {
            return;
        }
        // The state is recorded even without a listener, so a listener set later hears only the
        // next change.
        mSoftKeyboardOpened = opened;
        if (mListener == null) {
            return;
        }
        if (opened) {
            mListener.onSoftKeyboardOpened(keyboardHeight);
        } else {
            mListener.onSoftKeyboardClosed();
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Callbacks arrive for every activity in the app; only this watcher's activity triggers
        // cleanup.
        if (activity != mActivity) {
            return;
        }
        mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        mActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
        mListener = null;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(@NonNull Activity activity) {}

    @Override
    public void onActivityResumed(@NonNull Activity activity) {}

    @Override
    public void onActivityPaused(@NonNull Activity activity) {}

    @Override
    public void onActivityStopped(@NonNull Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}
}
