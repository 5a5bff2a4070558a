/*
 * Builds a PopupWindow of text rows from any list of objects and places it at an anchor view. The
 * builder only stores settings, and showAtLocation creates a fresh layout and window on each call.
 * A row tap dismisses the window and reports the row to OnListener.
 */
package com.elvevan.blindbox.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 列表弹窗：点一项回调并关闭
 */
public final class ListPopup {

    public static final class Builder {

        private final Context mContext;
        private final List<Object> mList = new ArrayList<>();
        private int mGravity = Gravity.CENTER;
        private int mXOffset;
        @SuppressWarnings("rawtypes")
        private OnListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setList(List<?> data) {
            mList.clear();
            // The elements are copied into the builder's own list, so later changes to the
            // caller's list are not seen. A null argument throws from addAll.
            mList.addAll(data);
            return this;
        }

        public Builder setGravity(int gravity) {
            mGravity = gravity;
            return this;
        }

        @SuppressWarnings("rawtypes")
        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setXOffset(int offset) {
            mXOffset = offset;
            return this;
        }

        /** 显示在 anchor 上方 */
        @SuppressWarnings("unchecked")
        public PopupWindow showAtLocation(View anchor) {
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(Color.WHITE);
            PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            // Converts 10 dp to pixels for the screen density, giving 30 px at density 3. Rows get
            // twice that padding on the left and right.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    mContext.getResources().getDisplayMetrics());
            for (int i = 0; i < mList.size(); i++) {
                int position = i;
                TextView item = new TextView(mContext);
                // String.valueOf shows each item's toString, or "null" for a null element.
                item.setText(String.valueOf(mList.get(i)));
                item.setTextColor(Color.BLACK);
                // mGravity only aligns the text inside each row and is centered by default. It
                // does not place the popup.
                item.setGravity(mGravity);
                item.setPadding(padding * 2, padding, padding * 2, padding);
                item.setOnClickListener(v -> {
                    popup.dismiss();
                    if (mListener != null) {
                        // position is a per-iteration copy, so each row reports its own index.
                        // mList and mListener are read at tap time, so changing them after showing
                        // changes what gets reported.
                        mListener.onSelected(popup, position, mList.get(position));
                    }
                });
                layout.addView(item);
            }
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // With NO_GRAVITY the coordinates give the popup's top-left corner on screen: the
            // anchor's left edge shifted left by mXOffset, and the anchor's top edge.
            popup.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - mXOffset, location[1]);
            return popup;
        }
    }

    public interface OnListener<T> {

        /** 选中第 position 项 */
        void onSelected(PopupWindow popupWindow, int position, T t);
    }
}
