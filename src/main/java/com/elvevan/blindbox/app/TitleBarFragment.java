/*
 * Base fragment that owns a title bar and an optional immersive status bar. onViewCreated clears
 * the cached bar, lets the superclass build the view, then finds the bar lazily through
 * getTitleBar and registers this fragment as its listener. When isStatusBarEnabled returns true,
 * it applies the status bar config and lays the bar out under the status bar, and onResume applies
 * that config again. The ImmersionBar config comes from createStatusBarConfig once and is then
 * cached, so subclasses change behaviour by overriding isStatusBarEnabled, isStatusBarDarkFont or
 * createStatusBarConfig.
 */
package com.elvevan.blindbox.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvevan.blindbox.action.TitleBarAction;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;

/**
 *    desc   : 带标题栏的 Fragment 业务基类
 */
public abstract class TitleBarFragment<A extends AppActivity> extends AppFragment<A>
        implements TitleBarAction {

    /** 标题栏对象 */
    private TitleBar mTitleBar;
    /** 状态栏沉浸 */
    private ImmersionBar mImmersionBar;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // 视图重新创建时重新获取标题栏
        mTitleBar = null;
        // The cache is cleared before super runs, so the lookup below searches the new view tree
        // and never returns a bar from the destroyed one.
        super.onViewCreated(view, savedInstanceState);

        TitleBar titleBar = getTitleBar();
        // 设置标题栏点击监听
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(this);
        }

        // Listener registration happens whether or not immersion is on; only the status bar work
        // is gated.
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
            if (titleBar != null) {
                // 设置标题栏沉浸
                ImmersionBar.setTitleBar(this, titleBar);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isStatusBarEnabled()) {
            // 重新初始化状态栏
            getStatusBarConfig().init();
        }
    }

    /**
     * 是否在 Fragment 使用沉浸式
     */
    public boolean isStatusBarEnabled() {
        // Off by default, so neither onViewCreated nor onResume touches the status bar unless a
        // subclass returns true.
        return false;
    }

    /**
     * 获取状态栏沉浸的配置对象
     */
    @NonNull
    protected ImmersionBar getStatusBarConfig() {
        // Built on first use and reused afterwards; the field is never reset, so
        // createStatusBarConfig runs at most once per fragment instance.
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    /**
     * 初始化沉浸式
     */
    @NonNull
    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                // 默认状态栏字体颜色为黑色
                .statusBarDarkFont(isStatusBarDarkFont());
    }

    /**
     * 获取状态栏字体颜色
     */
    protected boolean isStatusBarDarkFont() {
        // 返回真表示黑色字体
        return getAttachActivity().isStatusBarDarkFont();
    }

    @Override
    @Nullable
    public TitleBar getTitleBar() {
        // Only a non-null result stays useful as a cache; a null lookup leaves the field null, so
        // the next call searches the view again.
        if (mTitleBar == null) {
            mTitleBar = obtainTitleBar((ViewGroup) getView());
        }
        return mTitleBar;
    }
}
