// Stand-in for ShapeView (com.hjq.shape), not served by any registry: a small working replacement written from this app's calls.
package com.hjq.shape.layout;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.LinearLayout;

/**
 * A plain LinearLayout; its shape comes from the background set in the layout.
 */
public class ShapeLinearLayout extends LinearLayout {

    public ShapeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
