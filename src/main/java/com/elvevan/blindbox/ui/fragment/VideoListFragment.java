/*
 * Shows the opposite gender's video posts as a paged, pull-to-refresh list. initView wires up the
 * list, the row click that opens the full-screen player, and the chat button. initData attaches
 * the refresh and load-more handlers and then loads page one. Every load goes through
 * getVideoList, which reads the shared mPage to choose the page and to decide whether results
 * replace or extend the list.
 */
package com.elvevan.blindbox.ui.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.app.AppFragment;
import com.elvevan.blindbox.http.api.DynamicListApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.activity.ChatActivity;
import com.elvevan.blindbox.ui.activity.VideoListActivity;
import com.elvevan.blindbox.ui.adapter.PersonalVideoDynamicAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

/**
 * 动态里的“视频”页：视频动态列表，点击进入全屏视频列表
 */
public class VideoListFragment extends AppFragment<AppActivity> {

    /** 每页条数，与 DynamicListApi.setList_rows 一致 */
    private static final int PAGE_SIZE = 20;

    private SmartRefreshLayout mRefreshLayout;
    private PersonalVideoDynamicAdapter mAdapter;
    private View mEmptyView;
    /**
     * Holds the current page, starting at 1. Refresh resets it, load-more increments it before the
     * request, and a failed load-more steps it back.
     */
    private int mPage = 1;
    /**
     * The gender filter sent with each request. initView maps a stored gender of 0 to 1 and any
     * other value to 0.
     */
    private int mSexType = 2;

    public static VideoListFragment newInstance() {
        return new VideoListFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_video;
    }

    @Override
    protected void initView() {
        // 看异性的视频，和其他动态页一样
        mSexType = SpConfigUtils.getGender() == 0 ? 1 : 0;
        RecyclerView recyclerView = findViewById(R.id.personal_dynamic_rv);
        mRefreshLayout = findViewById(R.id.personal_dynamic_smart);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new PersonalVideoDynamicAdapter(R.layout.item_personal_dyna_video, new ArrayList<>());
        recyclerView.setAdapter(mAdapter);
        // The tapped row's page is derived from its position: position 45 gives 45 / 20 + 1 = 3,
        // since positions 0 to 19 belong to page 1. The row's first image URL is passed along too.
        mAdapter.setOnItemClickListener((adapter, view, position) ->
                VideoListActivity.start(getContext(), mAdapter.getData().get(position).getImages_url().get(0), position / PAGE_SIZE + 1));
        // 行里的“私聊ta”（适配器登记的子项点击）
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The row is looked up by the position the adapter reports for the tapped child view.
            DynamicListApi.Bean.DynamicData data = mAdapter.getData().get(position);
            if (TextUtils.isEmpty(data.getEasemob_username())) {
                toast("该用户暂未注册环信账号");
            } else {
                ChatActivity.actionStart(getActivity(), data.getEasemob_username(), 1, data.getNickname());
            }
        });
        // The empty view is inflated once and attached only after a first-page success, so no
        // empty view shows before the first response.
        mEmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_default_no_data, null);
    }

    @Override
    protected void initData() {
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPage = 1;
            getVideoList();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            mPage++;
            getVideoList();
        });
        getVideoList();
    }

    private void getVideoList() {
        EasyHttp.post(this)
                .api(new DynamicListApi()
                        .setList_rows()
                        .setPage(mPage + "")
                        .setSort("recommend")
                        .setType("video")
                        .setGender(mSexType + ""))
                .request(new HttpCallback<HttpData<DynamicListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<DynamicListApi.Bean> data) {
                        // An mPage of 1 or less means a refresh or the first load, so the new rows
                        // replace the list. Higher pages append to it.
                        if (mPage <= 1) {
                            mRefreshLayout.finishRefresh();
                            mAdapter.setNewData(data.getData().getData());
                            mAdapter.setEmptyView(mEmptyView);
                        } else {
                            mRefreshLayout.finishLoadMore();
                            mAdapter.addData(data.getData().getData());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        if (mPage <= 1) {
                            mRefreshLayout.finishRefresh(false);
                        } else {
                            // This undoes the increment made by load-more, so the next load-more
                            // asks for the same page again. For example, if loading page 3 fails,
                            // mPage returns to 2.
                            mPage--;
                            mRefreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }
}
