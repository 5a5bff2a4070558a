// Plain stand-in for the Shanyan one-key sign-in service (com.chuanglan.shanyan_sdk), which is not
// rebuilt: it reports one-key login as unavailable, so the app falls back to code login.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

/**
 * Look of the auth page. The page never opens here, so the builder takes the settings and keeps none.
 */
public class ShanYanUIConfig {

    private ShanYanUIConfig() {
    }

    public static class Builder {

        public Builder setAuthNavHidden(boolean hidden) { return this; }

        public Builder setLogoHidden(boolean hidden) { return this; }

        public Builder setNumFieldOffsetBottomY(int offset) { return this; }

        public Builder setNumberColor(int color) { return this; }

        public Builder setNavTextSize(int size) { return this; }

        public Builder setNumberBold(boolean bold) { return this; }

        public Builder setSloganOffsetBottomY(int offset) { return this; }

        public Builder setSloganTextSize(int size) { return this; }

        public Builder setSloganTextColor(int color) { return this; }

        public Builder setLogBtnOffsetBottomY(int offset) { return this; }

        public Builder setLogBtnImgPath(Drawable drawable) { return this; }

        public Builder addCustomView(View view, boolean finishOnClick, boolean landscape,
                                     ShanYanCustomInterface listener) { return this; }

        public Builder setPrivacyState(boolean checked) { return this; }

        public Builder setCheckBoxHidden(boolean hidden) { return this; }

        public Builder setPrivacyOffsetGravityLeft(boolean left) { return this; }

        public Builder setPrivacyOffsetBottomY(int offset) { return this; }

        public Builder setPrivacyOffsetX(int offset) { return this; }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) { return this; }

        public Builder setPrivacySmhHidden(boolean hidden) { return this; }

        public Builder setAppPrivacyOne(String name, String url) { return this; }

        public Builder setAppPrivacyTwo(String name, String url) { return this; }

        public Builder setPrivacyText(String text1, String text2, String text3, String text4, String text5) { return this; }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig();
        }
    }
}
