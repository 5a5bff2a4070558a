/*
 * Shows a paged list of notices fetched from the server: system notices or wallet notices,
 * depending on the type value looked up under SYSTEM_TYPE. initView reads that type, sets the
 * title and builds the adapter. initData then sends the first request and hooks pull-to-refresh
 * and load-more to getSystem. The page counter is shared by the listeners and the callback, so it
 * decides both which page is requested and whether a response replaces the list or extends it.
 */
package com.elvevan.blindbox.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.SystemListApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.ui.adapter.SystemNoticeAdapter;
import com.elvevan.blindbox.ui.bean.SystemNoticeBean;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SystemNoticeActivity extends AppActivity {

    private SmartRefreshLayout sys_notice_smart;
    private RecyclerView sys_notice_rv;
    /**
     * Page number sent to the server, starting at 1; a value of 1 or lower makes the next response
     * replace the list instead of extending it.
     */
    private int page = 1;
    private SystemNoticeAdapter systemNoticeAdapter;
    /**
     * Backing list handed to the adapter whenever the screen must be shown empty; fetched pages go
     * to the adapter directly, not into this list.
     */
    private List<SystemNoticeBean.DataBean> mList;
    /**
     * Inflated without a parent, and attached only when the first page comes back empty.
     */
    private View emptyView;
    private String type;
    /**
     * Extra key for the notice type. The value "0" selects the system title and any other value
     * selects the wallet title; the same value is sent as the request type.
     */
    public static final String SYSTEM_TYPE = "system_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_notice;
    }

    @Override
    protected void initView() {
        type = getString(SYSTEM_TYPE);
        if (type.equals("0")){
            setTitle("系统消息");
        }else {
            setTitle("钱包消息");
        }
        sys_notice_smart = findViewById(R.id.sys_notice_smart);
        sys_notice_rv = findViewById(R.id.sys_notice_rv);
        mList = new ArrayList<>();
        sys_notice_rv.setLayoutManager(new LinearLayoutManager(this));
        systemNoticeAdapter = new SystemNoticeAdapter(R.layout.item_sys_notice, mList);
        systemNoticeAdapter.openLoadAnimation();
        sys_notice_rv.setAdapter(systemNoticeAdapter);
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_default_no_data, null);
    }

    @Override
    protected void initData() {
        getSystem();
        sys_notice_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets to the first page and clears the shown items at once, so stale notices
                // are gone while the new request runs.
                page = 1;
                mList = new ArrayList<>();
                systemNoticeAdapter.setNewData(mList);
                getSystem();
            }
        });
        sys_notice_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances before the request; onFail moves it back if this page fails.
                page++;
                getSystem();
            }
        });
    }

    /**
     * Requests 20 notices for the current page and type. A non-empty page replaces the list on
     * page 1 and is appended otherwise. An empty or missing page shows the empty view on page 1;
     * on a later page it only stops the load-more spinner.
     */
    private void getSystem() {
        EasyHttp.post(this)
                .api(new SystemListApi()
                        .setPage(page + "")
                        .setType(type)
                        .setList_rows("20"))
                .request(new HttpCallback<HttpData<SystemNoticeBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<SystemNoticeBean> result) {
                        if (result != null) {
                            if (result.getData() != null) {
                                if (!result.getData().getData().isEmpty()) {
                                    if (page <= 1) {
                                        sys_notice_smart.finishRefresh();
                                        systemNoticeAdapter.setNewData(result.getData().getData());
                                    } else {
                                        sys_notice_smart.finishLoadMore();
                                        systemNoticeAdapter.addData(result.getData().getData());
                                    }
                                } else {
                                    if (page <= 1) {
                                        sys_notice_smart.finishRefresh();
                                        systemNoticeAdapter.setNewData(mList);
                                        systemNoticeAdapter.setEmptyView(emptyView);
                                    } else {
                                        sys_notice_smart.finishLoadMore();
                                    }
                                }
                            } else {
                                if (page <= 1) {
                                    sys_notice_smart.finishRefresh();
                                    systemNoticeAdapter.setNewData(mList);
                                    systemNoticeAdapter.setEmptyView(emptyView);
                                } else {
                                    sys_notice_smart.finishLoadMore();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed first page marks the refresh as failed. A failed later page
                        // rolls the counter back, so a failure on page 3 makes the next load-more
                        // ask for page 3 again, not 4.
                        if (page <= 1) {
                            sys_notice_smart.finishRefresh(false);
                        } else {
                            page--;
                            sys_notice_smart.finishLoadMore(false);
                        }
                    }
                });
    }
}
