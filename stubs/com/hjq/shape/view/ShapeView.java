// Stand-in for ShapeView (com.hjq.shape), not served by any registry: a small working replacement written from this app's calls.
package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.hjq.shape.builder.ShapeDrawableBuilder;

/**
 * A plain View whose background colour can be changed through {@link #getShapeDrawableBuilder()}.
 */
public class ShapeView extends View {

    private final ShapeDrawableBuilder mShapeDrawableBuilder = new ShapeDrawableBuilder(this);

    public ShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        return mShapeDrawableBuilder;
    }
}
