// Stand-in for the Easemob UI kit (com.hyphenate.easeui, the copy this app built on), not served by any registry: a small working replacement written from this app's calls.
package com.hyphenate.easeui.modules.chat.interfaces;

/**
 * The picture, call and gift buttons of the input bar.
 */
public interface IChatInputMenuListener {
    void onPicture();

    void onCall();

    void onGift();
}
