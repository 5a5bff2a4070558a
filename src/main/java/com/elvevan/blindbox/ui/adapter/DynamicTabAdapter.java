/*
 * Drives a horizontal strip of string tabs that tracks one selected index. The selected title's
 * text grows and the others shrink, each through a short animation. Taps come back through the
 * adapter's own item-click listener, which asks the optional OnTabListener whether to switch,
 * while setSelectedPosition changes the selection from code. A data observer keeps the selected
 * index on a valid tab when items are removed.
 */
package com.elvevan.blindbox.ui.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppAdapter;
import com.hjq.base.BaseAdapter;

/**
 * 动态标签条适配器
 */
public class DynamicTabAdapter extends AppAdapter<String> implements BaseAdapter.OnItemClickListener {

    // 当前选中的位置
    private int mSelectedPosition = 0;
    // Tab 监听对象
    private OnTabListener mListener;

    public DynamicTabAdapter(@NonNull Context context ){
        this( context, true);
    }

    public DynamicTabAdapter(@NonNull Context context, boolean fixed ){
        super( context );
        setOnItemClickListener( this );
        registerAdapterDataObserver( new TabAdapterDataObserver());
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context ) {
        // Tabs are laid out in one horizontal row, not reversed.
        return new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    }

    @NonNull
    @Override
    public DynamicTabAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType ) {
        return new ViewHolder();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView ) {
        super.onAttachedToRecyclerView( recyclerView );
        // The default item animator is turned off so a rebound tab swaps its content directly; the
        // size change is animated by the holder instead.
        recyclerView.setItemAnimator( null );
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int selectedPosition ) {
        // Setting the current index again does nothing. Otherwise the old and the new position are
        // both notified so each rebinds and animates its text size; e.g. moving from 1 to 3
        // rebinds only tabs 1 and 3.
        if ( mSelectedPosition == selectedPosition ) return;
        notifyItemChanged( mSelectedPosition );
        mSelectedPosition = selectedPosition;
        notifyItemChanged( selectedPosition );
    }

    public void setOnTabListener(OnTabListener listener ) {
        mListener = listener;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position ) {
        // Without a listener every tap switches tabs; with one, the switch happens only when
        // onTabSelected returns true. Either way all rows are rebound, which the observer's empty
        // onChanged ignores.
        if ( mSelectedPosition == position ) return;
        if ( mListener == null ){
            mSelectedPosition = position;
            notifyDataSetChanged();
            return;
        }

        // 如果这个 Item 是可以被选中的才进行切换
        if ( mListener.onTabSelected( recyclerView, position )){
            mSelectedPosition = position;
            notifyDataSetChanged();
        }
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder
            implements ValueAnimator.AnimatorUpdateListener {

        private final TextView mTitleView;
        private final int mDefaultTextSize;
        private final int mSelectedTextSize;

        private ViewHolder(){
            super( R.layout.tab_item_dynamic);
            mTitleView = findViewById( R.id.tv_tab_dynamic_title );
            // Both sizes are dimension resources converted to pixels and truncated to int, which
            // is why text sizes are set in COMPLEX_UNIT_PX.
            mDefaultTextSize = (int) getResources().getDimension( R.dimen.sp_15 );
            mSelectedTextSize = (int) getResources().getDimension( R.dimen.sp_22 );
            mTitleView.setTextSize( TypedValue.COMPLEX_UNIT_PX, mDefaultTextSize );
        }

        @Override
        public void onBindView(int position ) {
            mTitleView.setText( getItem( position ));
            mTitleView.setSelected( mSelectedPosition == position );

            // getTextSize returns pixels. Comparing its truncated value with the stored sizes
            // tells whether this holder already shows the right size, so a recycled holder that is
            // already at its target size does not animate.
            int textSize = (int) mTitleView.getTextSize();

            if ( mSelectedPosition == position ){
                // 将文本大小从默认值变成选中值
                if ( textSize != mSelectedTextSize )
                    startAnimator( mDefaultTextSize, mSelectedTextSize );
            } else {
                // 将文本大小从选中值变成默认值
                if ( textSize != mDefaultTextSize )
                    startAnimator( mSelectedTextSize, mDefaultTextSize );
            }
        }

        /**
         * 启动属性动画
         *
         * @param startValue        当前开始值
         * @param endValue          当前结束值
         */
        private void startAnimator(int startValue, int endValue) {
            // The animation always runs between the two fixed sizes over 100 ms, not from the
            // current size.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(startValue, endValue);
            valueAnimator.addUpdateListener(this);
            valueAnimator.setDuration(100);
            valueAnimator.start();
        }

        /**
         * {@link ValueAnimator.AnimatorUpdateListener}
         */
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Each frame writes the animated int as a pixel size.
            mTitleView.setTextSize( TypedValue.COMPLEX_UNIT_PX,
                    (Integer) animation.getAnimatedValue());
        }
    }

    private final class TabAdapterDataObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {}

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount ) {}

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload ) {}

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount ) {}

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount ) {
            // If the removed range lies wholly before the selection, the index shifts back by the
            // count; e.g. selection 5 with items 2 and 3 removed becomes 3. If the selection
            // itself was removed, it moves to the removal's start index, clamped to the last
            // remaining tab and never below 0, and that tab is redrawn when any tabs remain. For
            // example, selection 2 with three items removed from 1, leaving 2 items, gives 1.
            // Removals after the selection leave it unchanged.
            if ( mSelectedPosition >= positionStart + itemCount ){
                mSelectedPosition -= itemCount;
            } else if ( mSelectedPosition >= positionStart ){
                mSelectedPosition = Math.max( 0, Math.min( positionStart, getItemCount() - 1 ));
                if ( getItemCount() > 0 ) notifyItemChanged( mSelectedPosition );
            }
        }
        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount ) {}
    }

    /**
     * Returning true lets the tapped tab become selected; false keeps the current selection.
     */
    public interface OnTabListener{

        /**
         * 当前某个 Tab 被选中
         */
        boolean onTabSelected(RecyclerView recyclerView, int position );
    }
}
