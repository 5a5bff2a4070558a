/*
 * Pages through diamond or score records, chosen by the "type" extra, in a pull-to-refresh list at
 * 20 rows per page. initData loads page 1. A refresh then resets page to 1 and a load-more
 * increments it, and both call loadData again. loadData picks DiamondsInfoApi or ScoreInfoApi from
 * type; on success it replaces the list for page 1 and appends for later pages. The shared page
 * field decides both which page is requested and which refresh indicator is closed.
 */
package com.elvevan.blindbox.ui.activity;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.DiamondsInfoApi;
import com.elvevan.blindbox.http.api.ScoreInfoApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.ui.adapter.DiamondDetailsAdapter;
import com.elvevan.blindbox.ui.bean.DiamondDetailsBean;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

/**
 * desc   : 钻石 / 积分明细，type 为 "diamond" 或 "score"，每页 20 条
 */
public class DiamondDetailsActivity extends AppActivity {

    private SmartRefreshLayout mSmartRefreshLayout;
    private DiamondDetailsAdapter mAdapter;
    private String type;
    private int page = 1;
    private View mEmptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diamond_details;
    }

    @Override
    protected void initView() {
        type = getString("type");
        // Any type other than "diamond", including a missing one, is treated as score in both the
        // title and the request.
        setTitle("diamond".equals(type) ? "钻石明细" : "积分明细");
        mSmartRefreshLayout = findViewById(R.id.diamond_detail_smart);
        RecyclerView recyclerView = findViewById(R.id.diamond_detail_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DiamondDetailsAdapter(R.layout.item_diamond_details, new ArrayList<>());
        mAdapter.setType(type);
        recyclerView.setAdapter(mAdapter);
        // Inflated once and reused as the adapter's empty view whenever page 1 comes back empty.
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.layout_default_no_data, null);
    }

    @Override
    protected void initData() {
        loadData();
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request so loadData asks for the next page; onFail rolls
                // it back.
                page++;
                loadData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadData();
            }
        });
    }

    private void loadData() {
        // For example, type "diamond" on page 3 sends page "3" and list_rows "20" through
        // DiamondsInfoApi.
        IRequestApi api = "diamond".equals(type)
                ? new DiamondsInfoApi().setPage(String.valueOf(page)).setList_rows("20")
                : new ScoreInfoApi().setPage(String.valueOf(page)).setList_rows("20");
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<DiamondDetailsBean>>(this) {
            @Override
            public void onSucceed(HttpData<DiamondDetailsBean> result) {
                // Page 1 comes from the first load or a refresh and later pages from load-more, so
                // the matching indicator is stopped.
                if (page <= 1) {
                    mSmartRefreshLayout.finishRefresh();
                } else {
                    mSmartRefreshLayout.finishLoadMore();
                }
                if (result == null || result.getData() == null || result.getData().getData() == null
                        || result.getData().getData().isEmpty()) {
                    // 第一页为空时显示空布局，后面的页为空则保留已有的
                    if (page <= 1) {
                        mAdapter.setNewData(null);
                        mAdapter.setEmptyView(mEmptyView);
                    }
                    return;
                }
                if (page <= 1) {
                    mAdapter.setNewData(result.getData().getData());
                } else {
                    mAdapter.addData(result.getData().getData());
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                if (page <= 1) {
                    mSmartRefreshLayout.finishRefresh(false);
                } else {
                    mSmartRefreshLayout.finishLoadMore(false);
                    // Undoing the increment lets the next load-more retry the same page instead of
                    // skipping it; a failed page 1 stays at 1.
                    page--;
                }
            }
        });
    }
}
