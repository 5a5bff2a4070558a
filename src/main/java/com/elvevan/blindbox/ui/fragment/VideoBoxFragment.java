/*
 * Lists the current user's video posts from MindDynaApi (type "video", 20 per page), with
 * pull-to-refresh and load-more sharing the page counter. When the first page has no data, an
 * empty view is shown whose button opens HomeActivity on DynamicFragment. An item's "more" button
 * opens a bottom menu with a single delete entry. Deleting calls DelDynamicApi with type "bbs"
 * and, on success, reloads from page 1.
 */
package com.elvevan.blindbox.ui.fragment;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.app.AppFragment;
import com.elvevan.blindbox.http.api.DelDynamicApi;
import com.elvevan.blindbox.http.api.MindDynaApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.activity.HomeActivity;
import com.elvevan.blindbox.ui.adapter.MineVideoAdapter;
import com.elvevan.blindbox.ui.bean.MineDynamicBean;
import com.elvevan.blindbox.ui.dialog.MenuDialog;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的视频
 */
public class VideoBoxFragment extends AppFragment<AppActivity> {
    private SmartRefreshLayout dynamic_box_smart;
    private RecyclerView dynamic_box_rv;
    /**
     * One-based page number sent with each request; load-more raises it first, refresh and delete
     * reset it to 1, and a failed later page lowers it.
     */
    private int page = 1;
    private MineVideoAdapter mineDynamicAdapter;
    /**
     * Initial adapter data, later passed back to setNewData to clear the list when the first page
     * comes back empty.
     */
    private List<MineDynamicBean.DataBean> mList;
    /**
     * Inflated without a parent and attached through setEmptyView only when page 1 has nothing to
     * show.
     */
    private View emptyView;
    private TextView release_tv;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_box;
    }

    @Override
    protected void initView() {
        dynamic_box_smart = findViewById(R.id.dynamic_box_smart);
        dynamic_box_rv = findViewById(R.id.dynamic_box_rv);
        dynamic_box_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList = new ArrayList<>();
        mineDynamicAdapter = new MineVideoAdapter(R.layout.item_mine_video, mList);
        mineDynamicAdapter.openLoadAnimation();
        dynamic_box_rv.setAdapter(mineDynamicAdapter);
        mineDynamicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Only the "more" button of a row is handled; clicks on other child views are
                    // ignored.
                    case R.id.mine_dynamic_more:
                        MineDynamicBean.DataBean dataBean = (MineDynamicBean.DataBean) adapter.getData().get(position);
                        showDataSelect(dataBean.getId() + "");
                        break;
                }
            }
        });
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_default_no_box_data_release,null);
        release_tv = emptyView.findViewById(R.id.release_tv);
        release_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.start(getActivity(),DynamicFragment.class);
            }
        });
    }

    private void showDataSelect(String dynaId) {
        List<String> data = new ArrayList<>();
        data.add("删除");
        new MenuDialog.Builder(getActivity()).setGravity(Gravity.BOTTOM)
                .setCancel("取消")
                .setList(data)
                .setListener(new MenuDialog.OnListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, int position, Object object) {
                        // Position 0 is the only menu entry, and the cancel button selects
                        // nothing.
                        if (position == 0) {
                            delDynamic(dynaId);
                        }
                    }
                }).show();
    }

    /**
     * 删除动态
     */
    private void delDynamic(String id) {
        EasyHttp.post(this).api(new DelDynamicApi().setId(id).setType("bbs")).request(new HttpCallback<HttpData>(this) {
            @Override
            public void onSucceed(HttpData result) {
                toast(result.getMessage());
                // After a delete the list restarts from page 1, so the response replaces the whole
                // list instead of appending to it.
                page = 1;
                getMineDynamic();
            }
        });
    }

    @Override
    protected void initData() {
        getMineDynamic();
        dynamic_box_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1; the old rows stay visible until the response
                // replaces them.
                page = 1;
                getMineDynamic();
            }
        });
        dynamic_box_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request; onFail restores it if this page fails.
                page++;
                getMineDynamic();
            }
        });
    }

    private void getMineDynamic() {
        EasyHttp.post(this).api(new MindDynaApi().setUser_id("" + SpConfigUtils.getUserId())
                .setList_rows("20").setType("video")
                .setPage("" + page)).request(new HttpCallback<HttpData<MineDynamicBean>>(this) {
            @Override
            public void onSucceed(HttpData<MineDynamicBean> result) {
                if (result != null) {
                    if (result.getData() != null) {
                        if (!result.getData().getData().isEmpty()) {
                            // A non-empty first page replaces the list and ends the refresh, while
                            // a non-empty later page is appended and ends load-more.
                            if (page <= 1) {
                                dynamic_box_smart.finishRefresh();
                                mineDynamicAdapter.setNewData(result.getData().getData());
                            } else {
                                dynamic_box_smart.finishLoadMore();
                                mineDynamicAdapter.addData(result.getData().getData());
                            }
                        } else {
                            // An empty first page clears the list and shows the empty view; an
                            // empty later page only ends load-more and keeps its page number.
                            if (page <= 1) {
                                dynamic_box_smart.finishRefresh();
                                mineDynamicAdapter.setNewData(mList);
                                mineDynamicAdapter.setEmptyView(emptyView);
                            } else {
                                dynamic_box_smart.finishLoadMore();

                            }
                        }
                    } else {
                        // Missing data is treated like an empty page.
                        if (page <= 1) {
                            dynamic_box_smart.finishRefresh();
                            mineDynamicAdapter.setNewData(mList);
                            mineDynamicAdapter.setEmptyView(emptyView);
                        } else {
                            dynamic_box_smart.finishLoadMore();

                        }
                    }
                } else {
                    // Without a response only the indicator is stopped, and the page number is
                    // kept.
                    if (page <= 1) {
                        dynamic_box_smart.finishRefresh();
                    } else {
                        dynamic_box_smart.finishLoadMore();
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // A failed later page steps the counter back so the next load-more asks for it again.
                if (page <= 1) {
                    // A failed first page only ends the refresh; existing rows stay as they were.
                    dynamic_box_smart.finishRefresh();
                } else {
                    page--;
                    dynamic_box_smart.finishLoadMore();
                }
            }
        });
    }
}
