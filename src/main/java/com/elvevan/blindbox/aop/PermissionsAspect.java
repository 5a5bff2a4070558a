/*
 * Around advice for Permissions-marked methods. It finds a live Activity to host the request and
 * asks XXPermissions for every listed permission. The original method is called only from the
 * granted callback, and only when all were granted. The call is therefore deferred and may never
 * happen; a denial just shows a toast.
 */
package com.elvevan.blindbox.aop;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.elvevan.blindbox.manager.ActivityManager;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

import java.util.List;

import timber.log.Timber;

/**
 *    desc   : 权限申请切面：全部授予后才执行原方法
 */
@Aspect
public class PermissionsAspect {

    private static final PermissionsAspect INSTANCE = new PermissionsAspect();

    public static PermissionsAspect aspectOf() {
        return INSTANCE;
    }

    /**
     * 在连接点进行方法替换（这两个界面的 initData 已含织入后的代码，不再织入）
     */
    @Around("execution(@com.elvevan.blindbox.aop.Permissions * *(..)) && @annotation(permissions)"
            + " && !within(com.elvevan.blindbox.ui.activity.GoddessCertificateActivity || com.elvevan.blindbox.ui.activity.VoiceRoomActivity)")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, Permissions permissions) {
        // Activity lookup order: the first argument that is an Activity or an attached Fragment,
        // then the object the method runs on, then ActivityManager's top activity.
        Activity activity = null;

        // 方法参数值集合
        for (Object arg : joinPoint.getArgs()) {
            activity = asActivity(arg);
            if (activity != null) {
                break;
            }
        }
        if (activity == null) {
            activity = asActivity(joinPoint.getThis());
        }
        // A finishing or destroyed candidate is dropped in favour of the top activity, which must
        // pass the same check below.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            activity = ActivityManager.getInstance().getTopActivity();
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Timber.e("The activity has been destroyed and permission requests cannot be made");
            // With no usable activity, the original method is skipped and only an error is logged.
            return;
        }

        requestPermissions(joinPoint, activity, permissions.value());
    }

    private static Activity asActivity(Object object) {
        if (object instanceof Activity) {
            return (Activity) object;
        }
        if (object instanceof Fragment) {
            // A Fragment not attached to an activity yields null, so the search moves on.
            return ((Fragment) object).getActivity();
        }
        return null;
    }

    private void requestPermissions(ProceedingJoinPoint joinPoint, Activity activity, String[] permissions) {
        XXPermissions.with(activity).permission(permissions).request(new OnPermissionCallback() {

            @Override
            public void onGranted(List<String> granted, boolean all) {
                // Partial grants do nothing; the method runs only when every requested permission
                // was granted.
                if (!all) {
                    return;
                }
                try {
                    // 获得权限，执行原方法
                    joinPoint.proceed();
                } catch (RuntimeException | Error e) {
                    // The callback cannot throw checked exceptions, so those from proceed are
                    // wrapped in RuntimeException, while unchecked ones pass through unchanged.
                    throw e;
                } catch (Throwable e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
                // never selects the settings hint instead of the plain retry hint.
                ToastUtils.show(never ? "授权失败，请在设置中手动授予权限" : "授权失败，请正确授予权限");
            }
        });
    }
}
