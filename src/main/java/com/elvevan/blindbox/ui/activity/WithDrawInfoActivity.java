/*
 * Lists the user's withdrawal records ten at a time, with pull-to-refresh and load-more. pageNum
 * is shared state: refresh resets it to 1, and load-more increments it before calling loadData.
 * loadData's callbacks then read pageNum to decide which spinner to stop and whether to replace or
 * append rows. A failed load-more steps pageNum back, so the next attempt asks for the same page.
 */
package com.elvevan.blindbox.ui.activity;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.WithDrawInfoApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.ui.adapter.WithDrawInfoAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class WithDrawInfoActivity extends AppActivity {

    private RecyclerView mWithDrawInfoRv;
    private SmartRefreshLayout mWithDrawInfoSm;
    /**
     * Serves only as the adapter's starting list; later rows arrive through setNewData and
     * addData.
     */
    private List<WithDrawInfoApi.Bean.DataDTO> mList;
    private WithDrawInfoAdapter mWithDrawInfoAdapter;
    private int pageNum = 1;
    private View mEmptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_with_draw_info;
    }

    @Override
    protected void initView() {
        // The empty-state view is inflated once without a parent and given to the adapter whenever
        // page 1 comes back empty.
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.layout_default_no_data, null);
        mWithDrawInfoSm = findViewById(R.id.with_draw_info_sm);
        mWithDrawInfoRv = findViewById(R.id.with_draw_info_rv);
        mList = new ArrayList<>();
        mWithDrawInfoRv.setLayoutManager(new LinearLayoutManager(this));
        mWithDrawInfoAdapter = new WithDrawInfoAdapter(mList);
        mWithDrawInfoRv.setAdapter(mWithDrawInfoAdapter);
    }

    @Override
    protected void initData() {
        // The first load runs with pageNum 1 before the listener is attached, so it takes the
        // refresh branches, including finishRefresh.
        loadData();
        mWithDrawInfoSm.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNum++;
                loadData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                loadData();
            }
        });
    }

    private void loadData() {
        // Requests page pageNum with list_rows "10"; both callbacks read pageNum when the reply
        // arrives, not when the request was sent.
        EasyHttp.post(this).api(new WithDrawInfoApi().setPage(String.valueOf(pageNum)).setList_rows("10")).request(new OnHttpListener<HttpData<WithDrawInfoApi.Bean>>() {
            @Override
            public void onSucceed(HttpData<WithDrawInfoApi.Bean> result) {
                // The spinner is stopped first, whatever the content of the reply.
                if (pageNum <= 1) {
                    mWithDrawInfoSm.finishRefresh();
                } else {
                    mWithDrawInfoSm.finishLoadMore();
                }
                if (null != result) {
                    if (null != result.getData()) {
                        // A non-empty page 1 replaces all rows and later pages append. For
                        // example, a refresh after reaching page 3 sets pageNum to 1 and swaps 30
                        // rows for the first 10.
                        if (result.getData().getData() != null && result.getData().getData().size() > 0) {
                            if (pageNum <= 1) {
                                mWithDrawInfoAdapter.setNewData(result.getData().getData());
                            } else {
                                mWithDrawInfoAdapter.addData(result.getData().getData());
                            }
                        } else {
                            // An empty first page clears the rows and shows the empty view; an
                            // empty later page leaves the shown rows as they are.
                            if (pageNum <= 1) {
                                mWithDrawInfoAdapter.setNewData(result.getData().getData());
                                mWithDrawInfoAdapter.setEmptyView(mEmptyView);
                            }
                        }
                    } else {
                        if (pageNum <= 1) {
                            mWithDrawInfoAdapter.setNewData(null);
                            mWithDrawInfoAdapter.setEmptyView(mEmptyView);
                        }
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                // On failure of the first page, only the refresh spinner stops. A failed load-more
                // also undoes its increment, so failing on page 3 puts pageNum back to 2 and the
                // next load-more asks for page 3 again.
                if (pageNum <= 1) {
                    mWithDrawInfoSm.finishRefresh();
                } else {
                    mWithDrawInfoSm.finishLoadMore();
                    pageNum--;
                }
            }
        });
    }
}
