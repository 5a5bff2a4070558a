/*
 * ImageSpan that centres its drawable on the middle of the text. getSize enlarges the line's font
 * metrics so the image fits, and draw moves the canvas so the image's centre lands on that middle.
 */
package com.elvevan.blindbox.other;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 图片与文字垂直居中对齐的 ImageSpan（各系统版本一致）
 */
public class ImageSpanCentre extends ImageSpan {

    public ImageSpanCentre(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            // 行高至少容下图片，文字与图片中线对齐
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int drawableHeight = rect.height();
            // Example: ascent -30 and descent 10 give a height of 40 and a centre of -10. A 60 px
            // image then makes ascent -40 and descent 20.
            int centerY = pfm.ascent + fontHeight / 2;
            fm.ascent = Math.min(pfm.ascent, centerY - drawableHeight / 2);
            fm.descent = Math.max(pfm.descent, centerY + drawableHeight / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The span width is the right edge of the drawable bounds, so the bounds must be set
        // before the text is measured.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // 文字中线在基线 y 上方 (ascent + descent) / 2 处
        int transY = y + (fm.ascent + fm.descent) / 2 - drawable.getBounds().height() / 2;
        // save and restore keep the translation from affecting later spans.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
