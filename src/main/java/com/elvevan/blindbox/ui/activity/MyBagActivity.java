/*
 * Shows a backpack screen with three tabs, each backed by a fragment. initView builds a pager
 * adapter with the head-wear, mount and gift fragments in that order, sets it on the ViewPager and
 * then links the TabLayout to the pager.
 */
package com.elvevan.blindbox.ui.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.app.AppFragment;
import com.elvevan.blindbox.ui.fragment.BagCarFragment;
import com.elvevan.blindbox.ui.fragment.BagGiftFragment;
import com.elvevan.blindbox.ui.fragment.BagHeadFragment;
import com.google.android.material.tabs.TabLayout;
import com.hjq.base.FragmentPagerAdapter;

/**
 * 我的背包
 *
 */
public class MyBagActivity extends AppActivity {

    private TabLayout tl_dress_up_mall_tab;
    private ViewPager vp_dress_up_mall_pager;
    private FragmentPagerAdapter<AppFragment> fragmentPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_bag;
    }

    @Override
    protected void initView() {
        tl_dress_up_mall_tab = findViewById(R.id.tl_dress_up_mall_tab);
        vp_dress_up_mall_pager = findViewById(R.id.vp_dress_up_mall_pager);
        fragmentPagerAdapter = new FragmentPagerAdapter<>(this);
        // Fragments are added in tab order, and the title given with each becomes the label of its
        // tab.
        fragmentPagerAdapter.addFragment(BagHeadFragment.getInstance(), "头饰");
        fragmentPagerAdapter.addFragment(BagCarFragment.getInstance(), "坐骑");
        fragmentPagerAdapter.addFragment(BagGiftFragment.getInstance(), "礼物");
        // The adapter is set before the TabLayout is linked, so the tabs can take their titles
        // from it.
        vp_dress_up_mall_pager.setAdapter(fragmentPagerAdapter);
        tl_dress_up_mall_tab.setupWithViewPager(vp_dress_up_mall_pager);

    }

    @Override
    protected void initData() {

    }

}
