/*
 * Horizontal tab bar showing one title per string item. mSelectedPosition is the only shared
 * state: clicks, setSelectedPosition and removal events change it, and each bind compares it with
 * the row's position. The matching title animates between the 15sp and 20sp dimensions over 100
 * ms. When an OnTabListener is set, a click is applied only if it returns true. The constructor
 * registers the adapter as its own click listener and adds an observer that moves the selection
 * when items are removed.
 */
package com.elvevan.blindbox.ui.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppAdapter;
import com.hjq.base.BaseAdapter;

/**
 *    desc   : 个人中心标签栏适配器
 */
public class PersonalCenterTabAdapter extends AppAdapter<String> implements BaseAdapter.OnItemClickListener {

    private OnTabListener mListener;

    /**
     * Starts at 0, so the first tab is selected before any click.
     */
    private int mSelectedPosition = 0;

    public PersonalCenterTabAdapter(Context context) {
        super(context);
        setOnItemClickListener(this);
        registerAdapterDataObserver(new TabAdapterDataObserver());
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        return new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // 禁用 RecyclerView 默认动画
        recyclerView.setItemAnimator(null);
    }

    /**
     * 获取选中的 Tab 索引
     */
    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * 设置选中的 Tab 索引
     */
    public void setSelectedPosition(int position) {
        if (mSelectedPosition == position) {
            return;
        }
        // Rebinds the old row before moving, so it animates back to the default size, then rebinds
        // the new row so it grows.
        notifyItemChanged(mSelectedPosition);
        mSelectedPosition = position;
        notifyItemChanged(mSelectedPosition);
    }

    public void setOnTabListener(OnTabListener listener) {
        mListener = listener;
    }

    /**
     * RecyclerView.ViewHolder
     */
    private final class ViewHolder extends AppAdapter<?>.ViewHolder implements ValueAnimator.AnimatorUpdateListener {

        /** 标题 View */
        private final TextView mTitleView;

        /**
         * Both sizes are pixel values from dimension resources, truncated to int so they compare
         * exactly with the int-cast current text size in onBindView.
         */
        private final int mDefaultTextSize;

        private final int mSelectedTextSize;

        private ViewHolder() {
            super(R.layout.tab_item_personal_center);
            mTitleView = findViewById(R.id.tv_tab_personal_center_title);
            mDefaultTextSize = (int) getResources().getDimension(R.dimen.sp_15);
            mSelectedTextSize = (int) getResources().getDimension(R.dimen.sp_20);
            // Every title starts at the default size, so the first bind of the selected row
            // animates it up.
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultTextSize);
        }

        @Override
        public void onBindView(int position) {
            mTitleView.setText(getItem(position));
            mTitleView.setSelected(mSelectedPosition == position);

            // The current size decides whether to animate. A row already at its target size is
            // left alone, so repeated rebinds do not restart the animation.
            int textSize = (int) mTitleView.getTextSize();

            // 执行动画
            if (mSelectedPosition == position) {
                if (textSize != mSelectedTextSize) {
                    startAnimator(mDefaultTextSize, mSelectedTextSize);
                }
            } else if (textSize != mDefaultTextSize) {
                startAnimator(mSelectedTextSize, mDefaultTextSize);

            }
        }

        /**
         * 开启动画
         */
        private void startAnimator(int defaultTextSize, int selectedTextSize) {
            // The arguments are the start and end sizes. Over 100 ms the animator steps through
            // the int pixel values between them, and onAnimationUpdate applies each one.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(defaultTextSize, selectedTextSize);
            valueAnimator.addUpdateListener(this);
            valueAnimator.setDuration(100);
            valueAnimator.start();
        }

        /**
         * {@link ValueAnimator.AnimatorUpdateListener}
         */
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Integer) animation.getAnimatedValue());
        }
    }

    private final class TabAdapterDataObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {}

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {}

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            // A selection after the removed range moves back by itemCount. For example,
            // removing 2 items at position 1 moves a selection of 4 to 2. A removed selection
            // moves to the row now at positionStart, or to the last row.
            int selected = getSelectedPosition();
            if (selected >= positionStart + itemCount) {
                setSelectedPosition(selected - itemCount);
            } else if (selected >= positionStart) {
                // For example, removing 2 items at position 3 from 5 tabs with 4 selected leaves 3
                // tabs, so min(3, 2) selects 2. With no tabs left the value becomes 0 and nothing
                // is rebound.
                mSelectedPosition = Math.max(0, Math.min(positionStart, getItemCount() - 1));
                if (getItemCount() > 0) {
                    notifyItemChanged(mSelectedPosition);
                }
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {}

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {}

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {}
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        if (mSelectedPosition == position) {
            return;
        }

        // Without a listener any tapped tab becomes selected, and notifyDataSetChanged rebinds
        // every row so the old tab shrinks and the new one grows.
        if (mListener == null) {
            mSelectedPosition = position;
            notifyDataSetChanged();
            return;
        }

        // A listener that returns false vetoes the change, leaving the selection and every row as
        // they were.
        if (mListener.onTabSelected(recyclerView, position)) {
            mSelectedPosition = position;
            notifyDataSetChanged();
        }
    }

    /**
     * Lets the owner accept or reject a tab change; returning true commits the new selection.
     */
    public interface OnTabListener {

        /**
         * 当 Tab 被选中
         */
        boolean onTabSelected(RecyclerView recyclerView, int position);
    }
}
