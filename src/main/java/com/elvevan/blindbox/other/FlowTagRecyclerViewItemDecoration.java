/*
 * Item decoration that adds a fixed right and bottom gap to every item of a tag RecyclerView.
 */
package com.elvevan.blindbox.other;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 流式标签列表的间距：每个标签右边和下边各留 space（px）
 */
public class FlowTagRecyclerViewItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public FlowTagRecyclerViewItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Left and top stay 0, so the first column and first row sit flush against the list edge.
        outRect.right = mSpace;
        outRect.bottom = mSpace;
    }
}
