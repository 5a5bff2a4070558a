/*
 * Builds a tabbed room browser. Data init requests the room types, then builds a leading tab with
 * id "0" plus one RoomListFragment per type, binds them to the view pager and tab strip, and keeps
 * the selected title bold at size 20 with the others at size 16 normal. The title bar's left
 * button opens room search. The right button returns to the room held in the static ConstantUtils
 * floating-window fields, asks before leaving it, or asks the server whether the user may create
 * or already owns a room. getRoomExists fills those same static fields before entering that room
 * as anchor.
 */
package com.elvevan.blindbox.ui.fragment;

import android.graphics.Typeface;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.TitleBarFragment;
import com.elvevan.blindbox.http.api.RoomExistsApi;
import com.elvevan.blindbox.http.api.RoomTypeApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.other.ConstantUtils;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.activity.CreateRoomTipsActivity;
import com.elvevan.blindbox.ui.activity.HomeActivity;
import com.elvevan.blindbox.ui.activity.RoomSearchActivity;
import com.elvevan.blindbox.ui.activity.VoiceRoomActivity;
import com.elvevan.blindbox.ui.adapter.FragmentTabAdapter;
import com.elvevan.blindbox.ui.bean.RoomTypeBean;
import com.elvevan.blindbox.ui.dialog.MessageDialog;
import com.elvevan.blindbox.widget.CustomViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

public class RoomFragment extends TitleBarFragment<HomeActivity> {

    /**
     * SlidingTabLayout
     */
    private SlidingTabLayout tl_bottom;
    private CustomViewPager mainViewPager;


    /**
     * Shared across every caller of newInstance, so the fragment and its fields, including
     * mFragmentList, live as long as this static reference.
     */
    private static RoomFragment instance;
    private ArrayList<Fragment> mFragmentList;
    private FragmentTabAdapter fragmentTabAdapter;

    private String[] mTitle = {};

    /**
     * Tab titles kept index-aligned with mFragmentList: title i belongs to fragment i, and its
     * size is the tab count used when restyling titles.
     */
    List<String> mList;


    /**
     * Creates the fragment only on the first call and returns that same object on later calls.
     */
    public static RoomFragment newInstance() {
        if (instance == null) {
            instance = new RoomFragment();

        }

        return instance;
    }




    @Override
    protected int getLayoutId() {
        return R.layout.fragment_room;
    }

    @Override
    protected void initView() {
        tl_bottom = findViewById(R.id.tl_bottom);
        mainViewPager = findViewById(R.id.mainViewPager);
        // getRoomType appends to this list, so it must exist before initData runs.
        mFragmentList = new ArrayList<>();
    }

    @Override
    protected void initData() {
        getRoomType();
    }

