// Plain stand-in for the Shanyan one-key sign-in service (com.chuanglan.shanyan_sdk), which is not
// rebuilt: it reports one-key login as unavailable, so the app falls back to code login.
package com.chuanglan.shanyan_sdk;

import android.content.Context;

import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

/**
 * Entry of the one-key sign-in service. No carrier service is reachable here: init fails and the
 * auth page does not open, each reported to its listener.
 */
public class OneKeyLoginManager {

    /** Code both failures are reported with (init succeeds with 1022, the auth page with 1000). */
    public static final int CODE_UNAVAILABLE = 1023;
    private static final String RESULT_UNAVAILABLE =
            "{\"innerCode\":" + CODE_UNAVAILABLE + ",\"innerDesc\":\"一键登录不可用\"}";

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitListener listener) {
        if (listener != null) {
            listener.getInitStatus(CODE_UNAVAILABLE, RESULT_UNAVAILABLE);
        }
    }

    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
    }

    /** The auth page can't open, so only openListener hears back; loginListener is never called. */
    public void openLoginAuth(boolean finishOnLogin, OpenLoginAuthListener openListener,
                              OneKeyLoginListener loginListener) {
        if (openListener != null) {
            openListener.getOpenLoginAuthStatus(CODE_UNAVAILABLE, RESULT_UNAVAILABLE);
        }
    }

    public void setLoadingVisibility(boolean visible) {
    }
}
