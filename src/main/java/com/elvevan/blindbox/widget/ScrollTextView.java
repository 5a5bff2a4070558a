/*
 * Cycles a list of lines through the text view, showing the next one every 3000 ms and wrapping
 * after the last. startScroll cancels any pending step before running the step again, so one chain
 * of posts runs at a time. stopScroll clears the flag that the step checks and removes the pending
 * callback.
 */
package com.elvevan.blindbox.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播文字：按顺序每隔几秒换一行（中奖播报）
 */
public class ScrollTextView extends AppCompatTextView {

    private static final long INTERVAL = 3000;

    private final List<String> mList = new ArrayList<>();
    private int mIndex;
    private boolean mScrolling;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (!mScrolling || mList.isEmpty()) {
                return;
            }
            setText(mList.get(mIndex % mList.size()));
            mIndex++;
            postDelayed(this, INTERVAL);
        }
    };

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setList(List<String> list) {
        mList.clear();
        mList.addAll(list);
        mIndex = 0;
    }

    public void startScroll() {
        stopScroll();
        mScrolling = true;
        mNext.run();
    }

    public void stopScroll() {
        mScrolling = false;
        removeCallbacks(mNext);
    }
}
