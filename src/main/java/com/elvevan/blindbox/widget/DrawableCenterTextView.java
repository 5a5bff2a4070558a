/*
 * Draws the left compound drawable and the text as one block, centered horizontally by shifting
 * the canvas before the normal draw.
 */
package com.elvevan.blindbox.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 *    desc   : 左侧图标和文字一起居中显示的 TextView
 */
public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            // 图标宽度 + 间距 + 文字宽度，整体平移到中间
            float contentWidth = left.getIntrinsicWidth() + getCompoundDrawablePadding()
                    + getPaint().measureText(getText().toString());
            canvas.save();
            // The shift is half the free width. For example, a width of 300, no padding, a 40 px
            // icon, 8 px drawable padding and 100 px of text give (300 - 148) / 2 = 76 px. Saving
            // and restoring the canvas keeps the shift out of later drawing.
            canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2, 0);
            super.onDraw(canvas);
            canvas.restore();
            return;
        }
        super.onDraw(canvas);
    }
}
