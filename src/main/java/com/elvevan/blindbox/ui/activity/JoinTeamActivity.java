/*
 * Shows a paged list of teams from TeamListApi, lets the user filter it by keyword through the
 * keyboard's search action, and sends a join request when a row's join button is tapped. initView
 * sets up the list, adapter and search box. initData sends the first unfiltered request and
 * attaches pull-to-refresh and load-more, which both reuse the current search text. Every list
 * request goes through getTeamList, which shares the page field with these listeners. A page-1
 * response replaces the adapter's rows and ends a refresh, and a later page appends any rows it
 * has and ends a load-more.
 */
package com.elvevan.blindbox.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.JoinTeamApi;
import com.elvevan.blindbox.http.api.TeamListApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.ui.adapter.TeamListAdapter;
import com.elvevan.blindbox.ui.bean.TeamListBean;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class JoinTeamActivity extends AppActivity {

    private RecyclerView join_team_rv;
    private EditText join_team_et;
    private SmartRefreshLayout join_team_smart;
    /**
     * Starts empty and is handed to the adapter in initView. Later responses reach the screen
     * through the adapter's setNewData and addData, not through this field.
     */
    private List<TeamListBean.DataBean> mList;
    private TeamListAdapter teamListAdapter;
    /**
     * The 1-based page sent with every list request. Search and pull-to-refresh reset it to 1, and
     * load-more raises it. Each request keeps the page it was sent with, and its handler uses that
     * to decide whether to replace or append.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_join_team;
    }

    @Override
    protected void initView() {
        join_team_rv = findViewById(R.id.join_team_rv);
        join_team_et = findViewById(R.id.join_team_et);
        join_team_smart = findViewById(R.id.join_team_smart);
        join_team_rv.setLayoutManager(new LinearLayoutManager(this));
        mList = new ArrayList<>();
        teamListAdapter = new TeamListAdapter(mList);
        teamListAdapter.openLoadAnimation();
        join_team_rv.setAdapter(teamListAdapter);
        teamListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the row from the adapter's own data, which is the list that setNewData and
                // addData update.
                TeamListBean.DataBean listBean = (TeamListBean.DataBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.join_team_tv:
                        // Only the join_team_tv child triggers a request. The numeric id is turned
                        // into text by concatenation, so 42 is sent as "42".
                        joinTeam(listBean.getId()+"");
                        break;
                }
            }
        });
        join_team_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A blank keyword only shows a prompt and sends nothing, so the list keeps its
                    // current rows.
                    if (TextUtils.isEmpty(join_team_et.getText().toString())) {
                        toast("请输入搜索关键词");
                    }else{
                        // Resetting to 1 before the request makes the handler see page 1, so the
                        // results replace the list instead of being appended to it.
                        page = 1;
                        getTeamList(join_team_et.getText().toString());
                    }

                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onRightClick(View view) {
       // The title bar's right action opens the online service screen.
       startActivity(OnlineServiceActivity.class);
    }

    private void joinTeam(String id){
        // The success handler only shows the server's message. The list is not reloaded
        // afterwards.
        EasyHttp.post(this)
                .api(new JoinTeamApi()
                        .setId(id))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData result) {
                        toast(result.getMessage());
                    }
                });
    }
    @Override
    protected void initData() {
        // The first load uses an empty search value and page 1, and runs before the refresh
        // listeners are attached.
        getTeamList("");
        join_team_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh( RefreshLayout refreshLayout) {
                page = 1;
                if (TextUtils.isEmpty(join_team_et.getText().toString())) {
                    getTeamList("");
                }else{
                    getTeamList(join_team_et.getText().toString());
                }

            }
        });

        join_team_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore( RefreshLayout refreshLayout) {
                // The page is raised before the request is sent. If the request fails, onFail
                // steps it back so the same page is tried again.
                page += 1;
                if (TextUtils.isEmpty(join_team_et.getText().toString())) {
                    getTeamList("");
                }else{
                    getTeamList(join_team_et.getText().toString());
                }

            }
        });

    }

    private void getTeamList(String value){
        // Keeps the page this request was sent with, even if a later refresh or load-more changes
        // the field. For example, if load-more sends page 3 and a refresh then resets the field to
        // 1, the page-3 response is still appended.
        final int requestPage = page;
        EasyHttp.post(this)
                .api(new TeamListApi()
                        .setList_rows("20")
                        .setSearchvalue(value)
                        .setPage(String.valueOf(requestPage)))
                .request(new HttpCallback<HttpData<TeamListBean>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        if (requestPage > 1) {
                            // The field is rolled back only if no newer request has changed it.
                            // For example, if page 3 fails while the field is still 3, it becomes
                            // 2, and the next load-more asks for page 3 again.
                            if (page == requestPage) {
                                page = requestPage - 1;
                            }
                            join_team_smart.finishLoadMore(false);
                        } else {
                            join_team_smart.finishRefresh(false);
                        }
                    }
                    @Override
                    public void onSucceed(HttpData<TeamListBean> result) {
                        // For a null result no branch runs, so neither finishRefresh nor
                        // finishLoadMore is called here.
                        if (result != null) {
                            if (!result.getData().getData().isEmpty()) {
                                if (requestPage <= 1) {
                                    teamListAdapter.setNewData(result.getData().getData());
                                    join_team_smart.finishRefresh();
                                } else {
                                    teamListAdapter.addData(result.getData().getData());
                                    join_team_smart.finishLoadMore();
                                }
                            } else {
                                // An empty page 1 still replaces the list, so a search with no
                                // matches shows no rows. An empty later page leaves the existing
                                // rows and only ends the load-more.
                                if (requestPage <= 1) {
                                    teamListAdapter.setNewData(result.getData().getData());
                                    join_team_smart.finishRefresh();
                                } else {
                                    join_team_smart.finishLoadMore();
                                }
                            }
                        }
                    }
                });
    }


}
