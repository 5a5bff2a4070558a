/*
 * Lays out items as full-width pages of rows by columns, placed side by side horizontally. One
 * horizontal offset, mOffsetX, is shared by layout, scrolling and snapping. fill recomputes every
 * cell position from that offset and attaches only the cells that overlap the visible width.
 * scrollHorizontallyBy keeps the offset between the first and last page. getCurrentPage,
 * getSnapDistance and findSnapView expose the page arithmetic to PagerGridSnapHelper.
 */
package com.elvevan.blindbox.manager;

import android.graphics.PointF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 分页网格布局：每页 rows 行 columns 列，一页占满整个列表，按页横向排列（调用处都是横向）
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    private final int mRows;
    private final int mColumns;
    /** 已滚动的距离 */
    private int mOffsetX;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        mRows = rows;
        mColumns = columns;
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
        // Only an unfixed height is derived. Item 0 is measured at one column's width: width 1080
        // with no padding and 4 columns gives 270. A 200-tall item with 2 rows wants 400, capped
        // by an AT_MOST limit. EXACTLY mode or an empty list keeps the given height.
        if (heightMode != View.MeasureSpec.EXACTLY && state.getItemCount() > 0) {
            View view = recycler.getViewForPosition(0);
            int itemWidth = (width - getPaddingLeft() - getPaddingRight()) / mColumns;
            view.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int wanted = getPaddingTop() + getPaddingBottom() + view.getMeasuredHeight() * mRows;
            // Returns the probe view to the recycler so the layout pass can reuse it.
            recycler.recycleView(view);
            height = heightMode == View.MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    private int getPageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public int getPageSize() {
        return mRows * mColumns;
    }

    public int getPageCount() {
        // Ceiling division: 9 items on 2 by 4 pages gives (9 + 7) / 8 = 2 pages.
        return (getItemCount() + getPageSize() - 1) / getPageSize();
    }

    /** 当前最靠近的页 */
    public int getCurrentPage() {
        // Rounds to the nearest page: with a 1000 pixel page, an offset of 1499 gives page 1 and
        // 1500 gives page 2.
        return getPageWidth() <= 0 ? 0 : Math.round((float) mOffsetX / getPageWidth());
    }

    /** 从当前位置滚到 position 所在页还需的距离 */
    int[] getSnapDistance(int position) {
        // Targets the start of the item's page: position 10 with 8 per page is page 1, so at
        // offset 300 with 1000 pixel pages it returns 700, and negative values scroll back.
        int page = position / getPageSize();
        return new int[]{page * getPageWidth() - mOffsetX, 0};
    }

    /** 当前页的第一个子 View */
    @Nullable
    View findSnapView() {
        // Only the first cell of the current page counts; if that cell is not attached, null is
        // returned and there is no view to snap to.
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
        // With no items every view is recycled and the offset resets, so a later refill starts at
        // page 0.
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            mOffsetX = 0;
            return;
        }
        // 数据变少时把偏移收回到最后一页以内
        mOffsetX = Math.min(mOffsetX, Math.max(0, (getPageCount() - 1) * getPageWidth()));
        fill(recycler);
    }

    private void fill(RecyclerView.Recycler recycler) {
        // Each pass scraps all attached views and lays out from scratch; the loop visits every
        // item and skips off-screen ones by arithmetic.
        detachAndScrapAttachedViews(recycler);
        int pageWidth = getPageWidth();
        int itemWidth = pageWidth / mColumns;
        // Cell sizes use integer division, so leftover pixels stay unused at the page edge: 1080 /
        // 7 gives 154 with 2 pixels left over.
        int itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / mRows;
        for (int i = 0; i < getItemCount(); i++) {
            int page = i / getPageSize();
            int index = i % getPageSize();
            // Example: with 2 rows by 4 columns, 270 pixel cells and 1080 pixel pages, item 13 is
            // on page 1 at index 5, which is column 1 and row 1, so left is 1080 + 270 = 1350 at
            // zero offset and padding.
            int left = getPaddingLeft() + page * pageWidth + (index % mColumns) * itemWidth - mOffsetX;
            int top = getPaddingTop() + (index / mColumns) * itemHeight;
            // 只放可见的格子
            if (left + itemWidth <= 0 || left >= getWidth()) {
                continue;
            }
            View view = recycler.getViewForPosition(i);
            addView(view);
            view.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY));
            layoutDecorated(view, left, top, left + itemWidth, top + itemHeight);
        }
        // Discards the scrap left from the detach step that this pass did not reuse.
        recycler.clear();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, (getPageCount() - 1) * getPageWidth());
        // Limits the move so the offset stays in 0 to max: at offset 900 with max 1000, a dx of
        // 300 consumes only 100, and returning less than dx tells RecyclerView the edge was
        // reached.
        int consumed = Math.max(-mOffsetX, Math.min(dx, max - mOffsetX));
        mOffsetX += consumed;
        fill(recycler);
        return consumed;
    }

    @Nullable
    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // Only the sign matters to the smooth scroller: -1, 0 or 1 horizontally toward the
        // target's page.
        return new PointF(Integer.signum(getSnapDistance(targetPosition)[0]), 0);
    }
}
