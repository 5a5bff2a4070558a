/*
 * Base fragment that hands loading-dialog requests to its host activity and drives them from HTTP
 * start and end callbacks. Fragment and activity requests therefore share the host's dialog
 * counter. It also offers optional event bus registration, with events delivered to onSubscriber.
 */
package com.elvevan.blindbox.app;

import com.elvevan.blindbox.action.ToastAction;
import com.elvevan.blindbox.event.EventBusUtils;
import com.hjq.base.BaseFragment;
import com.hjq.http.listener.OnHttpListener;

import okhttp3.Call;

/**
 *    desc   : Fragment 业务基类
 */
public abstract class AppFragment<A extends AppActivity> extends BaseFragment<A>
        implements ToastAction, OnHttpListener<Object>, EventBusUtils.EventBusSubscriber {

    /** 应用内事件总线 */
    private EventBusUtils mEventBusUtils;

    /**
     * 显示加载对话框
     */
    public void showDialog() {
        A activity = getAttachActivity();
        // When the fragment is not attached, the call is dropped and the host counter is not
        // raised.
        if (activity != null) {
            activity.showDialog();
        }
    }

    /**
     * 隐藏加载对话框
     */
    public void hideDialog() {
        A activity = getAttachActivity();
        if (activity != null) {
            activity.hideDialog();
        }
    }

    /**
     * 注册事件总线，之后在 {@link #onSubscriber} 收到事件
     */
    protected void registerEventBus() {
        // One EventBusUtils is created on first registration and reused for later register and
        // unregister calls.
        if (mEventBusUtils == null) {
            mEventBusUtils = new EventBusUtils(this);
        }
        mEventBusUtils.register();
    }

    protected void unRegisterEventBus() {
        // Unregistering before any registration does nothing.
        if (mEventBusUtils != null) {
            mEventBusUtils.unRegister();
        }
    }

    @Override
    public void onSubscriber(int eventCode, Object object) {
        // 默认不处理，由子类重写
    }

    /**
     * {@link OnHttpListener}
     */

    @Override
    public void onStart(Call call) {
        showDialog();
    }

    @Override
    public void onSucceed(Object result) {
    }

    @Override
    public void onFail(Exception e) {
        toast(e.getMessage());
    }

    @Override
    public void onEnd(Call call) {
        hideDialog();
    }
}
