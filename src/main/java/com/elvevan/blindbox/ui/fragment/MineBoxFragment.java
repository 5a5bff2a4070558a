/*
 * Hosts a single-page pager under a sliding tab bar, showing MineMakeBoxFragment under the one
 * title in mTitles. Tab bar and pager are wired both ways: tapping a tab moves the pager, and a
 * page change listener resizes the titles. The selected title gets size 20 and the rest 15, all in
 * normal weight. The status bar setting is the inverse of the base class's.
 */
package com.elvevan.blindbox.ui.fragment;

import android.graphics.Typeface;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.TitleBarFragment;
import com.elvevan.blindbox.ui.activity.HomeActivity;
import com.elvevan.blindbox.ui.adapter.MyPagerAdapter;
import com.elvevan.blindbox.widget.CustomViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class MineBoxFragment extends TitleBarFragment<HomeActivity> {

    private SlidingTabLayout tlBottom;

    /**
     * One title, matching the one page added in initView; both the tab bar and the page listener
     * take their counts from this array.
     */
    private String[] mTitles = {"我的星球"};
    private CustomViewPager mainViewPager;
    private ArrayList<Fragment> fragmentList;
    private MyPagerAdapter myPagerAdapter;
    private MineMakeBoxFragment mineMakeBoxFragment;
    private MineOpenBoxFragment mineOpenBoxFragment;

    public static MineBoxFragment newInstance() {
        return new MineBoxFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_box;
    }

    @Override
    protected void initView() {
        tlBottom = findViewById(R.id.tl_bottom);
        mainViewPager = findViewById(R.id.mainViewPager);
        fragmentList = new ArrayList<>();
        // Reuses the page fragment if it already exists, while the page list itself is rebuilt and
        // refilled on each initView call.
        if (mineMakeBoxFragment == null) {
            mineMakeBoxFragment = new MineMakeBoxFragment();
        }
        fragmentList.add(mineMakeBoxFragment);

        mainViewPager.setScanScroll(true);
        myPagerAdapter = new MyPagerAdapter(getChildFragmentManager(), fragmentList, mTitles);
        mainViewPager.setAdapter(myPagerAdapter);
        // A limit of 2 is above the single page count, so the page is never dropped.
        mainViewPager.setOffscreenPageLimit(2);
        tlBottom.setViewPager(mainViewPager, mTitles);

        tlBottom.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mainViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // The first title is styled by hand here, since the page change listener only reacts to
        // later selections.
        tlBottom.getTitleView(0).setTextSize(20);
        tlBottom.getTitleView(0).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tlBottom.setIndicatorCornerRadius(2);
        mainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With one title the loop only reaches position 0 and sets size 20; the size-15
                // branch matters only if more titles are added.
                for (int i = 0; i < mTitles.length; i++) {
                    if (i == position) {
                        tlBottom.getTitleView(i).setTextSize(20);
                        tlBottom.getTitleView(i).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    } else {
                        tlBottom.getTitleView(i).setTextSize(15);
                        tlBottom.getTitleView(i).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mainViewPager.setCurrentItem(0);
        tlBottom.setCurrentTab(0);


    }

    @Override
    protected void initData() {
    }


    /**
     * Inverts the base class's answer, so the status bar handling here is the opposite of the
     * default.
     */
    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled();
    }
}
