// Plain stand-in for the Shanyan one-key sign-in service (com.chuanglan.shanyan_sdk), which is not
// rebuilt: it reports one-key login as unavailable, so the app falls back to code login.
package com.chuanglan.shanyan_sdk.listener;

/** Hears the result of {@link com.chuanglan.shanyan_sdk.OneKeyLoginManager#init}: 1022 means ready. */
public interface InitListener {
    void getInitStatus(int code, String result);
}
