// Stand-in for the Easemob IM SDK (com.hyphenate), not served by any registry: a small working replacement written from this app's calls.
package com.hyphenate.chat;

/**
 * The content of a message.
 */
public abstract class EMMessageBody {
}
