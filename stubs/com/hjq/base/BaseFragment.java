/*
 * Inflates getLayoutId() when it is positive, runs initView once the view exists, and calls
 * initData through initFragment only on the first onResume after each view creation; onDestroyView
 * clears the root view, resets that flag and removes this fragment's pending HandlerAction tasks.
 */
package com.hjq.base;

// Stand-in for the AndroidProject template's base library (com.hjq.base), not served by any registry:
// a small working replacement written from this app's calls.

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hjq.base.action.ActivityAction;
import com.hjq.base.action.BundleAction;
import com.hjq.base.action.ClickAction;
import com.hjq.base.action.HandlerAction;

/**
 *    desc   : Fragment 技术基类：布局 → initView → initData（首次 onResume 时）
 */
public abstract class BaseFragment<A extends BaseActivity> extends Fragment
        implements ActivityAction, ClickAction, HandlerAction, BundleAction {

    /** Activity 对象 */
    private A mActivity;
    /** 根布局 */
    private View mRootView;
    /** 当前是否加载过 */
    private boolean mLoading;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (A) requireActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mLoading = false;
        if (getLayoutId() > 0) {
            return inflater.inflate(getLayoutId(), container, false);
        }
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRootView = view;
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mLoading) {
            mLoading = true;
            initFragment();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLoading = false;
        mRootView = null;
        removeCallbacks();
    }

    protected void initFragment() {
        initData();
    }

    @Override
    public View getView() {
        return mRootView;
    }

    /** 获取绑定的 Activity，防止出现 getActivity 为空 */
    public A getAttachActivity() {
        return mActivity;
    }

    /** 获取布局 ID */
    protected abstract int getLayoutId();

    /** 初始化控件 */
    protected abstract void initView();

    /** 初始化数据 */
    protected abstract void initData();

    @SuppressWarnings("unchecked")
    @Override
    public <V extends View> V findViewById(int id) {
        return mRootView == null ? null : (V) mRootView.findViewById(id);
    }

    @Override
    public Context getContext() {
        return mActivity != null ? mActivity : super.getContext();
    }

    @Nullable
    @Override
    public Bundle getBundle() {
        return getArguments();
    }

    @Override
    public void startActivity(Class<? extends android.app.Activity> clazz) {
        startActivity(new android.content.Intent(getContext(), clazz));
    }
}
