/*
 * Shows the store screen: a tabbed pager with one fragment listed under mounts and one under
 * headwear, above the user's avatar drawn as a circle. initView wires the views, the adapter and
 * the tabs, and the right-click handler opens the bag screen.
 */
package com.elvevan.blindbox.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.app.AppFragment;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.fragment.StoreCarFragment;
import com.elvevan.blindbox.ui.fragment.StoreHeadFragment;
import com.google.android.material.tabs.TabLayout;
import com.hjq.base.FragmentPagerAdapter;
import com.opensource.svgaplayer.SVGAImageView;

//商城
public class StoreActivity extends AppActivity {


    private AppCompatImageView iv_dress_up_mall_avatar;
    private SVGAImageView iv_dress_up_mall_svga_head;
    private TabLayout tl_dress_up_mall_tab;
    private ViewPager vp_dress_up_mall_pager;
    /**
     * Holds the two store fragments in tab order; the ViewPager reads its pages from it, and the
     * TabLayout reads them through the ViewPager.
     */
    private FragmentPagerAdapter<AppFragment> fragmentPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store;
    }

    @Override
    protected void initView() {
        iv_dress_up_mall_avatar = findViewById(R.id.iv_dress_up_mall_avatar);
        iv_dress_up_mall_svga_head = findViewById(R.id.iv_dress_up_mall_svga_head);
        tl_dress_up_mall_tab = findViewById(R.id.tl_dress_up_mall_tab);
        vp_dress_up_mall_pager = findViewById(R.id.vp_dress_up_mall_pager);

        fragmentPagerAdapter = new FragmentPagerAdapter<>(this);
        // Page order follows the addFragment calls, so the mounts page is index 0 and the headwear
        // page is index 1.
        fragmentPagerAdapter.addFragment(StoreCarFragment.getInstance(), "坐骑");
        fragmentPagerAdapter.addFragment(StoreHeadFragment.getInstance(), "头饰");
        vp_dress_up_mall_pager.setAdapter(fragmentPagerAdapter);

        // setupWithViewPager creates one tab per adapter page and keeps tab selection and swiping
        // in step.
        tl_dress_up_mall_tab.setupWithViewPager(vp_dress_up_mall_pager);
        // The avatar source comes from SpConfigUtils.getAvatar, and Glide crops it to a circle
        // before showing it.
        GlideApp.with(this)
                .load(SpConfigUtils.getAvatar())
                .circleCrop()
                .into(iv_dress_up_mall_avatar);
    }

    @Override
    protected void initData() {

    }

    /**
     * Opens MyBagActivity without passing any data.
     */
    @Override
    public void onRightClick(View view) {
        startActivity(MyBagActivity.class);
    }

}
