// Stand-in for the Easemob UI kit (com.hyphenate.easeui, the copy this app built on), not served by any registry: a small working replacement written from this app's calls.
package com.hyphenate.easeui.modules.chat.interfaces;

/**
 * The "more" panel under the input bar: each item is an icon and a name, tapped by its id.
 */
public interface IChatExtendMenu {
    void registerMenuItem(String name, int drawableRes, int itemId);
}
