// Stand-in for the Easemob IM SDK (com.hyphenate), not served by any registry: a small working replacement written from this app's calls.
package com.hyphenate.chat;

/**
 * Handed out by EMClient; the app calls none of its members.
 */
public class EMPushManager {
    EMPushManager() {
    }
}
