/*
 * Runs the invite screen. A pager holds two ShareFragment pages, a QR code page and a link page,
 * and a tab list mirrors those pages. A three-item share row sits below them. Swiping the pager
 * goes through onPageSelected and tapping a tab goes through onTabSelected; both rebuild the share
 * row and keep the tabs and the pager in step. The third share item decides what a tap sends: on
 * the QR page the pager view is captured as an image, and on the link page the share field set
 * through setShare is sent.
 */
package com.elvevan.blindbox.ui.activity;

import android.graphics.Bitmap;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.app.AppFragment;
import com.elvevan.blindbox.ui.adapter.ShareAdapter;
import com.elvevan.blindbox.ui.adapter.ShareTabAdapter;
import com.elvevan.blindbox.ui.fragment.ShareFragment;
import com.elvevan.blindbox.wxapi.WeChatShare;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.widget.layout.NestedViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * DESC：邀请好友
 */
public class ShareActivity extends AppActivity implements ViewPager.OnPageChangeListener, ShareTabAdapter.OnTabListener {

    private RecyclerView rvShareTab;
    private NestedViewPager vpSharePager;
    private RecyclerView rvShareList;
    private AppCompatTextView tvShareSoubrette;
    private ShareTabAdapter mTabAdapter;
    private ShareAdapter mShareAdapter;
    /**
     * Holds the two pages, created with arguments "1" and "2", in the same order as the two tab
     * labels added in initData.
     */
    private FragmentPagerAdapter<AppFragment<?>> mSharePagerAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    protected void initView() {
        rvShareTab = (RecyclerView) findViewById(R.id.rv_share_tab);
        vpSharePager = (NestedViewPager) findViewById(R.id.vp_share_pager);
        rvShareList = (RecyclerView) findViewById(R.id.rv_share_list);
        tvShareSoubrette = findViewById(R.id.tv_share_soubrette);

        setOnClickListener(tvShareSoubrette);

        mSharePagerAdapter = new FragmentPagerAdapter<>(this);
        mSharePagerAdapter.addFragment(ShareFragment.newInstance("1"), "推广二维码");
        mSharePagerAdapter.addFragment(ShareFragment.newInstance("2"), "推广链接");
        vpSharePager.setAdapter(mSharePagerAdapter);
        //监听页面切换
        vpSharePager.addOnPageChangeListener(this);


        mShareAdapter = new ShareAdapter(getContext());
        mShareAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            // The mode is read from the label of item 2, which initShareDate sets to the download
            // label only for page 0. This relies on that item order.
            if (mShareAdapter.getItem(2).getShareName().equals(getString(R.string.share_platform_download))) {
                // Captures the pager as it is drawn at tap time, which is whatever page is
                // currently visible.
                Bitmap bitmap = ConvertUtils.view2Bitmap(vpSharePager);
                switch (position) {
                    case 0:
                        // Position 0 is the moment entry and position 1 is the WeChat entry,
                        // following the order in initShareDate. Each position's index is passed on
                        // as the last argument.
                        WeChatShare.shareImg(getActivity(), bitmap, 0);
                        break;
                    case 1:
                        WeChatShare.shareImg(getActivity(), bitmap, 1);
                        break;
                    case 2:
                        // save2Album returns null when saving fails, and that choice decides which
                        // toast is shown.
                        if (ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.PNG) != null) {
                            toast("图片已保存");
                        } else {
                            toast("图片保存失败");
                        }
                        break;
                }
            } else {
                switch (position) {
                    case 0:
                        // Link mode shares the current share value together with a fixed title and
                        // description.
                        WeChatShare.shareWeb(getActivity(), share, "真人星球社交元宇宙", "你附近的ta制作了一个交友星球，快拆盒开聊吧~", 0);
                        break;
                    case 1:
                        WeChatShare.shareWeb(getActivity(), share, "真人星球社交元宇宙", "你附近的ta制作了一个交友星球，快拆盒开聊吧~", 1);
                        break;
                    case 2:
                        // The third item on the link page copies the same share value instead of
                        // sending it.
                        ClipboardUtils.copyText(getShare());
                        toast("已复制到剪切板");
                        break;
                }
            }
        });
        rvShareList.setAdapter(mShareAdapter);

        mTabAdapter = new ShareTabAdapter(this);
        rvShareTab.setAdapter(mTabAdapter);
    }

    @Override
    protected void initData() {
        // Sets the status bar to light text.
        getStatusBarConfig().statusBarDarkFont(false) .init();
        // 初始化分页标签条目
        mTabAdapter.addItem("推广二维码");
        mTabAdapter.addItem("推广链接");
        // The tab listener is attached only after both tab labels exist.
        mTabAdapter.setOnTabListener(this);
        // 初始化分享数据
        initShareDate(0);
    }

    @Override
    public void onClick(View view) {
        if (view==tvShareSoubrette){
            startActivity(SoubretteCenterActivity.class);
        }
    }

    /**
     * Rebuilds the whole three-item list each time it is called. The first two items never change,
     * and the third is download for position 0 and link for any other position.
     */
    protected void initShareDate(int position) {
        List<ShareAdapter.ShareBean> data = new ArrayList<>();
        data.add(new ShareAdapter.ShareBean(getDrawable(R.mipmap.share_moment_ic), getString(R.string.share_platform_moment)));
        data.add(new ShareAdapter.ShareBean(getDrawable(R.mipmap.share_wechat_ic), getString(R.string.share_platform_wechat)));
        if (position == 0) {
            data.add(new ShareAdapter.ShareBean(getDrawable(R.mipmap.share_download_ic), getString(R.string.share_platform_download)));
        } else {
            data.add(new ShareAdapter.ShareBean(getDrawable(R.mipmap.share_link_ic), getString(R.string.share_platform_link)));
        }
        mShareAdapter.setData(data);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Pager callbacks can arrive before mTabAdapter is created later in initView, so the
        // method returns early in that case.
        if (mTabAdapter == null)
            return;
        initShareDate(position);
        mTabAdapter.setSelectedPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onTabSelected(RecyclerView recyclerView, int position) {
        // Rebuilds the share row directly. setCurrentItem then fires onPageSelected only if the
        // page actually changes.
        initShareDate(position);
        vpSharePager.setCurrentItem(position);
        return true;
    }
    /**
     * The address that link mode shares and copies. It holds only what setShare last stored.
     */
    public String share;//分享地址


    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    @Override
    public void onDestroy() {
        // Detaches the adapter and both listeners before the base onDestroy runs.
        vpSharePager.setAdapter(null);
        vpSharePager.removeOnPageChangeListener(this);
        mTabAdapter.setOnTabListener(null);
        super.onDestroy();
    }

}
