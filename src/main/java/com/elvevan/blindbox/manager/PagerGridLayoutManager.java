package com.elvevan.blindbox.manager;

import android.graphics.PointF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 分页网格布局：每页 rows 行 columns 列，一页占满整个列表，按页横向（或竖向）排列
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    private final int mRows;
    private final int mColumns;
    private final int mOrientation;
    /** 已滚动的距离 */
    private int mOffsetX;
    private int mOffsetY;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        mRows = rows;
        mColumns = columns;
        mOrientation = orientation;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = View.MeasureSpec.getSize(heightSpec);
        // 高度不固定时，按一个格子的高度撑开 rows 行
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        if (heightMode != View.MeasureSpec.EXACTLY && state.getItemCount() > 0) {
            View view = recycler.getViewForPosition(0);
            int itemWidth = (width - getPaddingLeft() - getPaddingRight()) / mColumns;
            view.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int wanted = getPaddingTop() + getPaddingBottom() + view.getMeasuredHeight() * mRows;
            recycler.recycleView(view);
            height = heightMode == View.MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    private int getPageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getPageHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    public int getPageSize() {
        return mRows * mColumns;
    }

    public int getPageCount() {
        return (getItemCount() + getPageSize() - 1) / getPageSize();
    }

    /** 当前最靠近的页 */
    public int getCurrentPage() {
        if (mOrientation == HORIZONTAL) {
            return getPageWidth() <= 0 ? 0 : Math.round((float) mOffsetX / getPageWidth());
        }
        return getPageHeight() <= 0 ? 0 : Math.round((float) mOffsetY / getPageHeight());
    }

    /** 从当前位置滚到 position 所在页还需的距离 */
    int[] getSnapDistance(int position) {
        int page = position / getPageSize();
        if (mOrientation == HORIZONTAL) {
            return new int[]{page * getPageWidth() - mOffsetX, 0};
        }
        return new int[]{0, page * getPageHeight() - mOffsetY};
    }

    /** 当前页的第一个子 View */
    @Nullable
    View findSnapView() {
        int first = getCurrentPage() * getPageSize();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getPosition(child) == first) {
                return child;
            }
        }
        return null;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            mOffsetX = mOffsetY = 0;
            return;
        }
        // 数据变少时把偏移收回到最后一页以内
        mOffsetX = Math.min(mOffsetX, Math.max(0, (getPageCount() - 1) * getPageWidth()));
        mOffsetY = Math.min(mOffsetY, Math.max(0, (getPageCount() - 1) * getPageHeight()));
        fill(recycler);
    }

    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int pageWidth = getPageWidth();
        int pageHeight = getPageHeight();
        int itemWidth = pageWidth / mColumns;
        int itemHeight = pageHeight / mRows;
        for (int i = 0; i < getItemCount(); i++) {
            int page = i / getPageSize();
            int index = i % getPageSize();
            int left = getPaddingLeft() + (index % mColumns) * itemWidth - mOffsetX;
            int top = getPaddingTop() + (index / mColumns) * itemHeight - mOffsetY;
            if (mOrientation == HORIZONTAL) {
                left += page * pageWidth;
            } else {
                top += page * pageHeight;
            }
            // 只放可见的格子
            if (left + itemWidth <= 0 || left >= getWidth() || top + itemHeight <= 0 || top >= getHeight()) {
                continue;
            }
            View view = recycler.getViewForPosition(i);
            addView(view);
            view.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY));
            layoutDecorated(view, left, top, left + itemWidth, top + itemHeight);
        }
        recycler.clear();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, (getPageCount() - 1) * getPageWidth());
        int consumed = Math.max(-mOffsetX, Math.min(dx, max - mOffsetX));
        mOffsetX += consumed;
        fill(recycler);
        return consumed;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, (getPageCount() - 1) * getPageHeight());
        int consumed = Math.max(-mOffsetY, Math.min(dy, max - mOffsetY));
        mOffsetY += consumed;
        fill(recycler);
        return consumed;
    }

    @Nullable
    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        int[] distance = getSnapDistance(targetPosition);
        return new PointF(Integer.signum(distance[0]), Integer.signum(distance[1]));
    }
}
