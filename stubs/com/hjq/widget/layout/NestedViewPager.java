// Stand-in for the AndroidProject template's widget library (com.hjq.widget), not served by any registry: a small working replacement written from this app's calls.
package com.hjq.widget.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The template's ViewPager for pages inside a scrolling parent; the app's layout gives it its height.
 */
public class NestedViewPager extends ViewPager {

    public NestedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
