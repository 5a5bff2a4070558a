/*
 * Lays out up to nine child views from a NineImageAdapter, either as a grid of square cells or as
 * one child at a custom size. setAdapter rebuilds the children, and setSingleImage can resize a
 * lone child. onMeasure and onLayout share getColumns and mSpacing to place the cells.
 */
package com.elvevan.blindbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvevan.blindbox.ui.adapter.NineImageAdapter;

/**
 * 九宫格图片：最多 9 格，每行 3 格（4 张时 2 格一行），一张图时按图片宽高比显示
 */
public class NineImageLayout extends ViewGroup {

    private static final int MAX_COUNT = 9;

    /** 格子间距 */
    private final int mSpacing;
    private NineImageAdapter mAdapter;
    /** 单张图片的显示大小，0 表示按格子大小 */
    private int mSingleWidth;
    private int mSingleHeight;

    public NineImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp in pixels, which is 12 px at density 3.
        mSpacing = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineImageAdapter adapter) {
        mAdapter = adapter;
        // Clearing the single size means new content uses the grid until setSingleImage is called
        // again.
        mSingleWidth = 0;
        mSingleHeight = 0;
        removeAllViews();
        int count = Math.min(adapter.getItemCount(), MAX_COUNT);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < count; i++) {
            final int position = i;
            View view = adapter.createView(inflater, this, i);
            addView(view);
            adapter.bindView(view, i);
            // The click goes to the adapter's OnItemClick with the cell's index.
            view.setOnClickListener(v -> mAdapter.OnItemClick(position, v));
        }
        requestLayout();
    }

    /**
     * 只有一张图时，按图片宽高在格子宽度的 2 倍内等比显示
     */
    public void setSingleImage(int width, int height, View imageView) {
        // This only takes effect with exactly one child, so it must follow setAdapter, and only
        // with a positive width and height.
        if (getChildCount() != 1 || width <= 0 || height <= 0) {
            return;
        }
        // The image's long side becomes two thirds of the measured width: a width of 300 and an
        // 800 x 600 image give 200 x 150. Before the first measure, the image's own width is the
        // limit.
        int max = getMeasuredWidth() > 0 ? getMeasuredWidth() * 2 / 3 : width;
        if (width >= height) {
            mSingleWidth = max;
            mSingleHeight = max * height / width;
        } else {
            mSingleHeight = max;
            mSingleWidth = max * width / height;
        }
        requestLayout();
    }

    private int getColumns() {
        int count = getChildCount();
        // Four children use two columns and form a 2 x 2 block. Other counts use up to three
        // columns.
        return count == 4 ? 2 : Math.min(count, 3);
    }

    private int getCellSize(int width) {
        // The cell is always a third of the inner width minus two gaps, even with two columns. A
        // width of 300 with no padding and spacing 8 gives 94.
        return (width - getPaddingLeft() - getPaddingRight() - 2 * mSpacing) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        if (count == 0) {
            setMeasuredDimension(width, 0);
            return;
        }
        int cell = getCellSize(width);
        int height;
        if (count == 1 && mSingleWidth > 0) {
            measureCell(getChildAt(0), mSingleWidth, mSingleHeight);
            height = mSingleHeight;
        } else {
            // Rows round up: 5 children in 3 columns give (5 + 2) / 3 = 2 rows, for a height of 2
            // x 94 + 8 = 196.
            int rows = (count + getColumns() - 1) / getColumns();
            for (int i = 0; i < count; i++) {
                measureCell(getChildAt(i), cell, cell);
            }
            height = rows * cell + (rows - 1) * mSpacing;
        }
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    private static void measureCell(View child, int width, int height) {
        child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = Math.max(1, getColumns());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Offsets use each child's own measured size, so a lone custom-sized child sits at the
            // top-left inside the padding.
            int left = getPaddingLeft() + (i % columns) * (child.getMeasuredWidth() + mSpacing);
            int top = getPaddingTop() + (i / columns) * (child.getMeasuredHeight() + mSpacing);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
