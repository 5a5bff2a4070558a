// Plain stand-in for the Shanyan one-key sign-in service (com.chuanglan.shanyan_sdk), which is not
// rebuilt: it reports one-key login as unavailable, so the app falls back to code login.
package com.chuanglan.shanyan_sdk.listener;

/** Hears whether the auth page opened: 1000 means it did. */
public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
