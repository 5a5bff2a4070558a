/*
 * Hosts a ViewPager of post pages with a RecyclerView tab strip and keeps the two in step: a tab
 * tap moves the pager, and a page change selects the tab. The fourth page and its tab exist only
 * when CardConfig.isVis is true. Every page change or tab tap writes the selected index to the
 * shared ConstantUtils.mDynamicFragmentIndex, and switchFragment restores it in onResume. Each of
 * these paths also recomputes whether the certification banner shows. The release button picks a
 * dialog from the stored box and auth flags.
 */
package com.elvevan.blindbox.ui.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppFragment;
import com.elvevan.blindbox.app.CardConfig;
import com.elvevan.blindbox.app.TitleBarFragment;
import com.elvevan.blindbox.other.ConstantUtils;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.activity.CertificationInstructionsActivity;
import com.elvevan.blindbox.ui.activity.EditUserInfoActivity;
import com.elvevan.blindbox.ui.activity.HomeActivity;
import com.elvevan.blindbox.ui.adapter.DynamicTabAdapter;
import com.elvevan.blindbox.ui.dialog.IssueDialog;
import com.elvevan.blindbox.ui.dialog.MakeBoxFinishDialog;
import com.elvevan.blindbox.ui.dialog.RealCertificationDialog;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.shape.layout.ShapeLinearLayout;

