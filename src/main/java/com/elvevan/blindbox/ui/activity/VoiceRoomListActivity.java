/*
 * Shows the first 20 voice rooms from VoiceRoomListApi and opens the tapped one in
 * VoiceRoomActivity. initView sets up the adapter and its click handler. initData runs the single
 * request, and its reply replaces the adapter's data.
 */
package com.elvevan.blindbox.ui.activity;

import android.annotation.SuppressLint;

import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.VoiceRoomListApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.ui.adapter.VoiceRoomListAdapter;
import com.elvevan.blindbox.widget.StatusLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

@SuppressLint("NonConstantResourceId")
public class VoiceRoomListActivity extends AppActivity {

    private StatusLayout slVoiceRoomList;
    private RecyclerView rvVoiceRoomList;

    private VoiceRoomListAdapter mVoiceRoomListAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_room_list;
    }

    @Override
    protected void initView() {
        slVoiceRoomList = findViewById(R.id.sl_voice_room_list);
        rvVoiceRoomList = findViewById(R.id.rv_voice_room_list);

        mVoiceRoomListAdapter = new VoiceRoomListAdapter(this);
        // Joins the tapped room, passing its id, room_unique_id and user_id as strings made with +
        // "".
        mVoiceRoomListAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            VoiceRoomActivity.start(getContext(), VoiceRoomActivity.ROOM_USER_TYPE_JOIN,
                    mVoiceRoomListAdapter.getItem(position).getId() + "",
                    mVoiceRoomListAdapter.getItem(position).getRoom_unique_id() + "",
                    mVoiceRoomListAdapter.getItem(position).getUser_id()+ "");
        });
        rvVoiceRoomList.setAdapter(mVoiceRoomListAdapter);
    }

    @Override
    protected void initData() {
        getRoomList();
    }

    // 描述   语音房列表
    // 提交方式    Post
    private void getRoomList() {
        // Only page 1 with 20 rows and type_nav "0" is requested. There is no refresh or
        // load-more, so rooms past the first 20 are never shown.
        EasyHttp.post(this)
                .api(new VoiceRoomListApi()
                        .setList_rows("20")
                        .setPage("1")
                        .setType_nav("0")
                )
                .request(new HttpCallback<HttpData<VoiceRoomListApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<VoiceRoomListApi.Bean> result) {
                        // setData replaces whatever the adapter held with this page.
                        mVoiceRoomListAdapter.setData(result.getData().getData());
                    }
                });
    }
}
