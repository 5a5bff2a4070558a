/*
 * Static helpers that convert dp to pixels through SizeUtils and read the screen height.
 */
package com.elvevan.blindbox.other;

import android.content.res.Resources;

import com.blankj.utilcode.util.SizeUtils;

/**
 * 屏幕尺寸与 dp/px 换算
 */
public final class DisplayUtils {

    private DisplayUtils() {}

    /**
     * dp 转 px
     */
    public static int dp2px(float dp) {
        return SizeUtils.dp2px(dp);
    }

    /**
     * 屏幕高度（px）
     */
    public static int getHeightPixels() {
        // Reads the system Resources, so no Context is needed.
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
