// Stand-in for Toaster (com.hjq.toast), not served by any registry: a small working replacement written from this app's calls.
package com.hjq.toast.config;

/**
 * Sees every toast text before it is shown.
 */
public interface IToastInterceptor {

    /**
     * @return true to drop the toast, false to let it show
     */
    boolean intercept(CharSequence text);
}
