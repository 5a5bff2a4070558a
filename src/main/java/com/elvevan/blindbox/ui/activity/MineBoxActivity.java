/*
 * Screen with two swipeable tabs, one for the boxes the user opened and one for the boxes the user
 * made, each shown as a fragment in a pager. The tab strip and the pager drive each other: picking
 * a tab moves the pager, and a page change enlarges and bolds the selected title while the others
 * return to normal size.
 */
package com.elvevan.blindbox.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.ui.adapter.MyPagerAdapter;
import com.elvevan.blindbox.ui.fragment.MineMakeBoxFragment;
import com.elvevan.blindbox.ui.fragment.MineOpenBoxFragment;
import com.elvevan.blindbox.widget.CustomViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class MineBoxActivity extends AppActivity {

    /**
     * Tab titles, in the same order as the fragments in fragmentList; the page listener loops over
     * this array, so both must have the same length.
     */
    private String[] mTitles = {"我开的星球", "我做的星球"};
    private SlidingTabLayout tlBottom;
    private CustomViewPager mainViewPager;
    private ArrayList<Fragment> fragmentList;
    private MyPagerAdapter myPagerAdapter;
    private MineOpenBoxFragment mineOpenBoxFragment;
    private MineMakeBoxFragment mineMakeBoxFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_box;
    }

    @Override
    protected void initView() {

        tlBottom = findViewById(R.id.tl_bottom);
        mainViewPager = findViewById(R.id.mainViewPager);

        fragmentList = new ArrayList<>();
        // Both fields are still null when initView runs, so both fragments are created and added,
        // opened first and made second.
        if (mineOpenBoxFragment == null) {
            mineOpenBoxFragment = new MineOpenBoxFragment();
            fragmentList.add(mineOpenBoxFragment);
        }
        if (mineMakeBoxFragment == null) {
            mineMakeBoxFragment = new MineMakeBoxFragment();
            fragmentList.add(mineMakeBoxFragment);
        }
        mainViewPager.setScanScroll(true);
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentList, mTitles);
        mainViewPager.setAdapter(myPagerAdapter);
        // A limit of 2 keeps both pages alive while the other is shown, so switching tabs does not
        // recreate either fragment.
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
        // The first title gets the selected style, size 20 and bold, here so it looks selected
        // from the start; after that, onPageSelected does the styling.
        tlBottom.getTitleView(0).setTextSize(20);
        tlBottom.getTitleView(0).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tlBottom.setIndicatorCornerRadius(2);
        mainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {

                // The selected title becomes size 20 and bold, and every other title size 16 and
                // normal; for example, choosing page 1 shrinks title 0 back to 16.
                for (int i = 0; i < mTitles.length; i++) {
                    if (i == position) {
                        tlBottom.getTitleView(i).setTextSize(20);
                        tlBottom.getTitleView(i).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        tlBottom.getTitleView(i).setTextSize(16);
                        tlBottom.getTitleView(i).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mainViewPager.setCurrentItem(0);
        tlBottom.setCurrentTab(0);
    }

    @Override
    protected void initData() {

    }
}
