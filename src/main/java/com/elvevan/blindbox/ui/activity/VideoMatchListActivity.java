/*
 * Shows a two-column grid of video dynamics from the server, filtered by a gender chosen from the
 * signed-in user's own, with pull-to-refresh and load-more paging. initView builds the grid and
 * adapter around an empty list, and initData picks the gender filter and requests the first page.
 * Both refresh gestures lead back into getDynamicList. pageNum is the shared state: the gestures
 * change it before the request, and the callback reads it to choose between replacing and
 * appending rows and to pick which indicator to stop.
 */
package com.elvevan.blindbox.ui.activity;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.DynamicListApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.adapter.VideoMatchListAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class VideoMatchListActivity extends AppActivity {


    private View mEmptyView;

    private SmartRefreshLayout mVideoMatchListSm;
    private RecyclerView mVideoMatchListRv;

    private List<DynamicListApi.Bean.DynamicData> mList;
    private VideoMatchListAdapter videoMatchListAdapter;

    /**
     * Gender filter sent with each request; it stays 2 when the stored gender is neither 1 nor 0.
     */
    private int sexType = 2;
    /**
     * 1-based page for the next request: reset to 1 on refresh, incremented on load-more, and
     * rolled back when a load-more fails.
     */
    private int pageNum = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_match_list;
    }

    @Override
    protected void initView() {
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.layout_default_no_data, null);
        mVideoMatchListSm = findViewById(R.id.video_match_list_sm);
        mVideoMatchListRv = findViewById(R.id.video_match_list_rv);

        GridLayoutManager manager = new GridLayoutManager(this, 2);
        mVideoMatchListRv.setLayoutManager(manager);
        mList = new ArrayList<>();
        videoMatchListAdapter = new VideoMatchListAdapter(mList);
        // The adapter shows this view whenever its data is empty, which covers both the start and
        // an empty first page.
        videoMatchListAdapter.setEmptyView(mEmptyView);
        mVideoMatchListRv.setAdapter(videoMatchListAdapter);
        videoMatchListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen with the tapped item's first image URL and the page
                // number currently held in pageNum.
                VideoMatchInfoActivity.start(VideoMatchListActivity.this, videoMatchListAdapter.getData().get(position).getImages_url().get(0),pageNum);
            }
        });
    }

    @Override
    protected void initData() {
        // Maps the stored gender to the opposite one for matching: 1 gives 0 and 0 gives 1.
        if (SpConfigUtils.getGender() == 1) {
            //性别男，匹配女
            sexType = 0;
        } else if (SpConfigUtils.getGender() == 0) {//性别女 匹配男
            sexType = 1;
        }
        getDynamicList();

        mVideoMatchListSm.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request is sent; onFail undoes this so that the
                // next load-more asks for the same page again.
                pageNum++;
                getDynamicList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getDynamicList();
            }
        });
    }

    /**
     * 获取视频列表
     */
    private void getDynamicList() {
        EasyHttp.post(this)
                .api(new DynamicListApi()
                        .setList_rows()
                        .setPage("" + pageNum)
                        .setSort("recommend")
                        .setGender("2")
                        .setType("video")
                        .setGender("" + sexType)
                )
                .request(new HttpCallback<HttpData<DynamicListApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<DynamicListApi.Bean> result) {
                        // Stops the indicator that started the request: page 1 comes from the
                        // first load or a refresh, and later pages come from load-more.
                        if (pageNum <= 1) {
                            mVideoMatchListSm.finishRefresh();
                        } else {
                            mVideoMatchListSm.finishLoadMore();

                        }
                        if (result != null) {
                            if (result.getData() != null) {
                                if (result.getData().getData() != null && result.getData().getData().size() > 0) {
                                    // Page 1 replaces the rows and later pages append; for
                                    // example, page 3 adds its items after those of pages 1 and 2.
                                    if (pageNum <= 1) {
                                        videoMatchListAdapter.setNewData(result.getData().getData());
                                    } else {
                                        videoMatchListAdapter.addData(result.getData().getData());
                                    }
                                } else {
                                    // An empty first page clears the grid so the empty view
                                    // appears; an empty later page leaves the current rows
                                    // untouched.
                                    if (pageNum <= 1) {
                                        videoMatchListAdapter.setNewData(result.getData().getData());
                                    }
                                }
                            } else {
                                if (pageNum <= 1) {
                                    videoMatchListAdapter.setNewData(new ArrayList<>());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Only load-more failures roll the page back; for example, a failed
                        // request for page 4 sets pageNum back to 3.
                        if (pageNum > 1) {
                            pageNum--;
                            mVideoMatchListSm.finishLoadMore();
                        }
                    }
                });
    }
}
