/*
 * Shows two level pages, wealth and charm, as LevelFragment instances in a ViewPager linked to a
 * SlidingTabLayout. All of it is built in initView: the fragment list, the adapter that pairs the
 * list with mTitles, and a page listener that swaps the header background and restyles the tab
 * titles. The selected tab's title is 16 and bold and the other is 13 and normal. The first tab's
 * styling is applied directly, before the listener is attached.
 */
package com.elvevan.blindbox.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.ui.adapter.MyPagerAdapter;
import com.elvevan.blindbox.ui.fragment.LevelFragment;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

public class MineLevelActivity extends AppActivity {

    private AppCompatImageView iv_me_grade_top;
    private SlidingTabLayout tl_bottom;
    private ViewPager vp_me_grade_pager;

    private ArrayList<Fragment> fragments;
    private MyPagerAdapter myPagerAdapter;
    /**
     * Tab titles. Their order must match the fragments list, wealth first and charm second, and
     * their count bounds the restyling loop.
     */
    private String[] mTitles = {"财富级别", "魅力级别"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_level;
    }

    @Override
    protected void initView() {
        iv_me_grade_top = (AppCompatImageView) findViewById(R.id.iv_me_grade_top);
        tl_bottom = (SlidingTabLayout) findViewById(R.id.tl_bottom);
        vp_me_grade_pager = (ViewPager) findViewById(R.id.vp_me_grade_pager);
        fragments = new ArrayList<>();
        LevelFragment wealth=LevelFragment.getInstance("wealth");
        LevelFragment charm=LevelFragment.getInstance("charm");
        fragments.add(wealth);
        fragments.add(charm);
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragments, mTitles);
        vp_me_grade_pager.setAdapter(myPagerAdapter);
        // A limit of 2 covers both pages, so neither fragment is destroyed while the user swipes
        // between them.
        vp_me_grade_pager.setOffscreenPageLimit(2);
        tl_bottom.setViewPager(vp_me_grade_pager, mTitles);
        tl_bottom.getTitleView(0).setTextSize(16);
        tl_bottom.getTitleView(0).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tl_bottom.setIndicatorCornerRadius(2f);
        vp_me_grade_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 is treated as the charm page, which holds only because
                // there are exactly two pages.
                if (position == 0) {
                    iv_me_grade_top.setBackgroundResource(R.mipmap.my_grade_wealth_bg);
                } else {
                    iv_me_grade_top.setBackgroundResource(R.mipmap.my_grade_charm_bg);
                }
                // Every title is restyled, not just the old and new ones. For example, position 1
                // gives title 1 size 16 bold and title 0 size 13 normal.
                for (int i = 0; i < mTitles.length; i++) {
                    if (i == position) {
                        tl_bottom.getTitleView(i).setTextSize(16);
                        tl_bottom.getTitleView(i).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }else{
                        tl_bottom.getTitleView(i).setTextSize(13);
                        tl_bottom.getTitleView(i).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                }
            }
            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        vp_me_grade_pager.setCurrentItem(0);
        tl_bottom.setCurrentTab(0);

    }

    @Override
    protected void initData() {

    }
}
