// Stand-in for TitleBar (com.hjq.bar), not served by any registry: a small working replacement written from this app's calls.
package com.hjq.bar;

import android.view.View;

/**
 * Clicks on the parts of a {@link TitleBar}.
 */
public interface OnTitleBarListener {

    default void onLeftClick(View view) {}

    default void onTitleClick(View view) {}

    default void onRightClick(View view) {}
}
