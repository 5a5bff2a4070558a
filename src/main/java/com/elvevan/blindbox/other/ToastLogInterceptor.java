/*
 * Toast interceptor that, when logging is enabled, logs each toast's text tagged with the file and
 * line of the code that showed it. It never blocks the toast itself.
 */
package com.elvevan.blindbox.other;

import com.elvevan.blindbox.action.ToastAction;
import com.hjq.toast.ToastUtils;
import com.hjq.toast.config.IToastInterceptor;

import timber.log.Timber;

public final class ToastLogInterceptor
        implements IToastInterceptor {

    @Override
    public boolean intercept(CharSequence text) {
        if (AppConfig.isLogEnable()) {
            final StackTraceElement[] stackTrace = new Throwable().getStackTrace();
            // Skips the first two frames, then any frame with no line number or belonging to
            // ToastUtils or ToastAction, so the first frame left is the app code that raised the
            // toast.
            for (int i = 2; stackTrace.length > i; i++) {
                int lineNumber = stackTrace[i].getLineNumber();
                String className = stackTrace[i].getClassName();

                if (lineNumber <= 0 ||
                        className.startsWith(ToastUtils.class.getName()) ||
                        className.startsWith(ToastAction.class.getName())) {
                    continue;
                }

                Timber.tag(ToastUtils.class.getSimpleName());
                Timber.i("(" + stackTrace[i].getFileName() + ":" + lineNumber + ") " + text.toString());
                break;
            }
        }
        // False lets the toast be shown whether or not a line was logged.
        return false;
    }
}
