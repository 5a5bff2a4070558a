/*
 * Lists the users who visited the current user, one per row, with pull-to-refresh and load-more
 * paging; tapping a row opens that visitor's personal page. initView sets up the list, the adapter
 * and an empty view that is held back for later. initData loads page one and wires the refresh
 * gestures, and loadVisitor fetches the page held in page, then either replaces or appends the
 * rows.
 */
package com.elvevan.blindbox.ui.activity;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.VisitorListApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.ui.adapter.VisitorListAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class VisitorActivity extends AppActivity {


    private SmartRefreshLayout herOpenBoxSmart;
    private RecyclerView herOpenBoxRv;

    private View emptyView;
    private VisitorListAdapter visitorListAdapter;
    private List<VisitorListApi.Bean.DataBean> mList;

    /**
     * 1-based page for the next request; the gestures change it before loadVisitor runs, and
     * onFail rolls back a failed load-more.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_visitor;
    }

    @Override
    protected void initView() {
        herOpenBoxSmart = findViewById(R.id.her_open_box_smart);
        herOpenBoxRv = findViewById(R.id.her_open_box_rv);

        herOpenBoxRv.setLayoutManager(new LinearLayoutManager(this));

        mList = new ArrayList<>();
        visitorListAdapter = new VisitorListAdapter(R.layout.item_her_visitor_box, mList);
        visitorListAdapter.openLoadAnimation();
        herOpenBoxRv.setAdapter(visitorListAdapter);
        visitorListAdapter.setOnItemClickListener( new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the row from the adapter's own data, because setNewData gives the adapter
                // a list other than mList.
                VisitorListApi.Bean.DataBean dataBean = (VisitorListApi.Bean.DataBean) adapter.getData().get(position);
                PersonalCenterActivity.start(VisitorActivity.this, dataBean.getGuest_id(), 1, "other");
            }
        });


        // Held aside and attached only when the first page comes back empty.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_default_no_data, null);
    }

    @Override
    protected void initData() {
        loadVisitor();
        herOpenBoxSmart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                loadVisitor();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                loadVisitor();
            }
        });
    }


    /**
     * 获取访客列表
     */
    private void loadVisitor() {
        EasyHttp.post(this)
                .api(new VisitorListApi().setPage("" + page)
                ).request(new OnHttpListener<HttpData<VisitorListApi.Bean>>() {
            @Override
            public void onSucceed(HttpData<VisitorListApi.Bean> result) {


                // Page 1 ends the refresh animation; later pages end the load-more animation.
                if (page <= 1) {
                    herOpenBoxSmart.finishRefresh();
                } else {
                    herOpenBoxSmart.finishLoadMore();
                }
                if (result != null && result.getData() != null) {
                    // A non-empty page 1 replaces the rows and later pages append; an empty later
                    // page changes nothing.
                    if (!result.getData().getData().isEmpty()) {
                        if (page <= 1) {
                            visitorListAdapter.setNewData(result.getData().getData());
                        } else {
                            visitorListAdapter.addData(result.getData().getData());
                        }
                    } else {
                        if (page <= 1){
                            visitorListAdapter.setNewData(result.getData().getData());
                            // The empty view is set only here, so it appears only after a first
                            // page returns no visitors.
                            visitorListAdapter.setEmptyView(emptyView);
                        }
                    }

                }
            }


            @Override
            public void onFail(Exception e) {
                // Passing false ends the animation as failed; only a load-more rolls the page
                // back, so a failed page 3 leaves page at 2.
                if (page <= 1) {
                    herOpenBoxSmart.finishRefresh(false);
                } else {
                    herOpenBoxSmart.finishLoadMore(false);
                    page--;
                }

            }
        });
    }

}
