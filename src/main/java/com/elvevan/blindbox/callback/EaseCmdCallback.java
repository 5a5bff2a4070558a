/*
 * Callback for the outcome of sending a CMD message through sendCmdMessage.
 */
package com.elvevan.blindbox.callback;

public interface EaseCmdCallback {
    void sendSuccess();
    void fail(int code, String msg);
}
