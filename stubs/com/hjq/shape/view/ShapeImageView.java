// Stand-in for ShapeView (com.hjq.shape), not served by any registry: a small working replacement written from this app's calls.
package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A plain AppCompatImageView; its shape comes from the background set in the layout.
 */
public class ShapeImageView extends AppCompatImageView {

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
