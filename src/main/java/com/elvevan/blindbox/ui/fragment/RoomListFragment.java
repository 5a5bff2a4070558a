/*
 * Shows one category's voice rooms as a paged list under a banner. newInstance stores the category
 * id, and every list request sends it. onResume reloads page 1 and replaces the list.
 * Pull-to-refresh clears the list and reloads page 1, and load-more asks for the next page of 20
 * and appends it. Model records which action started the request, so the callbacks stop the right
 * SmartRefreshLayout animation and a failed load-more rolls PageNum back. Tapping a room goes to
 * startRoom, which stores the room in the shared ConstantUtils floating-window fields or posts
 * LiveEventBus events when a window is already open.
 */
package com.elvevan.blindbox.ui.fragment;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.TitleBarFragment;
import com.elvevan.blindbox.http.api.ArticlesApi;
import com.elvevan.blindbox.http.api.BannerApi;
import com.elvevan.blindbox.http.api.VoiceRoomListApi;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.other.ConstantUtils;
import com.elvevan.blindbox.ui.activity.BrowserActivity;
import com.elvevan.blindbox.ui.activity.HomeActivity;
import com.elvevan.blindbox.ui.activity.OpenBoxRulerActivity;
import com.elvevan.blindbox.ui.activity.VoiceRoomActivity;
import com.elvevan.blindbox.ui.adapter.VoiceRoomListAdapter;
import com.elvevan.blindbox.ui.dialog.MessageDialog;
import com.elvevan.blindbox.widget.StatusLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class RoomListFragment extends TitleBarFragment<HomeActivity> {
    private static RoomListFragment instance;

    /**
     * Each call builds a new fragment. The id argument, for example "0" for the first tab, is sent
     * as type_nav in getRoomList.
     */
    public static RoomListFragment newInstance(String id) {

        Bundle args = new Bundle();
        args.putString("id", id);

        instance = new RoomListFragment();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public boolean isStatusBarEnabled() {
        //选择反向的
        return !super.isStatusBarEnabled();
    }

    /**
     * 刷新默认指令
     */
    public static final String MODEL_REFRESH = "Refresh";
    /**
     * 加载默认指令
     */
    public static final String MODEL_LOAD_MORE = "LoadMore";

    /**
     * 空字符串
     */
    public static final String COMMON_EMPTY = "";

    /**
     * 操作模板
     **/
    private String Model = COMMON_EMPTY;

    /**
     * PageNum
     **/
    private int PageNum = 1;



    private StatusLayout slVoiceRoomList;

    private RecyclerView rvVoiceRoomList;

    private SmartRefreshLayout room_list_smart;

    private VoiceRoomListAdapter mVoiceRoomListAdapter;

    private BGABanner roomListBanner;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_room_list;
    }

    @Override
    protected void initView() {
        slVoiceRoomList = findViewById(R.id.sl_voice_room_list);
        rvVoiceRoomList = findViewById(R.id.rv_voice_room_list);
        room_list_smart = findViewById(R.id.room_list_smart);
        // Created in initView because the refresh and load-more listeners set up in initData call
        // clearData and getItemCount on it.
        mVoiceRoomListAdapter = new VoiceRoomListAdapter(getActivity());
        // The clicked position indexes the adapter's current items, including pages appended by
        // load-more.
        mVoiceRoomListAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            startRoom(mVoiceRoomListAdapter.getItem(position));
        });
        rvVoiceRoomList.setAdapter(mVoiceRoomListAdapter);
        roomListBanner = findViewById(R.id.room_list_banner);
    }

    @Override
    protected void initData() {
        room_list_smart.setOnRefreshListener(refreshLayout -> {
            // The list is emptied before the request, so it stays blank until page 1 arrives or
            // the request fails.
            mVoiceRoomListAdapter.clearData();
            PageNum = 1;
            Model = MODEL_REFRESH;
            getRoomList();
        });

        room_list_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // A count that is a whole multiple of 20 is taken to mean the last page was full.
                // 40 items request page 3, while 35 stop here. An empty list (0 items) also passes
                // and requests page 2.
                if (mVoiceRoomListAdapter.getItemCount() % 20 == 0) {
                    // 存在更多数据
                    PageNum++;
                    Model = MODEL_LOAD_MORE;
                    getRoomList();
                } else {
                    // 没有更多数据
                    room_list_smart.finishLoadMore();
                    toast(getString(R.string.common_not_more_data));
                }
            }
        });

        // The banner loads once per initData, while the list reloads on every onResume.
        getBannerData();
    }

    /**
     * The list is reloaded from the first page every time the page becomes visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        PageNum = 1;
        // An empty Model makes the callback replace the list and skip the refresh and load-more
        // finish calls, since neither animation is running.
        Model = COMMON_EMPTY;
        getRoomList();
    }

    /**
     * The image list is built in the same order as dataBNS, so a clicked banner's position indexes
     * straight back into dataBNS for its title and URL.
     */
    private void getBannerData() {
        EasyHttp.post(this)
                .api(new BannerApi()
                        .setType("2")
                        .setPage()
                        .setList_rows()
                )
                .request(new HttpCallback<HttpData<BannerApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<BannerApi.Bean> result) {
                        List<BannerApi.Bean.BannerData> dataBNS = new ArrayList<>();
                        dataBNS.addAll(result.getData().getData());
                        List<String> bnsImage = new ArrayList<>();
                        for (int i = 0; i < dataBNS.size(); i++) {
                            bnsImage.add(dataBNS.get(i).getBanner_image());
                        }
                        roomListBanner.setData(bnsImage, null);
                        roomListBanner.setAdapter((banner, itemView, model, position) -> GlideApp.with(getContext())
                                .load(model)
                                .centerCrop()
                                .into((ImageView) itemView));
                        // A banner whose title equals the fixed text opens the in-app rules
                        // screen, and any other opens its banner_url in BrowserActivity.
                        roomListBanner.setDelegate((banner, itemView, model, position) -> {
                            if (dataBNS.get(position).getBanner_title().equals("创建盲盒")) {
                                startActivity(OpenBoxRulerActivity.class);
                            } else {
                                BrowserActivity.start(getContext(), dataBNS.get(position).getBanner_url());
                            }

                        });

                    }
                });
    }

    private void getArticles(String id) {
        EasyHttp.post(this)
                .api(new ArticlesApi()
                        .setType(id)
                )
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        BrowserActivity.start(getContext(),
                                result.getData()
                        );
                    }
                });

    }

    /**
     * Requests 20 rows of page PageNum for the category id passed to newInstance.
     */
    private void getRoomList() {
        EasyHttp.post(this)
                .api(new VoiceRoomListApi()
                        .setList_rows("20")
                        .setPage(String.valueOf(PageNum))
                        .setType_nav(getString("id"))
                )
                .request(new HttpCallback<HttpData<VoiceRoomListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<VoiceRoomListApi.Bean> result) {
                        List<VoiceRoomListApi.Bean.VoiceRoomData> RoomListData = new ArrayList<>();
                        RoomListData.addAll(result.getData().getData());
                        // Load-more appends the next page; any other load replaces the list.
                        if (MODEL_LOAD_MORE.equals(Model)) {
                            mVoiceRoomListAdapter.addData(result.getData().getData());
                        } else {
                            mVoiceRoomListAdapter.setData(result.getData().getData());
                        }
                        // Only the action that started the request has a running animation, so
                        // only that one is finished and toasted.
                        switch (Model) {
                            case MODEL_REFRESH:
                                room_list_smart.finishRefresh();
                                toast(getString(R.string.common_refresh_complete));
                                break;
                            case MODEL_LOAD_MORE:
                                room_list_smart.finishLoadMore();
                                toast(getString(R.string.common_load_complete));
                                break;
                            case COMMON_EMPTY:
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        switch (Model) {
                            case MODEL_REFRESH:
                                room_list_smart.finishRefresh();
                                break;
                            case MODEL_LOAD_MORE:
                                room_list_smart.finishLoadMore();
                                // The page was counted up before the request, so it is counted
                                // back to let a retry fetch the same page: page 2 to 3 fails, and
                                // PageNum returns to 2.
                                PageNum--;
                                break;
                            case COMMON_EMPTY:
                            default:
                                break;
                        }
                    }
                });
    }

    private void startRoom(VoiceRoomListApi.Bean.VoiceRoomData data) {
        // With no floating window open, the tapped room's details go into the shared fields.
        // xToastRoomUserType is left as it was, and the host activity is given the room id to
        // enter.
        if (!ConstantUtils.xToast) {
            ConstantUtils.xToastRoomID = data.getId() + "";
            ConstantUtils.xToastRoomUniqueId = data.getRoom_unique_id() + "";
            ConstantUtils.xToastRoomName = data.getRoom_name();
            ConstantUtils.xToastRoomImage = data.getRoom_image();
            ConstantUtils.xToastRoomUserID = data.getUser_id() + "";
            getAttachActivity().setBeForeEnterRoom(data.getId());
        } else {
            // The tapped room is the one the floating window already holds, so only the
            // "XToastCloseOpen" event is posted, with 0.
            if (ConstantUtils.xToastRoomID.equals(data.getId() + "")) {
                LiveEventBus.get("XToastCloseOpen").post(0);
            } else {
                if ((data.getId() + "").equals(ConstantUtils.xToastRoomID)) {
                    VoiceRoomActivity.start(getContext(), ConstantUtils.xToastRoomUserType, ConstantUtils.xToastRoomID, ConstantUtils.xToastRoomUniqueId, ConstantUtils.xToastRoomUserID);
                    getAttachActivity().xToast.cancel();
                    getAttachActivity().xToast = null;
                    ConstantUtils.xToast = false;
                } else {
                    // A different room needs confirmation, and confirming posts the tapped room's
                    // data on "XToastCloseEnterNew".
                    new MessageDialog.Builder(getContext())
                            .setMessage("进入该房间，并退出当前房间")
                            .setConfirm("确定")
                            .setListener(dialog -> LiveEventBus.get("XToastCloseEnterNew").post(data))
                            .show();
                }
            }
        }
    }

}
