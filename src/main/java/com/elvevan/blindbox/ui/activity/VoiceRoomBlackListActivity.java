/*
 * Shows a voice room's blacklist in pages of 20 and lets the user remove members from it.
 * initData, onRefresh and onLoadMore all call getRoomOnlineUser with PageNum and the room id from
 * "id". Each reply is appended to the adapter and sets mLastPageFull, which onLoadMore reads to
 * decide whether to fetch the next page. Model records which listener started the request so the
 * reply can end the matching animation. Tapping a row's tv_room_blacklist_wheat view posts the
 * removal and drops that row locally.
 */
package com.elvevan.blindbox.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.CheckNet;
import com.elvevan.blindbox.aop.Log;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.VoiceRoomBlackListApi;
import com.elvevan.blindbox.http.api.VoiceRoomMemberRoomApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.manager.ActivityManager;
import com.elvevan.blindbox.ui.adapter.VoiceRoomBlackListAdapter;
import com.elvevan.blindbox.widget.StatusLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;

/**
 * 语音房黑名单列表
 */
@SuppressLint("NonConstantResourceId")
public class VoiceRoomBlackListActivity extends AppActivity implements OnRefreshLoadMoreListener {

    private StatusLayout hlRoomBlacklistHint;
    private SmartRefreshLayout rlRoomBlacklistRefresh;
    private RecyclerView rvRoomBlacklistList;

    private VoiceRoomBlackListAdapter mVoiceRoomBlackListAdapter;
    /**
     * Which listener started the current request: MODEL_LOAD_MORE, MODEL_REFRESH, or empty for the
     * first load. It is never reset, so it keeps the last listener's value.
     */
    private String Model = "";
    /**
     * Page number sent with each request, starting at 1; onRefresh resets it to 1 and onLoadMore
     * advances it.
     */
    private int PageNum = 1;
    /**
     * Whether the last loaded page came back full (20 rows), so another may exist.
     */
    private boolean mLastPageFull = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_room_black_list;
    }

    @Override
    protected void initView() {
        hlRoomBlacklistHint = findViewById(R.id.hl_room_blacklist_hint);
        rlRoomBlacklistRefresh = findViewById(R.id.rl_room_blacklist_refresh);
        rvRoomBlacklistList = findViewById(R.id.rv_room_blacklist_list);

        rlRoomBlacklistRefresh.setOnRefreshLoadMoreListener(this);

        mVoiceRoomBlackListAdapter = new VoiceRoomBlackListAdapter(this);
        mVoiceRoomBlackListAdapter.setOnChildClickListener(R.id.tv_room_blacklist_wheat, (recyclerView, view, position) -> {
            setRoomMember(position);
        });
        rvRoomBlacklistList.setAdapter(mVoiceRoomBlackListAdapter);

    }

    @Override
    protected void initData() {
        getRoomOnlineUser();
    }

    // 描述   房间黑名单用户
    // 提交方式    Post
    private void getRoomOnlineUser() {
        // Requests page PageNum with 20 rows for the "blacklist" event of the room in "id".
        EasyHttp.post(this)
                .api(new VoiceRoomBlackListApi()
                        .setRoom_id(getString("id"))
                        .setEvent("blacklist")
                        .setList_rows("20")
                        .setPage(String.valueOf(PageNum))
                )
                .request(new HttpCallback<HttpData<VoiceRoomBlackListApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<VoiceRoomBlackListApi.Bean> result) {
                        List<VoiceRoomBlackListApi.Bean.VoiceRoomBlackData> mList = new ArrayList<>();
                        mList.addAll(result.getData().getData());
                        // Computed from this page alone, before it is appended, so the first page
                        // of a refresh sets the flag afresh.
                        mLastPageFull = mList.size() == 20;
                        mVoiceRoomBlackListAdapter.addData(mList);
                        // The no-data toast appears only when the first page is empty; an empty
                        // later page only ends the load animation.
                        if (PageNum == 1 && mList.size() == 0) {
                            toast("暂无数据");
                        }
                        // Model chooses which animation to stop; with the empty initial value,
                        // neither runs.
                        switch (Model) {
                            case MODEL_LOAD_MORE:
                                rlRoomBlacklistRefresh.finishLoadMore();
                                toast(getString(R.string.common_load_complete));
                                break;
                            case MODEL_REFRESH:
                                rlRoomBlacklistRefresh.finishRefresh();
                                toast(getString(R.string.common_refresh_complete));
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    // 描述   房间成员管理
    // 提交方式    Post
    private void setRoomMember(int position) {
        // Posts the "blacklist" event for the tapped row's user id. On success only that row is
        // removed from the adapter, and the page is not reloaded.
        EasyHttp.post(this)
                .api(new VoiceRoomMemberRoomApi()
                        .setRoom_id(getString("id"))
                        .setEvent("blacklist")
                        .setMember_id(mVoiceRoomBlackListAdapter.getItem(position).getUser_id() + "")
                )
                .request(new HttpCallback<HttpData<String>>(this) {

                    @Override
                    public void onSucceed(HttpData<String> result) {
                        if (result != null) {
                            mVoiceRoomBlackListAdapter.removeItem(position);
                            toast("移除成功");
                        }
                    }
                });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // A last page that came back full with the page size of 20 means another may exist. For
        // example, a page of 20 rows asks for the next page, while a page of 15 stops with "no more
        // data".
        if (mLastPageFull) {
            PageNum = PageNum + 1;
            Model = MODEL_LOAD_MORE;
            getRoomOnlineUser();
        } else {
            rlRoomBlacklistRefresh.finishLoadMore();
            toast(getString(R.string.common_not_more_data));
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Clears the rows and restarts at page 1, so the reply, which addData appends, replaces
        // the list instead of extending it.
        mVoiceRoomBlackListAdapter.clearData();
        PageNum = 1;
        Model = MODEL_REFRESH;
        getRoomOnlineUser();
    }

    /**
     * String constants, so they can serve as case labels in the reply's switch on Model.
     */
    public static final String MODEL_LOAD_MORE = "LoadMore";
    public static final String MODEL_REFRESH = "Refresh";
    public static final String COMMON_EMPTY = "";

    @CheckNet
    @Log
    public static void start(Context context, String id) {
        // Opens the list with the room id as its only extra; non-Activity contexts get
        // FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(context, VoiceRoomBlackListActivity.class);
        intent.putExtra("id", id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 检查网络连接后打开页面，无网络时只提示
     */
    static void startChecked(Context context, String id, JoinPoint joinPoint) {
        // Opens the list unless the network is known to be down. When the application or
        // ConnectivityManager is null, the check is skipped.
        Application application = ActivityManager.getInstance().getApplication();
        if (application != null) {
            ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info == null || !info.isConnected()) {
                    ToastUtils.show(R.string.common_network_hint);
                    return;
                }
            }
        }
        Intent intent = new Intent(context, VoiceRoomBlackListActivity.class);
        intent.putExtra("id", id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
