/*
 * Hosts a two-tab pager under a sliding tab bar: the first tab shows the chat conversation list
 * and the second the friend list, titled by mTitles in the same order. Tapping a tab moves the
 * pager, and a page change listener restyles the titles so the current one is larger and bold. The
 * fragment registers for the app's event bus at the end of initView, unregisters in onDestroy, and
 * onSubscriber reacts to login-related codes. refreshUnReadMsgCount puts the chat client's unread
 * count on the first tab as a badge.
 */
package com.elvevan.blindbox.ui.fragment;

import android.graphics.Typeface;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.TitleBarFragment;
import com.elvevan.blindbox.ui.activity.HomeActivity;
import com.elvevan.blindbox.ui.adapter.MyPagerAdapter;
import com.elvevan.blindbox.widget.CustomViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hyphenate.chat.EMClient;

import java.util.ArrayList;

/**
 * 消息fragment
 */
public final class MessageFragment extends TitleBarFragment<HomeActivity> {


    private SlidingTabLayout tlBottom;

    /**
     * Tab titles, indexed the same as the pages in fragmentList and looped over by the page change
     * listener.
     */
    private String[] mTitles = {"私聊", "通知"};
    private String[] mTitle = {"通知"};
    private CustomViewPager mainViewPager;
    private ArrayList<Fragment> fragmentList;
    private MessageItemFragment messageItemFragment;
    private FriendItemFragment friendItemFragment;
    private MyPagerAdapter myPagerAdapter;


    public static MessageFragment newInstance() {
        return new MessageFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.message_fragment;
    }

    @Override
    protected void initView() {
        tlBottom = findViewById(R.id.tl_bottom);
        mainViewPager = findViewById(R.id.mainViewPager);
        fragmentList = new ArrayList<>();
        // Page order here sets the tab order: the conversation list is at index 0 and the friend
        // list at index 1.
        if (messageItemFragment == null) {
            messageItemFragment = new MessageItemFragment();
            fragmentList.add(messageItemFragment);
        }
        if (friendItemFragment == null){
            friendItemFragment = new FriendItemFragment();
            fragmentList.add(friendItemFragment);
        }

        mainViewPager.setScanScroll(true);
        myPagerAdapter = new MyPagerAdapter(getChildFragmentManager(), fragmentList, mTitles);
        mainViewPager.setAdapter(myPagerAdapter);
        // A limit of 2 keeps both pages alive, so switching tabs does not rebuild them.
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
        tlBottom.getTitleView(0).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//加粗
        tlBottom.setIndicatorCornerRadius(2);
        mainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The selected title gets size 20 in bold and the others 16 in normal weight;
                // selecting position 1 shrinks the first title to 16 and grows the second to 20.
                for (int i = 0; i < mTitles.length; i++) {
                    if (i == position) {
                        tlBottom.getTitleView(i).setTextSize(20);
                        tlBottom.getTitleView(i).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//加粗
                    } else {
                        tlBottom.getTitleView(i).setTextSize(16);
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
        registerEventBus();

    }

    @Override
    protected void initData() {


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown, pairing with the registerEventBus call made at the
        // end of initView.
        unRegisterEventBus();
        super.onDestroy();
    }

    private void refreshUnReadMsgCount() {
        // Total unread count from the chat client's chat manager; a positive value shows as a
        // badge on tab 0 with its margin set, while zero hides the badge.
        int unread = EMClient.getInstance().chatManager().getUnreadMessageCount();
        Log.e("刷新消息数目",unread+"");
        if (unread > 0){
            tlBottom.showMsg(0,unread);
            tlBottom.setMsgMargin(0,5,5);
        }else {
            tlBottom.hideMsg(0);
        }



    }

    private void loadConversion(){
    }

    @Override
    public void onSubscriber(int code,Object data) {
        // Code 0 is logged as a successful chat login before loading conversations; codes 100 and
        // 101 load conversations without logging, and any other code is ignored.
        if (code == 0) {
            Log.e("环信==","登陆成功");
            loadConversion();
        }else if (code == 100 || code == 101){
            loadConversion();
        }
    }





}
