/*
 * TextureView clipped to a rounded outline whose radius is read each time the outline is computed.
 * setRadius only stores the value and turnRound invalidates the outline, so the new radius applies
 * after both calls; on a square view, a radius of half the side clips it to a circle.
 */
package com.elvevan.blindbox.camera;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 *    desc   : 圆角（可到圆形）的预览控件：setRadius 之后 turnRound 生效
 */
public class RoundTextureView extends TextureView {

    private int mRadius;

    public RoundTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mRadius);
            }
        });
        // Without outline clipping, the rounded outline would shape only shadows, and the preview
        // would still draw square.
        setClipToOutline(true);
    }

    public void setRadius(int radius) {
        mRadius = radius;
    }

    public void turnRound() {
        invalidateOutline();
    }
}
