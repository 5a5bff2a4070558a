/*
 * Draws a stroked rounded rectangle over a preview. setRadius only stores the corner radius and
 * turnRound asks for a redraw, so both are needed before a new radius shows. onDraw insets the
 * rectangle by half the stroke width so the whole line stays inside the view.
 */
package com.elvevan.blindbox.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 *    desc   : 盖在预览上的圆角边框，和 RoundTextureView 的圆角一致
 */
public class RoundBorderView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mRadius;

    public RoundBorderView(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.parseColor("#FFD379FD"));
        // 3 dp converted to pixels, e.g. 9 px at density 3.
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 3);
    }

    public void setRadius(int radius) {
        mRadius = radius;
    }

    public void turnRound() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so insetting by half its width keeps the outer edge in
        // bounds; for a 9 px stroke the inset is 4.5 px.
        float half = mPaint.getStrokeWidth() / 2;
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
    }
}
