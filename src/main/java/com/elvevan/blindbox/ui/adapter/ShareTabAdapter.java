/*
 * Horizontal tab strip over String titles that tracks one selected position, starting at 0. A tap
 * goes through onItemClick, which asks the optional OnTabListener whether to switch.
 * setSelectedPosition then redraws only the old and new tabs, and onBindView colors each title by
 * comparing its position with the selection.
 */
package com.elvevan.blindbox.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppAdapter;
import com.hjq.base.BaseAdapter;

/**
 *    desc   : 分享页的分页标签（横向），选中项高亮
 */
public final class ShareTabAdapter extends AppAdapter<String> implements BaseAdapter.OnItemClickListener {

    private int mSelectedPosition = 0;
    private OnTabListener mListener;

    public ShareTabAdapter(Context context) {
        super(context);
        setOnItemClickListener(this);
    }

    /**
     * Only the two affected rows are redrawn: moving from 0 to 2 refreshes rows 0 and 2. The
     * listener is not consulted on this path.
     */
    public void setSelectedPosition(int position) {
        if (mSelectedPosition == position) {
            return;
        }
        notifyItemChanged(mSelectedPosition);
        mSelectedPosition = position;
        notifyItemChanged(position);
    }

    public void setOnTabListener(OnTabListener listener) {
        mListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // A layout manager set by the caller is kept; only a missing one is replaced with a
        // horizontal linear one.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // A tap on the tab that is already selected neither calls the listener nor changes
        // anything.
        if (mSelectedPosition == position) {
            return;
        }
        // 监听器返回 true 才切换选中项
        if (mListener == null || mListener.onTabSelected(recyclerView, position)) {
            // With no listener set, every tap switches tabs; a listener that returns false keeps
            // the old tab highlighted.
            setSelectedPosition(position);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final TextView mTitleView = findViewById(R.id.tv_share_tab_title);

        private ViewHolder() {
            super(R.layout.share_tab_item);
        }

        @Override
        public void onBindView(int position) {
            mTitleView.setText(getItem(position));
            // The selected state lets state-aware drawables in the layout react, and the text
            // color is set on every bind, so a recycled row never keeps a stale color.
            mTitleView.setSelected(mSelectedPosition == position);
            mTitleView.setTextColor(ContextCompat.getColor(getContext(),
                    mSelectedPosition == position ? R.color.color_d379fd : R.color.color_999999));
        }
    }

    public interface OnTabListener {

        /** 标签被选中，返回 true 表示切换 */
        boolean onTabSelected(RecyclerView recyclerView, int position);
    }
}
