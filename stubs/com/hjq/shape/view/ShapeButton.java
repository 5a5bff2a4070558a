// Stand-in for ShapeView (com.hjq.shape), not served by any registry: a small working replacement written from this app's calls.
package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A plain AppCompatButton; its shape comes from the background set in the layout.
 */
public class ShapeButton extends AppCompatButton {

    public ShapeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
