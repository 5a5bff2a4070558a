/*
 * Process-wide singleton that tracks live activities through lifecycle callbacks. init must run
 * with the Application before anything is recorded. After that, created activities are appended to
 * a list and removed when destroyed. The top activity follows create, resume and destroy events.
 * finishAllActivities walks a copy of the list and finishes every activity whose class is not
 * whitelisted.
 */
package com.elvevan.blindbox.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *    desc   : Activity 管理类（通过生命周期回调记录打开的界面）
 */
public final class ActivityManager implements Application.ActivityLifecycleCallbacks {

    private static volatile ActivityManager sInstance;

    /** 打开中的 Activity，按打开顺序 */
    private final List<Activity> mActivitySet = new ArrayList<>();

    /** 当前应用上下文对象 */
    private Application mApplication;
    /** 栈顶的 Activity 对象 */
    private Activity mTopActivity;

    private ActivityManager() {}

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static ActivityManager getInstance() {
        if (sInstance == null) {
            synchronized (ActivityManager.class) {
                if (sInstance == null) {
                    sInstance = new ActivityManager();
                }
            }
        }
        return sInstance;
    }

    public void init(Application application) {
        mApplication = application;
        mApplication.registerActivityLifecycleCallbacks(this);
    }

    /**
     * 获取 Application 对象
     */
    public Application getApplication() {
        return mApplication;
    }

    /**
     * 获取栈顶的 Activity
     */
    @Nullable
    public Activity getTopActivity() {
        return mTopActivity;
    }

    /**
     * 销毁所有的 Activity，除这些 Class 之外的 Activity
     */
    @SafeVarargs
    public final void finishAllActivities(Class<? extends Activity>... classArray) {
        List<Class<? extends Activity>> whiteList = Arrays.asList(classArray);
        // Iterates a copy because the loop removes entries from mActivitySet, which would break
        // iteration over the list itself.
        for (Activity activity : new ArrayList<>(mActivitySet)) {
            // Matches exact classes only, so a subclass of a whitelisted activity is still
            // finished.
            if (whiteList.contains(activity.getClass())) {
                continue;
            }
            if (!activity.isFinishing()) {
                activity.finish();
            }
            // Removed at once instead of waiting for onActivityDestroyed, so the list stops
            // counting it immediately; the later destroy callback then finds nothing to remove.
            mActivitySet.remove(activity);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        mActivitySet.add(activity);
        mTopActivity = activity;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {}

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Resume also moves the top marker, so returning to an earlier activity makes it the top
        // again.
        mTopActivity = activity;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {}

    @Override
    public void onActivityStopped(@NonNull Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        mActivitySet.remove(activity);
        if (mTopActivity == activity) {
            // Falls back to the most recently created remaining activity, which need not be the
            // last one resumed; an empty list leaves null.
            mTopActivity = mActivitySet.isEmpty() ? null : mActivitySet.get(mActivitySet.size() - 1);
        }
    }
}
