/*
 * Lists users from the server page by page and lets the viewer open a profile or greet a user.
 * initView builds the adapter with an empty view and two click handlers. initData loads the first
 * page and binds refresh and load-more to loadUserList, which uses mPageNum both to build the
 * request and to decide between replacing and appending. Greeting goes through setUserFollow,
 * which marks the tapped row as greeted so that its next tap opens a chat.
 */
package com.elvevan.blindbox.ui.activity;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.SayHiApi;
import com.elvevan.blindbox.http.api.UserFollowApi;
import com.elvevan.blindbox.http.api.UserListApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.ui.adapter.UserListAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class UserListActivity extends AppActivity {

    private View mEmptyView;
    private RecyclerView mUserListRv;
    private SmartRefreshLayout mUserListSm;
    /**
     * Current page, starting at 1; it is increased before a load-more request and decreased again
     * if that request fails.
     */
    private int mPageNum = 1;
    private UserListAdapter mUserListAdapter;
    private List<UserListApi.Bean.DataDTO> mList;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_list;
    }

    @Override
    protected void initView() {
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.layout_default_no_data, null);
        mUserListRv = findViewById(R.id.user_list_rv);
        mUserListSm = findViewById(R.id.user_list_sm);
        mUserListRv.setLayoutManager(new LinearLayoutManager(this));
        mList = new ArrayList<>();
        mUserListAdapter = new UserListAdapter(mList);
        // The empty view is attached once here and appears whenever the adapter holds no items,
        // for example after an empty first page.
        mUserListAdapter.setEmptyView(mEmptyView);
        mUserListRv.setAdapter(mUserListAdapter);
        mUserListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PersonalCenterActivity.start(
                        UserListActivity.this,
                        mUserListAdapter.getData().get(position).getId(),
                        1,
                        "bbs");
            }
        });
        mUserListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the greeting icon is handled. An is_accost of 1 means the user was already
                // greeted, so the tap opens a chat with the easemob_username and nickname fields;
                // any other value sends a greeting.
                if (view.getId() == R.id.user_list_say_hi_iv) {
                    //判断 搭讪状态
                    if (mUserListAdapter.getData().get(position).getIs_accost() == 1) {
                        //聊天
                        ChatActivity.actionStart(UserListActivity.this, mUserListAdapter.getData().get(position).getEasemob_username(), 1, mUserListAdapter.getData().get(position).getNickname());
                    } else {
                        //打招呼
                        setUserFollow(mUserListAdapter.getData().get(position).getId().toString(), position);
                    }
                }
            }
        });
    }
    /**
     * Posts a greeting for userId. On success it shows the server message, sets is_accost to 1 on
     * the item at position and redraws only that row, so the icon's next tap goes to chat. The
     * position is the one captured when the icon was tapped.
     */
    private void setUserFollow(String userId, int position) {
        EasyHttp.post(this)
                .api(new SayHiApi().setAccost_userid(userId + ""))
                .request(new HttpCallback<HttpData<UserFollowApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserFollowApi.Bean> result) {
                        toast(result.getMessage());
                        //刷新 状态
                        mUserListAdapter.getData().get(position).setIs_accost(1);
                        mUserListAdapter.notifyItemChanged(position);

                    }
                });
    }

    @Override
    protected void initData() {
        loadUserList();
        // One listener handles both gestures: load-more moves to the next page, and refresh
        // returns to page 1 and relies on the first-page response to replace the list.
        mUserListSm.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mPageNum++;
                loadUserList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPageNum = 1;
                loadUserList();
            }
        });
    }

    private void loadUserList() {
        EasyHttp.post(this)
                .api(new UserListApi().setPage("" + mPageNum).setList_rows("20"))
                .request(new OnHttpListener<HttpData<UserListApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<UserListApi.Bean> result) {
                        // The refresh or load-more indicator stops first, so it ends even when the
                        // response carries no data and the method returns early.
                        if (mPageNum <= 1) {
                            mUserListSm.finishRefresh();
                        } else {
                            mUserListSm.finishLoadMore();
                        }
                        if (result == null || result.getData() == null) {
                            return;
                        }
                        // A non-empty page replaces the items on page 1 and is appended otherwise;
                        // for example, page 2 with 20 users grows a 20-item list to 40.
                        if (result.getData().getData() != null && result.getData().getData().size() > 0) {
                            //应用 数据
                            if (mPageNum <= 1) {
                                mUserListAdapter.setNewData(result.getData().getData());
                            } else {
                                mUserListAdapter.addData(result.getData().getData());
                            }
                        } else {
                            // An empty or missing first page still goes to setNewData, so the old
                            // items are dropped and the empty view can show. An empty later page
                            // changes nothing, and mPageNum keeps its increased value.
                            if (mPageNum <= 1) {
                                mUserListAdapter.setNewData(result.getData().getData());
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure, a first page only stops the refresh, while a later page
                        // rolls mPageNum back so the next load-more retries the same page.
                        if (mPageNum <= 1) {
                            mUserListSm.finishRefresh();
                        } else {
                            mPageNum--;
                            mUserListSm.finishLoadMore();
                        }

                    }
                });
    }
}
