/*
 * Offers two ways to find voice rooms. One is a three-column grid of room types fetched from the
 * server, where a tap searches by that type's name. The other is a text field, searched through
 * the title bar's right button. A successful search hides the type panel, shows the result panel
 * and replaces the result list, and emptying the text field swaps the panels back. Tapping a
 * result enters that room, handled differently depending on whether a floating room is already
 * active in ConstantUtils.
 */
package com.elvevan.blindbox.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.RoomTypeApi;
import com.elvevan.blindbox.http.api.SearchRoomApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.other.ConstantUtils;
import com.elvevan.blindbox.ui.adapter.RoomSearchAdapter;
import com.elvevan.blindbox.ui.adapter.RoomTypeAdapter;
import com.elvevan.blindbox.ui.bean.RoomTypeBean;
import com.elvevan.blindbox.ui.bean.SearchRoomBean;
import com.elvevan.blindbox.ui.dialog.MessageDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.view.ClearEditText;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间搜索界面
 */
public class RoomSearchActivity extends AppActivity {

    private RecyclerView rv_room_search_type, rv_search_room_list;
    private RoomSearchAdapter roomSearchAdapter;
    private RoomTypeAdapter roomTypeAdapter;
    private ClearEditText et_search_content;
    /**
     * Backing list for the room type grid when the adapter is built; getRoomType later supplies
     * the data.
     */
    private List<RoomTypeBean> mList;
    /**
     * Backing list for search results when the adapter is built; each successful search replaces
     * the adapter's data.
     */
    private List<SearchRoomBean.DataBean> mRooms;
    /**
     * fl_room_search holds the type grid and fl_room_search_result holds the results; the code
     * always shows one and hides the other together.
     */
    private FrameLayout fl_room_search, fl_room_search_result;
    private SmartRefreshLayout rl_search_room_refresh;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_room_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        rv_room_search_type = findViewById(R.id.rv_room_search_type);
        rv_search_room_list = findViewById(R.id.rv_search_room_list);
        et_search_content = findViewById(R.id.et_search_content);
        fl_room_search = findViewById(R.id.fl_room_search);
        rl_search_room_refresh = findViewById(R.id.rl_search_room_refresh);
        fl_room_search_result = findViewById(R.id.fl_room_search_result);

        // Load more is switched off, so only the first page of 20 results is ever shown.
        rl_search_room_refresh.setEnableLoadMore(false);

