/*
 * In-process publish/subscribe keyed by an int code. Each instance wraps one subscriber and adds
 * it to, or removes it from, a static list shared by all instances. Static post sends each event
 * to every registered subscriber on the main thread: directly when already there, and through a
 * main-looper Handler otherwise.
 */
package com.elvevan.blindbox.event;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 应用内事件总线：事件码 + 数据，订阅者在主线程收到
 */
public final class EventBusUtils {

    /**
     * 事件订阅者
     */
    public interface EventBusSubscriber {
        void onSubscriber(int eventCode, Object object);
    }

    /**
     * Copy-on-write lets dispatch iterate while subscribers register or unregister, even from
     * inside a callback; each dispatch sees the list as it was when iteration began.
     */
    private static final List<EventBusSubscriber> SUBSCRIBERS = new CopyOnWriteArrayList<>();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final EventBusSubscriber mSubscriber;

    public EventBusUtils(EventBusSubscriber subscriber) {
        mSubscriber = subscriber;
    }

    /**
     * 注册，之后 post 的事件都会送到这个订阅者
     */
    public void register() {
        // The contains check keeps one entry per subscriber object, so registering twice still
        // delivers each event once.
        if (mSubscriber != null && !SUBSCRIBERS.contains(mSubscriber)) {
            SUBSCRIBERS.add(mSubscriber);
        }
    }

    /**
     * 取消注册
     */
    public void unRegister() {
        SUBSCRIBERS.remove(mSubscriber);
    }

    /**
     * 发送事件，任何线程都可以调用
     */
    public static void post(int eventCode, Object object) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(eventCode, object);
        } else {
            // Off-main-thread events run later in posting order, and the subscriber list is read
            // only then, so a subscriber removed before that receives nothing.
            HANDLER.post(() -> dispatch(eventCode, object));
        }
    }

    private static void dispatch(int eventCode, Object object) {
        for (EventBusSubscriber subscriber : SUBSCRIBERS) {
            subscriber.onSubscriber(eventCode, object);
        }
    }
}