    private void getRoomType() {
        EasyHttp.post(this)
                .api(new RoomTypeApi())
                .request(new HttpCallback<HttpData<List<RoomTypeBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<RoomTypeBean>> result) {
                        // Only the wrapper is checked for null; getData() is then read directly.
                        if (result != null) {
                            mList = new ArrayList<>();
                            // The fixed first tab takes index 0 with type id "0", so server type i
                            // lands at tab i+1. With types A and B the titles are [first, A, B]
                            // and the ids are "0", idA, idB.
                            mList.add("全部");
                            mFragmentList.add(RoomListFragment.newInstance("0"));
                            for (int i = 0; i < result.getData().size(); i++) {
                                mList.add(result.getData().get(i).getName());
                                mFragmentList.add(RoomListFragment.newInstance(result.getData().get(i).getId() + ""));
                            }
                            mainViewPager.setScanScroll(true);
                            fragmentTabAdapter = new FragmentTabAdapter(getChildFragmentManager(), mFragmentList, mList);
                            mainViewPager.setAdapter(fragmentTabAdapter);
                            // The tab strip reads its titles from the pager's adapter, so it is
                            // bound only after setAdapter.
                            tl_bottom.setViewPager(mainViewPager);

                            tl_bottom.setOnTabSelectListener(new OnTabSelectListener() {
                                @Override
                                public void onTabSelect(int position) {
                                    mainViewPager.setCurrentItem(position);
                                }

                                @Override
                                public void onTabReselect(int position) {

                                }
                            });

                            // onPageSelected does not fire for the initially shown page, so tab 0
                            // gets its selected styling here.
                            tl_bottom.getTitleView(0).setTextSize(20);
                            tl_bottom.getTitleView(0).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            tl_bottom.setIndicatorCornerRadius(2f);

                            mainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageSelected(int position) {
                                    // Every title is restyled on each selection, so a previously
                                    // selected tab goes back to size 16 normal.
                                    for (int i = 0; i < mList.size(); i++) {
                                        if (i == position) {
                                            tl_bottom.getTitleView(i).setTextSize(20);
                                            tl_bottom.getTitleView(i).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                                        } else {
                                            tl_bottom.getTitleView(i).setTextSize(16);
                                            tl_bottom.getTitleView(i).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                                        }
                                    }
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }
                            });

                            // Selects the first tab on both the pager and the strip so they start
                            // in step.
                            mainViewPager.setCurrentItem(0);
                            tl_bottom.setCurrentTab(0);
                        }
                    }
                });
    }

    /**
     * Returns the opposite of the parent's status bar setting.
     */
    @Override
    public boolean isStatusBarEnabled() {
        //选择反向的
        return !super.isStatusBarEnabled();
    }

    @Override
    public void onLeftClick(View v) {
        startActivity(RoomSearchActivity.class);
    }

    @Override
    public void onRightClick(View v) {
        // ConstantUtils.xToast is true while a floating window for a room is open.
        if (ConstantUtils.xToast) {
            // The window belongs to the room id saved in preferences, so the user is simply sent
            // back into it.
            if (SpConfigUtils.getRoomID().equals(ConstantUtils.xToastRoomID)) {
                // 当前浮窗是开启状态并且回到当前的房间
                VoiceRoomActivity.start(getContext(), ConstantUtils.xToastRoomUserType, ConstantUtils.xToastRoomID, ConstantUtils.xToastRoomUniqueId, ConstantUtils.xToastRoomUserID);
                // The window is cancelled and the flag cleared after reopening the room, so later
                // clicks treat the window as closed.
                getAttachActivity().xToast.cancel();
                getAttachActivity().xToast = null;
                ConstantUtils.xToast = false;
            } else {
                new MessageDialog.Builder(getContext())
                        .setMessage("创建新房间，并退出当前房间")
                        .setConfirm("确定")
                        .setListener(dialog -> {
                            // On confirm, the host activity's destroy() runs first, then the same
                            // create-or-enter check used when no window is open.
                            getAttachActivity().destroy();
                            getRoomExists();

                        })
                        .show();
                // 当前浮窗是开启状态并且回到的不是当前的房间
            }
        } else {
            // 当前浮窗是关闭状态
            getRoomExists();
        }

    }

    /**
     * When is_allow is 1, is_exists 0 leads to the room-creation tips screen. Any other is_exists
     * value uses the returned room to fill the floating-window fields and enters it as anchor.
     */
    private void getRoomExists() {
        EasyHttp.post(this)
                .api(new RoomExistsApi())
                .request(new HttpCallback<HttpData<RoomExistsApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<RoomExistsApi.Bean> result) {
                        if (result != null) {
                            // 是否拥有创建房间的权限
                            if (result.getData().getIs_allow() == 1) {
                                // 是否拥有房间
                                if (result.getData().getIs_exists() == 0) {
                                    startActivity(CreateRoomTipsActivity.class);
                                } else {
                                    // Saved so a later right click can match it against
                                    // xToastRoomID and reopen this room instead of prompting.
                                    SpConfigUtils.setRoomID(result.getData().getId() + "");
                                    ConstantUtils.xToastRoomID = result.getData().getId() + "";
                                    ConstantUtils.xToastRoomUniqueId = result.getData().getRoom_unique_id() + "";
                                    ConstantUtils.xToastRoomName = result.getData().getRoom_name();
                                    ConstantUtils.xToastRoomImage = result.getData().getRoom_image();
                                    ConstantUtils.xToastRoomUserID = SpConfigUtils.getUserId() + "";
                                    ConstantUtils.xToastRoomUserType = VoiceRoomActivity.ROOM_USER_TYPE_ANCHOR;
                                    VoiceRoomActivity.start(getContext(), ConstantUtils.xToastRoomUserType, ConstantUtils.xToastRoomID, ConstantUtils.xToastRoomUniqueId, ConstantUtils.xToastRoomUserID);
                                }
                            } else { // 没有权限
                                // Reached only when is_allow is not 1, so the toast shows for
                                // values other than 0, and 0 gets no message.
                                if (result.getData().getIs_allow() != 0) {
                                    toast("暂时无法创建房间");
                                }

                            }
                        }
                    }
                });
    }


}
