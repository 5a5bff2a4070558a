package com.elvevan.blindbox.other;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * 屏幕尺寸与 dp/px 换算
 */
public final class DisplayUtils {

    private DisplayUtils() {}

    /**
     * dp 转 px
     */
    public static int dp2px(float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }

    /**
     * 屏幕高度（px）
     */
    public static int getHeightPixels() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
