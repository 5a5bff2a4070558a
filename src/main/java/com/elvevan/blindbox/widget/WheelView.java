/*
 * A vertical scroll picker that shows offset*2+1 rows of fixed height. Offset blank rows pad each
 * end so that the first and last items can sit in the middle row. Each setter rebuilds the rows
 * through refresh, which also re-applies the highlight. setSeletion records the index, scrolls so
 * that item sits in the middle row, recolours the rows and notifies the listener. Releasing a
 * touch snaps to the nearest item by dividing the scroll position by the row height, and tapping a
 * row selects it too.
 */
package com.elvevan.blindbox.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 滚轮选择器：上下各留 offset 个空行，停在中间的一项为选中项（点按某项也可选中）
 */
public class WheelView extends ScrollView {

    /** 每项的高度（dp） */
    private static final int ITEM_HEIGHT_DP = 40;

    private final LinearLayout mContainer;
    private final List<String> mItems = new ArrayList<>();
    private int mOffset = 1;
    /**
     * An index into mItems, not into the container's children; the matching child is at
     * mSelectedIndex + mOffset.
     */
    private int mSelectedIndex;
    private String mType = "";
    private OnWheelViewListener mListener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mContainer);
    }

    public void setOffset(int offset) {
        mOffset = offset;
        refresh();
    }

    public void setItems(List<String> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        refresh();
    }

    /** 单位，跟在每项文字后显示 */
    public void setType(String type) {
        mType = type == null ? "" : type;
        refresh();
    }

    /**
     * Out-of-range indices return without notifying. In range, the listener is called even when
     * the index equals the current selection.
     */
    public void setSeletion(int index) {
        if (index < 0 || index >= mItems.size()) {
            return;
        }
        mSelectedIndex = index;
        // With offset blank rows above, scrolling to index * height puts that item in the middle
        // row; for example, index 2 with 40 dp rows scrolls to 80 dp.
        post(() -> smoothScrollTo(0, index * itemHeight()));
        highlight();
        if (mListener != null) {
            mListener.onSelected(index, mItems.get(index));
        }
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        mListener = listener;
    }

    private int itemHeight() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
                getResources().getDisplayMetrics());
    }

    private void refresh() {
        mContainer.removeAllViews();
        for (int i = 0; i < mOffset; i++) {
            mContainer.addView(createItem(""));
        }
        for (int i = 0; i < mItems.size(); i++) {
            TextView view = createItem(mItems.get(i) + mType);
            int index = i;
            view.setOnClickListener(v -> setSeletion(index));
            mContainer.addView(view);
        }
        for (int i = 0; i < mOffset; i++) {
            mContainer.addView(createItem(""));
        }
        // With the default offset of 1 this is three rows, or 120 dp.
        setMinimumHeight(itemHeight() * (mOffset * 2 + 1));
        highlight();
    }

    private TextView createItem(String text) {
        TextView view = new TextView(getContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight()));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setText(text);
        return view;
    }

    private void highlight() {
        for (int i = 0; i < mItems.size(); i++) {
            // The children begin with mOffset blank rows, so item i is child i + mOffset.
            TextView view = (TextView) mContainer.getChildAt(i + mOffset);
            view.setTextColor(i == mSelectedIndex ? Color.BLACK : Color.GRAY);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 只显示 offset * 2 + 1 行
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight() * (mOffset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP && !mItems.isEmpty()) {
            // 松手后停到最近的一项
            int index = Math.max(0, Math.min(mItems.size() - 1, Math.round(getScrollY() / (float) itemHeight())));
            if (index != mSelectedIndex) {
                setSeletion(index);
            } else {
                post(() -> smoothScrollTo(0, index * itemHeight()));
            }
        }
        return handled;
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }
}
