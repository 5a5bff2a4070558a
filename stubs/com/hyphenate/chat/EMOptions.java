// Stand-in for the Easemob IM SDK (com.hyphenate), not served by any registry: a small working replacement written from this app's calls.
package com.hyphenate.chat;

/**
 * Options for EMClient.init (the app keeps the defaults).
 */
public class EMOptions {
}
