/*
 * Builds a tabbed pager of four child box fragments for the "mine" box screen. When the view is
 * set up, one instance of each fragment is created and listed in the same order as the title
 * array. The list and titles go to a pager adapter, and a sliding tab strip is bound to the same
 * pager so tabs and pages stay in step. The class also has a helper that spins a view without end
 * and empty animation-listener callbacks.
 */
package com.elvevan.blindbox.ui.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.animation.CustomRotateAnim;
import com.elvevan.blindbox.app.AppFragment;
import com.elvevan.blindbox.ui.activity.MineBoxActivity;
import com.elvevan.blindbox.ui.adapter.MineBoxAdapter;
import com.elvevan.blindbox.ui.adapter.MyPagerAdapter;
import com.elvevan.blindbox.ui.bean.MineBoxEntity;
import com.elvevan.blindbox.widget.CustomViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：我的~我创作的盲盒 fragment
 */
public class MineMakeBoxFragment extends AppFragment<MineBoxActivity> implements Animation.AnimationListener {
    private View headView;
    //盲盒数据列表
    private List<MineBoxEntity> mineBoxEntityList;
    private RecyclerView mine_make_rv;
    private MineBoxAdapter mineBoxAdapter;
    private TextView mine_box_make_tips_tv;
    private ImageView iv_box;
    private TextView tv_make_box;

    /**
     * 布局
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_make;
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Runs the animation from CustomRotateAnim.getCustomRotateAnim() on the view, one cycle every
     * 3000 ms at constant speed because of the linear interpolator. It repeats until the view's
     * animation is cleared.
     */
    private void showAnimation(View view) {
        CustomRotateAnim rotateAnim = CustomRotateAnim.getCustomRotateAnim();
        rotateAnim.setDuration(3000);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotateAnim);
    }

    private ActivesBoxFragment activesBoxFragment;
    private VideoBoxFragment videoBoxFragment;
    private DynamicBoxFragment dynamicBoxFragment;
    private UniverseBoxFragment universeBoxFragment;
    private SlidingTabLayout tlBottom;
    private CustomViewPager mainViewPager;
    private MyPagerAdapter myPagerAdapter;
    /**
     * Titles are matched to pages by index, so this order must stay the same as the order
     * fragments are added below: index 0 labels the first fragment added, index 3 the last.
     */
    private String[] mTitles = {"宇宙星球", "动态星球","约会星球","视频星球"};
    private ArrayList<Fragment> fragmentList;

    private void initViewPager() {
        tlBottom = (SlidingTabLayout) findViewById(R.id.tl_bottom);
        mainViewPager = (CustomViewPager) findViewById(R.id.mainViewPager);
        // Each null check creates and adds a fragment only if its field is still unset, so on the
        // first call all four are added in title order.
        fragmentList = new ArrayList<>();
                    //宇宙星球
                    if(universeBoxFragment ==null){
                        universeBoxFragment = new UniverseBoxFragment();
                        fragmentList.add(universeBoxFragment);
                    }
                    //动态星球
                    if(dynamicBoxFragment ==null){
                        dynamicBoxFragment = new DynamicBoxFragment();
                        fragmentList.add(dynamicBoxFragment);
                    }
                    //约会星球
                    if(activesBoxFragment==null){
                        activesBoxFragment = new ActivesBoxFragment();
                        fragmentList.add(activesBoxFragment);
                    }

        //视频星球
        if (videoBoxFragment == null){
            videoBoxFragment =new VideoBoxFragment();
            fragmentList.add(videoBoxFragment);
        }

        mainViewPager.setScanScroll(true);

        // The child fragment manager nests the pages under this fragment, so they are saved and
        // restored with it rather than with the host activity.
        myPagerAdapter = new MyPagerAdapter(getChildFragmentManager(), fragmentList, mTitles);
        mainViewPager.setAdapter(myPagerAdapter);
        // A limit of 2 keeps up to two pages on each side of the current one alive. On page 0,
        // pages 1 and 2 stay built, and page 3 is created only when the user gets near it.
        mainViewPager.setOffscreenPageLimit(2);
        tlBottom.setViewPager(mainViewPager, mTitles);
        // Tapping a tab moves the pager to the same index. Reselecting the current tab does
        // nothing.
        tlBottom.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mainViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        tlBottom.setIndicatorCornerRadius(2.0F);
        mainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Both the pager and the strip are set to the first page, so the view opens on the first
        // title.
        mainViewPager.setCurrentItem(0);
        tlBottom.setCurrentTab(0);

    }

    /**
     * 加载控件,初始化
     */
    @Override
    protected void initView() {
        initViewPager();
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
