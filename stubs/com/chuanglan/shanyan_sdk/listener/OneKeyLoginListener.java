// Plain stand-in for the Shanyan one-key sign-in service (com.chuanglan.shanyan_sdk), which is not
// rebuilt: it reports one-key login as unavailable, so the app falls back to code login.
package com.chuanglan.shanyan_sdk.listener;

/** Hears the one-key login on the auth page: 1000 with a JSON result holding the token. */
public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