public class DynamicFragment extends TitleBarFragment<HomeActivity> implements ViewPager.OnPageChangeListener,
        DynamicTabAdapter.OnTabListener, OnTitleBarListener{
    private AppCompatImageView iv_dynamic_release;
    private RecyclerView rvDynamicTab;
    private ViewPager vpDynamicPager;
    private ShapeLinearLayout llDynamicCertification;
    private int sexType = 2;
    private DynamicTabAdapter mDynamicTabAdapter;
    private FragmentPagerAdapter<AppFragment<?>> mDynamicPagerAdapter;
    // 当前 Fragment 所在的位置
    private int mIndex = 0;

    public static DynamicFragment newInstance() {
        return new DynamicFragment();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dynamic;
    }

    @Override
    public void onRightClick(View view) {

    }

    @Override
    protected void initView() {
        rvDynamicTab = findViewById(R.id.rv_dynamic_tab);
        vpDynamicPager = findViewById(R.id.vp_dynamic_pager);
        iv_dynamic_release = findViewById(R.id.iv_dynamic_release);
        mDynamicPagerAdapter = new FragmentPagerAdapter<>(this);
        // Page order here must match the tab labels added in initData, because a tab position is
        // used directly as the pager index.
        mDynamicPagerAdapter.addFragment(DynamicListFragment.newInstance(), "精选");
        mDynamicPagerAdapter.addFragment(NewDynamicFragment.getInstance(), "最新");
        // getInstance returns the shared DynamicAcvtivesFragment, placed at index 2. That is the
        // index its sexType bus handler accepts.
        mDynamicPagerAdapter.addFragment(DynamicAcvtivesFragment.getInstance(), "约会");
        if (CardConfig.isVis) {
            mDynamicPagerAdapter.addFragment(VideoListFragment.newInstance(), "视频");
        }
        vpDynamicPager.setAdapter(mDynamicPagerAdapter);
        // The listener is registered before mDynamicTabAdapter is created, which is why
        // onPageSelected checks the adapter for null.
        vpDynamicPager.addOnPageChangeListener(this);
        mDynamicTabAdapter = new DynamicTabAdapter(getAttachActivity());
        rvDynamicTab.setAdapter(mDynamicTabAdapter);
        llDynamicCertification = findViewById(R.id.ll_dynamic_certification);

        // Both views are handled in onClick.
        setOnClickListener(R.id.iv_dynamic_release,R.id.tv_dynamic_certification);
    }

    @Override
    protected void initData() {
        mDynamicTabAdapter.addItem("精选");
        mDynamicTabAdapter.addItem("最新");
        mDynamicTabAdapter.addItem("约会");
        if (CardConfig.isVis) {
            mDynamicTabAdapter.addItem("视频");
        }
        mDynamicTabAdapter.setOnTabListener(this);

        // The banner shows only when isVis is true and the user is not authenticated. This first
        // pass does not look at the current page.
        if (CardConfig.isVis) {
            if (!SpConfigUtils.getIsAuth()) {
                llDynamicCertification.setVisibility(View.VISIBLE);
            }else {
                llDynamicCertification.setVisibility(View.GONE);
            }
        }else {
            llDynamicCertification.setVisibility(View.GONE);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Restores the page index last recorded in the shared ConstantUtils field.
        switchFragment(ConstantUtils.mDynamicFragmentIndex);
    }



    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_dynamic_release){
            // Without a committed box, a dialog offers to open EditUserInfoActivity. With one, an
            // unauthenticated user gets the certification dialog and an authenticated user gets
            // the issue dialog.
            if (!SpConfigUtils.getCommitBox()){
                MakeBoxFinishDialog makeBoxFinishDialog = new MakeBoxFinishDialog(getActivity(),R.style.home_vip_dialog);
                makeBoxFinishDialog.show();
                makeBoxFinishDialog.setConfirmText("完善资料自动创建星球");
                makeBoxFinishDialog.setContent("嗯哼！连个星球都没有\n不想遇见那个TA？大额红包也不要？");
                makeBoxFinishDialog.setMakeBoxFinishListener(new MakeBoxFinishDialog.MakeBoxFinishListener() {
                    @Override
                    public void finish() {
                        makeBoxFinishDialog.dismiss();
                        startActivity(EditUserInfoActivity.class);
                    }

                    @Override
                    public void close() {
                        makeBoxFinishDialog.dismiss();
                    }
                });
            } else {
                if (!SpConfigUtils.getIsAuth()) {
                    new RealCertificationDialog.Builder(getContext())
                            .show();
                } else {
                    new IssueDialog.Builder(getContext())
                            .show();
                }
            }

        }else if (view.getId() == R.id.tv_dynamic_certification){
            startActivity(CertificationInstructionsActivity.class);
        }
    }


    private void switchFragment(int fragmentIndex) {
        // -1 means no page is recorded, so nothing changes.
        if (fragmentIndex == -1){
            return;
        }
        // Only indexes 0 to 3 move the pager and tab and are stored back. The banner rule below
        // still runs for any other value.
        if (fragmentIndex == 0 || fragmentIndex == 1 || fragmentIndex == 2 || fragmentIndex == 3){
            vpDynamicPager.setCurrentItem(fragmentIndex);
            mDynamicTabAdapter.setSelectedPosition(fragmentIndex);
            ConstantUtils.mDynamicFragmentIndex = fragmentIndex;
        }
        // Banner rule shared with onPageSelected and onTabSelected. The banner is hidden when
        // isVis is false or page 1 is current, and otherwise shown only to users who are not
        // authenticated. Example: isVis true, page 2 and not authenticated shows it.
        if (CardConfig.isVis) {
            if (fragmentIndex == 1) {
                llDynamicCertification.setVisibility(View.GONE);
            } else {
                if (!SpConfigUtils.getIsAuth()) {
                    llDynamicCertification.setVisibility(View.VISIBLE);
                } else {
                    llDynamicCertification.setVisibility(View.GONE);
                }
            }
        }else {
            llDynamicCertification.setVisibility(View.GONE);
        }


    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (mDynamicTabAdapter == null) {
            return;
        }

        mIndex = position;

        // Swipes are recorded here too, so onResume returns to the same page.
        ConstantUtils.mDynamicFragmentIndex = position;

        mDynamicTabAdapter.setSelectedPosition(position);
        if (CardConfig.isVis) {
            if (position == 1) {
                llDynamicCertification.setVisibility(View.GONE);
            } else {
                if (!SpConfigUtils.getIsAuth()) {
                    llDynamicCertification.setVisibility(View.VISIBLE);
                } else {
                    llDynamicCertification.setVisibility(View.GONE);
                }
            }
        } else {
            llDynamicCertification.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    @Override
    public boolean onTabSelected(RecyclerView recyclerView, int position) {
        // Moving the pager also fires onPageSelected when the page changes, which repeats the
        // index and banner updates below.
        vpDynamicPager.setCurrentItem(position);
        ConstantUtils.mDynamicFragmentIndex = position;
        mIndex = position;
        if (CardConfig.isVis) {
            if (position == 1) {
                llDynamicCertification.setVisibility(View.GONE);
            } else {
                if (!SpConfigUtils.getIsAuth()) {
                    llDynamicCertification.setVisibility(View.VISIBLE);
                } else {
                    llDynamicCertification.setVisibility(View.GONE);
                }
            }
        } else {
            llDynamicCertification.setVisibility(View.GONE);
        }

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the pager adapter and both listeners, so neither the pager nor the tab strip
        // calls back into this destroyed fragment.
        vpDynamicPager.setAdapter(null);
        // 解绑 ViewPager 滑动监听
        vpDynamicPager.removeOnPageChangeListener(this);
        // 解绑 TabBar 点击监听
        mDynamicTabAdapter.setOnTabListener(null);
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of TitleBarFragment's default.
        return !super.isStatusBarEnabled();
    }
}
