/*
 * Snap helper that works only with PagerGridLayoutManager and hands the page arithmetic to it.
 * With any other layout manager it reports no distance, no snap view and no target. When a scroll
 * settles it aligns to the first cell of the nearest page. A fling moves one page in the fling
 * direction, clamped to the first and last page.
 */
package com.elvevan.blindbox.manager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * 配合 PagerGridLayoutManager 整页对齐：松手后停在最近的一页，快速滑动翻到前 / 后一页
 */
public class PagerGridSnapHelper extends SnapHelper {

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return new int[]{0, 0};
        }
        return ((PagerGridLayoutManager) layoutManager).getSnapDistance(layoutManager.getPosition(targetView));
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return null;
        }
        return ((PagerGridLayoutManager) layoutManager).findSnapView();
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // An empty list has no page to target.
        if (!(layoutManager instanceof PagerGridLayoutManager) || layoutManager.getItemCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        // PagerGridLayoutManager always reports horizontal scrolling, so velocityX is the value
        // taken here.
        int velocity = manager.canScrollHorizontally() ? velocityX : velocityY;
        // Any nonzero velocity moves exactly one page: from page 2, a negative velocity targets
        // page 1, and the returned position is page times page size, which is 8 for 2 by 4 pages.
        int page = manager.getCurrentPage() + Integer.signum(velocity);
        page = Math.max(0, Math.min(page, manager.getPageCount() - 1));
        return page * manager.getPageSize();
    }
}
