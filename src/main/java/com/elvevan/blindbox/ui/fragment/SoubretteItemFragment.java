/*
 * Shows one paged list of invite-earning records for the user and type passed in as arguments,
 * loaded from InviteMoneyInfoApi. initView reads the arguments and attaches an adapter over an
 * empty list. initData sends the first request and wires pull-to-refresh and load-more on the
 * refresh layout. Both gestures change the shared pageNum and then call loadData, whose callback
 * reads pageNum again to decide whether to replace or append rows and which indicator to close. A
 * failed load-more steps pageNum back so the next pull asks for the same page again.
 */
package com.elvevan.blindbox.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppFragment;
import com.elvevan.blindbox.http.api.InviteMoneyInfoApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.ui.activity.SoubrettleInviteSYActivity;
import com.elvevan.blindbox.ui.adapter.InviteMoneyAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class SoubretteItemFragment extends AppFragment<SoubrettleInviteSYActivity> {
    private RecyclerView mSoubrtteItemTv;
    private String type;
    private String userid;
    private SmartRefreshLayout mSoubrtteItemSm;
    private List<InviteMoneyInfoApi.Bean.ListDTO.DataDTO> mList;
    private InviteMoneyAdapter mInviteMoneyAdapter;
    private View mEmptyView;
    private  int pageNum=1;

    /**
     * Packs type and userid into the argument bundle; initView reads them back under the same key
     * strings, so the keys in both places must match.
     */
    public static SoubretteItemFragment getInstance(String type,String userid) {
        SoubretteItemFragment mSoubretteItemFragment = new SoubretteItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("userid", userid);
        mSoubretteItemFragment.setArguments(bundle);
        return mSoubretteItemFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_soubre_item;
    }

    @Override
    protected void initView() {
        // Inflated with no parent; it is given to the adapter whenever the first page comes back
        // with no rows.
        mEmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_default_no_data, null);
        Bundle mBundle = getArguments();
        type = mBundle.getString("type");
        userid=mBundle.getString("userid");
        mSoubrtteItemTv = findViewById(R.id.soubrtte_item_tv);
        mSoubrtteItemSm = findViewById(R.id.soubrtte_item_sm);
        mSoubrtteItemTv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList = new ArrayList<>();
        // The same type string goes both to the adapter and into every request.
        mInviteMoneyAdapter = new InviteMoneyAdapter(mList, type);
        mSoubrtteItemTv.setAdapter(mInviteMoneyAdapter);
    }

    @Override
    protected void initData() {
        loadData();
        mSoubrtteItemSm.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore( @NonNull RefreshLayout refreshLayout) {
                // Advanced before the call because loadData reads pageNum to build the request;
                // after page 1 has loaded, this asks for page 2.
                pageNum++;
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes the response replace the adapter data instead of appending
                // to it.
                pageNum=1;
                loadData();
            }
        });
    }

    private void loadData() {
        // Each request asks for 10 rows of page pageNum. The callbacks read the field again when
        // the response arrives rather than a copy taken here.
        EasyHttp.post(this)
                .api(new InviteMoneyInfoApi().setType(type).setUser_id(userid).setList_rows("10").setPage(String.valueOf(pageNum)))
                .request(new OnHttpListener<HttpData<InviteMoneyInfoApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<InviteMoneyInfoApi.Bean> data) {
                        // A page of 1 or lower came from the first load or a refresh, so the
                        // refresh indicator is closed; any later page came from load-more.
                        if (pageNum <= 1) {
                            mSoubrtteItemSm.finishRefresh();
                        } else {
                            mSoubrtteItemSm.finishLoadMore();
                        }
                        // Each nested null check below ends the same way for page 1, with no rows
                        // and the empty view shown; on later pages a null at any level, or an
                        // empty list, leaves the rows already loaded untouched.
                        if (data!= null) {
                            if (data.getData()!=null){
                                if (data.getData().getList()!=null){
                                    if (data.getData().getList().getData()!=null&&data.getData().getList().getData().size()>0){
                                        if (pageNum <= 1) {
                                            mInviteMoneyAdapter.setNewData(data.getData().getList().getData());
                                        }else {
                                            mInviteMoneyAdapter.addData(data.getData().getList().getData());
                                        }
                                    }else {
                                        if (pageNum <= 1) {
                                        mInviteMoneyAdapter.setNewData(data.getData().getList().getData());
                                        mInviteMoneyAdapter.setEmptyView(mEmptyView);
                                        }
                                    }
                                }else {
                                    if (pageNum <= 1) {
                                    mInviteMoneyAdapter.setNewData(new ArrayList<>());
                                    mInviteMoneyAdapter.setEmptyView(mEmptyView);
                                    }
                                }
                            }else {
                                if (pageNum <= 1) {
                                mInviteMoneyAdapter.setNewData(new ArrayList<>());
                                mInviteMoneyAdapter.setEmptyView(mEmptyView);
                                }
                            }
                        }else {
                            if (pageNum <= 1) {
                            mInviteMoneyAdapter.setNewData(new ArrayList<>());
                            mInviteMoneyAdapter.setEmptyView(mEmptyView);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The false argument closes the indicator as failed. On a failed load-more
                        // pageNum is decremented, so a failed page 3 leaves it at 2 and the next
                        // pull requests page 3 again.
                        if (pageNum <= 1) {
                            mSoubrtteItemSm.finishRefresh(false);
                        } else {
                            pageNum--;
                            mSoubrtteItemSm.finishLoadMore(false);
                        }
                        toast(e.getMessage());
                    }
                });
    }
}
