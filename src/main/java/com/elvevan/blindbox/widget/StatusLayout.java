/*
 * A plain FrameLayout, built from XML, that adds no behaviour of its own to its child views.
 */
package com.elvevan.blindbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 列表外层的状态容器；布局里的子 View（列表）照常显示
 */
public class StatusLayout extends FrameLayout {

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
