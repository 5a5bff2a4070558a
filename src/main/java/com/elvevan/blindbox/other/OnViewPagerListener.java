package com.elvevan.blindbox.other;

/**
 * Page callbacks: setup done, a page released (isNext gives direction), a page selected.
 */
public interface OnViewPagerListener {
    /**
     * 初始化完成
     */
    void onInitComplete();

    /**
     * 释放的监听
     *
     * @param isNext   是否是下一个
     * @param position 位置
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * 选中的监听以及判断是否滑动到底部
     *
     * @param position     位置
     * @param isBottom     是否滑动到底部
     */
    void onPageSelected(int position, boolean isBottom);
}
