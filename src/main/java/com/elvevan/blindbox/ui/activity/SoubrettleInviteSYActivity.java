/*
 * Shows the earnings screen for one invited user. The intent extras give the user's id, name,
 * avatar and display ID, which fill the header. A tab strip is paired with a ViewPager holding
 * four SoubretteItemFragment pages, one per earnings type, and listeners keep the two in step.
 * initData then posts one InviteMoneyInfoApi request, and its reply fills the total text view.
 */
package com.elvevan.blindbox.ui.activity;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.InviteMoneyInfoApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.ui.adapter.MyPagerAdapter;
import com.elvevan.blindbox.ui.bean.TabBean;
import com.elvevan.blindbox.ui.fragment.SoubretteItemFragment;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

import java.util.ArrayList;

public class SoubrettleInviteSYActivity extends AppActivity {

    private ImageView mSoubrettleInviteUserIconIv;
    private TextView mSoubrettleInviteUserNameTv;
    private TextView mSoubrettleInviteUserIdTv;
    private CommonTabLayout mRecordsWorkItemSt;
    private ViewPager mRecordsWorkItemVp;
    private ArrayList<CustomTabEntity> mItemTabs;
    private ArrayList<Fragment> mFragmentList;
    private MyPagerAdapter mPageAdapter;
    private String userId;
    private String userName;
    private String userIcon;
    private String uniqueId;
    private TextView mSoubrettleInviteUserTotalTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_soubrettle_invite_syactivity;
    }

    @Override
    protected void initView() {
        // getStringExtra returns null for any extra the caller left out. userId is passed
        // unchanged to every fragment and to the request.
        userId = getIntent().getStringExtra("userid");
        userName = getIntent().getStringExtra("username");
        userIcon = getIntent().getStringExtra("usericon");
        uniqueId = getIntent().getStringExtra("unique_id");
        mRecordsWorkItemSt = findViewById(R.id.records_work_item_st);
        mRecordsWorkItemVp = findViewById(R.id.records_work_item_vp);
        mSoubrettleInviteUserIconIv = (ImageView) findViewById(R.id.soubrettle_invite_user_icon_iv);
        mSoubrettleInviteUserNameTv = (TextView) findViewById(R.id.soubrettle_invite_user_name_tv);
        mSoubrettleInviteUserIdTv = (TextView) findViewById(R.id.soubrettle_invite_user_id_tv);
        // The display ID is written only inside this check, so a user with no name also leaves the
        // ID view untouched.
        if (!TextUtils.isEmpty(userName)){
            mSoubrettleInviteUserNameTv.setText(userName);
            mSoubrettleInviteUserIdTv.setText("ID："+uniqueId);
        }
        // circleCrop makes Glide draw the avatar as a circle. With no icon URL the image view
        // keeps what the layout gives it.
        if (!TextUtils.isEmpty(userIcon)){
            Glide.with(this).load(userIcon).circleCrop()
                    .into(mSoubrettleInviteUserIconIv);
        }
        // Page order must match the tab order below, because both are addressed by the same
        // position index: 0 all, 1 box, 2 voice, 3 video.
        mFragmentList = new ArrayList<>();
        mFragmentList.add(SoubretteItemFragment.getInstance("all", userId));
        mFragmentList.add(SoubretteItemFragment.getInstance("box", userId));
        mFragmentList.add(SoubretteItemFragment.getInstance("voice", userId));
        mFragmentList.add(SoubretteItemFragment.getInstance("video", userId));
        mItemTabs = new ArrayList<>();
        mItemTabs.add(new TabBean("全部收益"));
        mItemTabs.add(new TabBean("被拆收益"));
        mItemTabs.add(new TabBean("语音收益"));
        mItemTabs.add(new TabBean("视频收益"));
        mPageAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragmentList);
        mRecordsWorkItemVp.setAdapter(mPageAdapter);
        mRecordsWorkItemSt.setTabData(mItemTabs);
        // Tab strip and pager both start on position 0, so they agree before either listener is
        // attached.
        mRecordsWorkItemSt.setCurrentTab(0);
        mRecordsWorkItemVp.setCurrentItem(0);
        mRecordsWorkItemVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe changes the page first, and this moves the tab highlight to follow it.
                mRecordsWorkItemSt.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mRecordsWorkItemSt.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tap moves the pager. That change fires onPageSelected above, which sets the
                // same tab again.
                mRecordsWorkItemVp.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Bound here so the request callback in loadData has a target for the total.
        mSoubrettleInviteUserTotalTv = (TextView) findViewById(R.id.soubrettle_invite_user_total_tv);
    }

    @Override
    protected void initData() {
        loadData();
    }

    private void loadData() {
        // Requests the first page of ten rows of type "all" for this user. Only today_amount is
        // read from the reply.
        EasyHttp.post(this).api(new InviteMoneyInfoApi()
                .setType("all")
                .setUser_id(userId)
                .setList_rows("10")
                .setPage("1")
        ).request(new OnHttpListener<HttpData<InviteMoneyInfoApi.Bean>>() {
            @Override
            public void onSucceed(HttpData<InviteMoneyInfoApi.Bean> result) {
                if (result != null){
                    // Appending an empty string turns the amount into text whatever its type, e.g.
                    // 12.5 becomes "12.5".
                    mSoubrettleInviteUserTotalTv.setText(result.getData().getToday_amount() + "");
                }
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }
}
