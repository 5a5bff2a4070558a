/*
 * Immutable holder for one bottom card. The constructor sets the drawable, name and price text
 * once and the getters only read them, so a changed card needs a new instance.
 */
package com.elvevan.blindbox.http.model;

import android.graphics.drawable.Drawable;

/**
 * 盲盒首页底部卡片：背景、名称、说明
 */
public class BlindBoxBottomData {

    private final Drawable mDrawable;
    private final String mName;
    private final String mPrice;

    public BlindBoxBottomData(Drawable drawable, String name, String price) {
        mDrawable = drawable;
        mName = name;
        mPrice = price;
    }

    public Drawable getmDrawable() {
        return mDrawable;
    }

    public String getmName() {
        return mName;
    }

    public String getmPrice() {
        return mPrice;
    }
}
