// Stand-in for the Easemob IM SDK (com.hyphenate), not served by any registry: a small working replacement written from this app's calls.
package com.hyphenate;

/**
 * Result of an SDK operation that answers a value.
 */
public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int code, String error);
}
