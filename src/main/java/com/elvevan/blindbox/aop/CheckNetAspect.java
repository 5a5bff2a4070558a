/*
 * Around advice for methods marked CheckNet. Before the method runs, it asks the system
 * ConnectivityManager for the active network. If there is none, or it is not connected, it shows a
 * toast and skips the call. aspectOf always returns the one shared instance.
 */
package com.elvevan.blindbox.aop;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.manager.ActivityManager;
import com.hjq.toast.ToastUtils;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 *    desc   : 网络检测切面（源码里已织入的代码在原方法里内联了检测，只取用切面实例）
 */
@Aspect
public class CheckNetAspect {

    private static final CheckNetAspect INSTANCE = new CheckNetAspect();

    public static CheckNetAspect aspectOf() {
        return INSTANCE;
    }

    /**
     * 在连接点进行方法替换（这四个界面的 start 已含织入后的代码，不再织入）
     */
    @Around("execution(@com.elvevan.blindbox.aop.CheckNet * *(..)) && @annotation(checkNet)"
            + " && !within(com.elvevan.blindbox.ui.activity.VideoMatchInfoActivity || com.elvevan.blindbox.ui.activity.VideoListActivity"
            + " || com.elvevan.blindbox.ui.activity.PersonalCenterActivity || com.elvevan.blindbox.ui.activity.VoiceRoomActivity)")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, CheckNet checkNet) throws Throwable {
        Application application = ActivityManager.getInstance().getApplication();
        // If the application or the connectivity service is unavailable, the check is skipped and
        // the method runs anyway.
        if (application != null) {
            ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                // 判断网络是否连接
                if (info == null || !info.isConnected()) {
                    ToastUtils.show(R.string.common_network_hint);
                    // Returning without proceed means the marked method body does not execute for
                    // this call.
                    return;
                }
            }
        }
        // 执行原方法
        joinPoint.proceed();
    }
}
