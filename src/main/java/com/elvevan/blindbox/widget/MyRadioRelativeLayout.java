/*
 * Behaves exactly like a RelativeLayout and adds only the XML-inflation constructor, so layouts
 * can use this class name.
 */
package com.elvevan.blindbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 *    desc   : 盲盒页的容器布局（只按 id 查找，没有调用其他成员）
 */
public class MyRadioRelativeLayout extends RelativeLayout {

    public MyRadioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
