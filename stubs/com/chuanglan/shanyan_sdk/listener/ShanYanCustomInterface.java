// Plain stand-in for the Shanyan one-key sign-in service (com.chuanglan.shanyan_sdk), which is not
// rebuilt: it reports one-key login as unavailable, so the app falls back to code login.
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

/** Hears a tap on a custom view of the auth page. */
public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
