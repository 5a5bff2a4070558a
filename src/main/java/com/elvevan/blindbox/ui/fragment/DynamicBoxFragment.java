/*
 * Lists the signed-in user's own posts from MindDynaApi, 20 rows per page, using the user id
 * stored in SpConfigUtils. initData loads page 1 at once; after that, refresh resets to page 1 and
 * load-more advances page. getMineDynamic's callback uses page to replace or append rows, and
 * onLoadFailed undoes the advance when a request fails. Each row's more button opens a menu whose
 * single entry deletes that post and reloads from page 1. An empty first page shows an empty view
 * whose release button opens HomeActivity on DynamicFragment.
 */
package com.elvevan.blindbox.ui.fragment;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.elvevan.blindbox.ui.adapter.MineDynamicAdapter;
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

public class DynamicBoxFragment extends AppFragment<AppActivity> {
    private RecyclerView dynamic_box_rv;
    private SmartRefreshLayout dynamic_box_smart;
    private List<MineDynamicBean.DataBean> mList;
    private MineDynamicAdapter mineDynamicAdapter;
    private View emptyView;
    private TextView release_tv;
    /**
     * 1-based page of the last request. The callbacks read it to choose between replacing and
     * appending rows.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dynamic_box;
    }

    @Override
    protected void initView() {
        dynamic_box_smart = findViewById(R.id.dynamic_box_smart);
        dynamic_box_rv = findViewById(R.id.dynamic_box_rv);
        dynamic_box_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList = new ArrayList<>();
        // The adapter starts out backed by mList. setNewData later swaps in each reply's list.
        mineDynamicAdapter = new MineDynamicAdapter(R.layout.item_mine_dynamic, mList);
        mineDynamicAdapter.openLoadAnimation();
        dynamic_box_rv.setAdapter(mineDynamicAdapter);
        mineDynamicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.mine_dynamic_more) {
                    // The post id travels to the menu as a string and on to DelDynamicApi.
                    MineDynamicBean.DataBean dataBean = (MineDynamicBean.DataBean) adapter.getData().get(position);
                    showDataSelect(dataBean.getId() + "");
                }
            }
        });
        // Inflated once without a parent, and attached as the adapter's empty view when page 1 has
        // no rows.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_default_no_box_data_release, null);
        release_tv = emptyView.findViewById(R.id.release_tv);
        release_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens HomeActivity on DynamicFragment, the tab that holds the release button.
                HomeActivity.start(getActivity(), DynamicFragment.class);
            }
        });
    }

    private void showDataSelect(String id) {
        // A one-entry menu, so position 0 is the only choice, and it deletes.
        List<String> data = new ArrayList<>();
        data.add("删除");
        new MenuDialog.Builder(getActivity())
                .setGravity(Gravity.BOTTOM)
                .setCancel("取消")
                .setList(data)
                .setListener(new MenuDialog.OnListener<String>() {

                    @Override
                    public void onSelected(BaseDialog dialog, int position, String string) {
                        if (position == 0) {
                            delDynamic(id);
                        }
                    }
                })
                .show();
    }

    private void delDynamic(String id) {
        // Deletes with type "bbs". On success the server message is toasted and the list reloads
        // from page 1. That replaces all rows, so the removed post drops out, and if none remain
        // the empty view appears.
        EasyHttp.post(this).api(new DelDynamicApi().setId(id).setType("bbs"))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData result) {
                        toast(result.getMessage());
                        page = 1;
                        getMineDynamic();
                    }
                });
    }

    @Override
    protected void initData() {
        // The first load runs before the listeners are set, with page still at 1.
        getMineDynamic();
        dynamic_box_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getMineDynamic();
            }
        });
        dynamic_box_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page advances before the request is sent. It is undone if the request fails.
                page++;
                getMineDynamic();
            }
        });
    }

    private void getMineDynamic() {
        EasyHttp.post(this).api(new MindDynaApi().setUser_id(SpConfigUtils.getUserId() + "").setList_rows("20").setPage(page + ""))
                .request(new HttpCallback<HttpData<MineDynamicBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<MineDynamicBean> result) {
                        // A null result is handled like a failed request. Null data is handled the same way as an
                        // empty page.
                        if (result != null) {
                            if (result.getData() != null) {
                                if (!result.getData().getData().isEmpty()) {
                                    // Page 1 replaces the rows and ends refresh. Later pages
                                    // append their rows and end load-more.
                                    if (page <= 1) {
                                        dynamic_box_smart.finishRefresh();
                                        mineDynamicAdapter.setNewData(result.getData().getData());
                                    } else {
                                        dynamic_box_smart.finishLoadMore();
                                        mineDynamicAdapter.addData(result.getData().getData());
                                    }
                                } else {
                                    // An empty later page keeps page advanced, so the next
                                    // load-more asks for the page after it.
                                    if (page <= 1) {
                                        dynamic_box_smart.finishRefresh();
                                        mineDynamicAdapter.setNewData(mList);
                                        mineDynamicAdapter.setEmptyView(emptyView);
                                    } else {
                                        dynamic_box_smart.finishLoadMore();
                                    }
                                }
                            }else {
                                if (page <= 1) {
                                    dynamic_box_smart.finishRefresh();
                                    mineDynamicAdapter.setNewData(mList);
                                    mineDynamicAdapter.setEmptyView(emptyView);
                                } else {
                                    dynamic_box_smart.finishLoadMore();
                                }
                            }
                        } else {
                            onLoadFailed();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        onLoadFailed();
                    }
                });
    }

    private void onLoadFailed() {
        // Rolls back a failed load-more and ends only its animation, e.g. page 3 returns to 2 so
        // the next load-more retries 3. A failed page 1 ends only the refresh animation.
        if (page > 1) {
            page--;
            dynamic_box_smart.finishLoadMore();
        } else {
            dynamic_box_smart.finishRefresh();
        }
    }
}
