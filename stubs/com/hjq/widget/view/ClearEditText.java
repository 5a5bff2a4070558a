// Stand-in for the AndroidProject template's widget library (com.hjq.widget), not served by any registry: a small working replacement written from this app's calls.
package com.hjq.widget.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * An EditText that shows a clear icon at its end while it has focus and text; tapping the icon
 * empties it.
 */
public class ClearEditText extends AppCompatEditText {

    private final Drawable mClearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        mClearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) getTextSize();
        mClearDrawable.setBounds(0, 0, size, size);
        updateClearIcon();
    }

    private boolean isClearIconVisible() {
        return mClearDrawable != null && isFocused() && length() > 0;
    }

    private void updateClearIcon() {
        // Called from the super constructor too, before the icon exists
        if (mClearDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawablesRelative();
        Drawable end = isClearIconVisible() ? mClearDrawable : null;
        if (drawables[2] != end) {
            setCompoundDrawablesRelative(drawables[0], drawables[1], end, drawables[3]);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isClearIconVisible()) {
            int iconStart = getLayoutDirection() == LAYOUT_DIRECTION_RTL
                    ? getPaddingLeft() + mClearDrawable.getBounds().width()
                    : getWidth() - getPaddingRight() - mClearDrawable.getBounds().width();
            boolean onIcon = getLayoutDirection() == LAYOUT_DIRECTION_RTL ? event.getX() <= iconStart : event.getX() >= iconStart;
            if (onIcon) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setText("");
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
