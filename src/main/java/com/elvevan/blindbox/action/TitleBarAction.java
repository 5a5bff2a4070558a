/*
 * Lets a screen expose its title bar through getTitleBar. The default setters forward to that bar
 * only when it is non-null, so screens without a bar ignore these calls. obtainTitleBar lets an
 * implementer find the bar by searching its own view tree.
 */
package com.elvevan.blindbox.action;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.DrawableRes;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

/**
 *    desc   : 标题栏意图
 */
public interface TitleBarAction extends OnTitleBarListener {

    /**
     * May be null; each setter below checks it before forwarding.
     */
    @Nullable
    TitleBar getTitleBar();

    default void setRightTitle(CharSequence title) {
        if (getTitleBar() != null) {
            getTitleBar().setRightTitle(title);
        }
    }

    default void setRightIcon(@DrawableRes int id) {
        if (getTitleBar() != null) {
            getTitleBar().setRightIcon(id);
        }
    }

    default void setRightIcon(Drawable drawable) {
        if (getTitleBar() != null) {
            getTitleBar().setRightIcon(drawable);
        }
    }

    /** 递归获取 ViewGroup 中的 TitleBar 对象 */
    default TitleBar obtainTitleBar(ViewGroup group) {
        if (group == null) {
            return null;
        }
        // Pre-order depth-first search: each child is tested, then searched inside, so a bar
        // nested in an earlier child is returned before a bar that is a later direct child; null
        // if none is found.
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof TitleBar) {
                return (TitleBar) view;
            }
            if (view instanceof ViewGroup) {
                TitleBar titleBar = obtainTitleBar((ViewGroup) view);
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }
}
