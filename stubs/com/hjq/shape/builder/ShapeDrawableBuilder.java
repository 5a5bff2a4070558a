// Stand-in for ShapeView (com.hjq.shape), not served by any registry: a small working replacement written from this app's calls.
package com.hjq.shape.builder;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Collects a view's background settings and applies them with {@link #intoBackground()}. A shape
 * drawable background set in the layout keeps its form (oval, corners) and only changes colour.
 */
public final class ShapeDrawableBuilder {

    private final View mView;
    private Integer mSolidColor;

    public ShapeDrawableBuilder(View view) {
        mView = view;
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        mSolidColor = color;
        return this;
    }

    public void intoBackground() {
        Drawable background = mView.getBackground();
        // mutate() so views sharing one drawable resource (list items) do not recolour each other
        GradientDrawable drawable = background instanceof GradientDrawable
                ? (GradientDrawable) background.mutate() : new GradientDrawable();
        if (mSolidColor != null) {
            drawable.setColor(mSolidColor);
        }
        mView.setBackground(drawable);
    }
}
