/*
 * Lists the user's invited team members page by page, with pull-to-refresh and load-more, and
 * opens SoubrettleInviteSYActivity for a tapped member. pageNum is the shared page cursor: refresh
 * resets it to 1 and load-more increments it. getUserInviteMember reads pageNum to build the
 * request, to decide whether the reply replaces or extends the list, and to choose which loading
 * indicator to stop. A failed load-more steps pageNum back so the same page is requested again
 * next time.
 */
package com.elvevan.blindbox.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.UserInviteMemberApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class SoubretteTeamActivity extends AppActivity {

    private RecyclerView rvSoubretteTeam;
    private NewSoubretteTeamAdapter mSoubretteTeamAdapter;
    private List<UserInviteMemberApi.Bean.DataDTO> mList;
    private View mEmptyView;
    private SmartRefreshLayout mSmSoubretteTeam;
    /**
     * One-based page index; each request asks for 30 rows.
     */
    private int pageNum = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_soubrette_team;
    }

    @Override
    protected void initView() {
        // Inflated once with no parent and attached to the adapter only when the first page comes
        // back empty.
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.layout_default_no_data, null);
        rvSoubretteTeam = findViewById(R.id.rv_soubrette_team);
        rvSoubretteTeam.setLayoutManager(new LinearLayoutManager(this));
        mSmSoubretteTeam = findViewById(R.id.sm_soubrette_team);
        mList = new ArrayList<>();
        mSoubretteTeamAdapter = new NewSoubretteTeamAdapter(mList);
        rvSoubretteTeam.setAdapter(mSoubretteTeamAdapter);
        mSoubretteTeamAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the tapped member's id and unique_id as strings, plus the nickname and
                // avatar, under these extra keys.
                Intent intent = new Intent(SoubretteTeamActivity.this, SoubrettleInviteSYActivity.class);
                intent.putExtra("userid",""+mSoubretteTeamAdapter.getData().get(position).getId());
                intent.putExtra("unique_id",""+mSoubretteTeamAdapter.getData().get(position).getUnique_id());
                intent.putExtra("username",mSoubretteTeamAdapter.getData().get(position).getNickname());
                intent.putExtra("usericon",mSoubretteTeamAdapter.getData().get(position).getAvatar());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // The first page is requested with pageNum 1 before the refresh and load-more listener is
        // attached.
        getUserInviteMember();
        mSmSoubretteTeam.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request; onFail undoes this if the request fails.
                pageNum++;
                getUserInviteMember();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                getUserInviteMember();
            }
        });
    }

    private void getUserInviteMember() {
        EasyHttp.post(this)
                .api(new UserInviteMemberApi().setPage(pageNum+"").setList_rows("30"))
                .request(new HttpCallback<HttpData<UserInviteMemberApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserInviteMemberApi.Bean> result) {
                        // pageNum tells a refresh reply from a load-more reply. The matching
                        // indicator is stopped before the data is examined, so it stops even when
                        // result is null.
                        if (pageNum <= 1){
                            mSmSoubretteTeam.finishRefresh();
                        }else {
                            mSmSoubretteTeam.finishLoadMore();
                        }
                        if (result != null) {
                            // A non-empty page 1 replaces the list, and later pages are appended.
                            // Example: page 3 with 30 rows is added after the 60 rows already
                            // shown.
                            if (result.getData().getData() != null && !result.getData().getData().isEmpty()){
                                if (pageNum <=1){
                                    mSoubretteTeamAdapter.setNewData(result.getData().getData());
                                }else {
                                    mSoubretteTeamAdapter.addData(result.getData().getData());
                                }
                            }else {
                                // An empty first page clears the list and shows the empty view. An
                                // empty later page leaves the list as it is.
                                if (pageNum <= 1 ){
                                    mSoubretteTeamAdapter.setNewData(result.getData().getData());
                                    mSoubretteTeamAdapter.setEmptyView(mEmptyView);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        if (pageNum <= 1) {
                            mSmSoubretteTeam.finishRefresh();
                        } else {
                            mSmSoubretteTeam.finishLoadMore();
                            // Undoes the increment from onLoadMore. Example: a failure while
                            // loading page 3 sets pageNum back to 2, so the next load-more asks
                            // for page 3 again.
                            pageNum--;
                        }
                    }
                });
    }
}
