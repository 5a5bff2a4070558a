// Stand-in for XToast (com.hjq.xtoast), not served by any registry: a small working replacement written from this app's calls.
package com.hjq.xtoast;

import android.view.View;

/**
 * Holds the toast's content view. View lookup lives here, outside the generic {@link XToast}, so
 * subclasses of the raw XToast still get typed views back.
 */
abstract class ToastContent {

    View mContentView;

    public <V extends View> V findViewById(int id) {
        return mContentView.findViewById(id);
    }
}
