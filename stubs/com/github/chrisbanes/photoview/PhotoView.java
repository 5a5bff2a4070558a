// Stand-in for PhotoView (com.github.chrisbanes.photoview), not served by any registry: a small
// working replacement written from this app's calls (it only loads images into it; no zoom here).
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view for the full-screen preview: shows the whole image fitted to the view.
 */
public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
