/*
 * Rotates its view one full turn about the view's own center; the pivot is captured in initialize
 * and reused on every frame.
 */
package com.elvevan.blindbox.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕控件中心旋转一整圈的动画（星球自转）
 */
public class CustomRotateAnim extends Animation {

    private int mPivotX;
    private int mPivotY;

    public static CustomRotateAnim getCustomRotateAnim() {
        return new CustomRotateAnim();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The pivot is the view's center, e.g. a 200x120 view pivots at (100, 60).
        mPivotX = width / 2;
        mPivotY = height / 2;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The angle grows linearly with interpolated time: 0.25 gives 90 degrees and 1.0 gives a
        // full 360.
        t.getMatrix().setRotate(360 * interpolatedTime, mPivotX, mPivotY);
    }
}