        rv_search_room_list.setLayoutManager(new LinearLayoutManager(this));
        mRooms = new ArrayList<>();
        roomSearchAdapter = new RoomSearchAdapter(mRooms);
        roomSearchAdapter.openLoadAnimation();
        rv_search_room_list.setAdapter(roomSearchAdapter);
        roomSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The bean of the tapped row is handed to startRoom.
                RoomSearchActivity.this.startRoom((SearchRoomBean.DataBean) adapter.getData().get(position));
            }
        });

        rv_room_search_type.setLayoutManager(new GridLayoutManager(this, 3));
        mList = new ArrayList<>();
        roomTypeAdapter = new RoomTypeAdapter(mList);
        roomTypeAdapter.openLoadAnimation();
        rv_room_search_type.setAdapter(roomTypeAdapter);
        roomTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Searching by a type sends the type's name as the keyword, the same request a
                // typed search makes.
                String key_words = ((RoomTypeBean) adapter.getData().get(position)).getName();
                RoomSearchActivity.this.searchRoom(key_words);
            }
        });
        et_search_content.addTextChangedListener(new TextWatcher() {
            // Typing never starts a search. Only when the text becomes empty does the view go back
            // to the type grid.
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (TextUtils.isEmpty(charSequence)) {
                    RoomSearchActivity.this.fl_room_search.setVisibility(View.VISIBLE);
                    RoomSearchActivity.this.fl_room_search_result.setVisibility(View.GONE);
                }
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void onRightClick(View view) {
        String content = et_search_content.getText().toString();
        // Only the exact empty string is rejected; text made only of spaces is still searched.
        if (!content.equals("")) {
            searchRoom(content);
        } else {
            toast("搜索内容不能为空");
        }
    }

    /**
     * Enters the tapped room. ConstantUtils.xToast marks a room already running in the floating
     * window, and the branches below depend on it and on that room's id.
     */
    private void startRoom(SearchRoomBean.DataBean dataBean) {
        // With no floating room, the statics are filled with this room's details, entry goes
        // through setBeForeEnterRoom with its id, and this screen closes.
        if (!ConstantUtils.xToast) {
            ConstantUtils.xToastRoomID = String.valueOf(dataBean.getId());
            ConstantUtils.xToastRoomUniqueId = String.valueOf(dataBean.getRoom_unique_id());
            ConstantUtils.xToastRoomName = dataBean.getRoom_name();
            ConstantUtils.xToastRoomImage = dataBean.getRoom_image();
            ConstantUtils.xToastRoomUserID = String.valueOf(dataBean.getUser_id());
            setBeForeEnterRoom(dataBean.getId());
            finish();
        } else if (ConstantUtils.xToastRoomID.equals(String.valueOf(dataBean.getId()))) {
            LiveEventBus.get("XToastCloseOpen").post(0);
            finish();
        } else if (String.valueOf(dataBean.getId()).equals(ConstantUtils.xToastRoomID)) {
            VoiceRoomActivity.start(getContext(), ConstantUtils.xToastRoomUserType, ConstantUtils.xToastRoomID, ConstantUtils.xToastRoomUniqueId, ConstantUtils.xToastRoomUserID);
            xToast.cancel();
            xToast = null;
            ConstantUtils.xToast = false;
            finish();
        } else {
            // When a different room is tapped while one is floating, a dialog asks for
            // confirmation. On confirm, the tapped bean is posted on XToastCloseEnterNewsearch for
            // subscribers and this screen closes.
            new MessageDialog.Builder(getContext())
                    .setMessage("进入该房间，并退出当前房间")
                    .setConfirm("确定")
                    .setListener(dialog -> {
                        LiveEventBus.get("XToastCloseEnterNewsearch").post(dataBean);
                        finish();
                    })
                    .show();
        }
    }


    /**
     * Always requests page 1 with 20 rows. The refresh indicator is stopped in both the success
     * and the failure callback.
     */
    private void searchRoom(String keyWords) {
        EasyHttp.post(this)
                .api(new SearchRoomApi()
                        .setKey_words(keyWords)
                        .setList_rows("20")
                        .setPage("1"))
                .request(new HttpCallback<HttpData<SearchRoomBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<SearchRoomBean> searchRoomBeanHttpData) {
                        // With a null response nothing changes, and the refresh indicator is not
                        // stopped here.
                        if (searchRoomBeanHttpData != null) {
                            RoomSearchActivity.this.fl_room_search.setVisibility(View.GONE);
                            RoomSearchActivity.this.fl_room_search_result.setVisibility(View.VISIBLE);
                            // setNewData replaces the earlier results instead of appending to
                            // them.
                            RoomSearchActivity.this.roomSearchAdapter.setNewData(searchRoomBeanHttpData.getData().getData());
                            RoomSearchActivity.this.rl_search_room_refresh.finishRefresh();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        RoomSearchActivity.this.rl_search_room_refresh.finishRefresh();
                    }
                });
    }

    @Override
    protected void initData() {
        getRoomType();
        // Pulling down runs the search again with the field's current text.
        rl_search_room_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (TextUtils.isEmpty(RoomSearchActivity.this.et_search_content.getText().toString())) {
                    RoomSearchActivity.this.rl_search_room_refresh.finishRefresh();
                }
                RoomSearchActivity.this.searchRoom(RoomSearchActivity.this.et_search_content.getText().toString());
            }
        });
    }

    /**
     * Fetches the room types for the grid; a null response leaves the grid unchanged.
     */
    private void getRoomType() {
        EasyHttp.post(this)
                .api(new RoomTypeApi())
                .request(new HttpCallback<HttpData<List<RoomTypeBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<RoomTypeBean>> result) {
                        if (result != null) {
                            RoomSearchActivity.this.roomTypeAdapter.setNewData(result.getData());
                        }
                    }
                });
    }
}
