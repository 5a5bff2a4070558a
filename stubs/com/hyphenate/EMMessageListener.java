// Stand-in for the Easemob IM SDK (com.hyphenate), not served by any registry: a small working replacement written from this app's calls.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * Told of messages that arrive for the logged-in user (on the main thread).
 */
public interface EMMessageListener {
    default void onMessageReceived(List<EMMessage> messages) {
    }

    default void onCmdMessageReceived(List<EMMessage> messages) {
    }
}
