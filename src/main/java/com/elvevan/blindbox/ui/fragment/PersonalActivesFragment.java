/*
 * Shows a paged list of one user's activity entries; getInstance passes the user id through the
 * fragment arguments and initData reads it. initView builds the list and the handler for each
 * row's button. initData loads page 1 and wires pull-to-refresh and load-more, and every load goes
 * through getActivesList, which replaces the rows on page 1 and appends them on later pages. The
 * page field is shared between these paths: load-more advances it before the request, and a failed
 * load-more steps it back.
 */
package com.elvevan.blindbox.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.app.AppFragment;
import com.elvevan.blindbox.http.api.MineActivesApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.ui.activity.ChatActivity;
import com.elvevan.blindbox.ui.activity.OpenBoxActivity;
import com.elvevan.blindbox.ui.adapter.PersonalActivesAdapter;
import com.elvevan.blindbox.ui.bean.MineActivesBean;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class PersonalActivesFragment extends AppFragment<AppActivity> {

    /**
     * Bundle key under which getInstance stores the user id and initData reads it back.
     */
    private static final String PERSONAL_USER_ID = "personal_user_id";

    private static PersonalActivesFragment instance;
    private RecyclerView personal_dynamic_rv;
    private SmartRefreshLayout personal_dynamic_smart;
    private PersonalActivesAdapter personalActivesAdapter;
    private List<MineActivesBean.DataBean> mList;
    private int page = 1;
    private View emptyView;
    /**
     * Starts empty and is filled from the arguments in initData; the request sends it as text.
     */
    private String userId = "";

    public static PersonalActivesFragment getInstance(String userId) {
        // Every call builds a new fragment and overwrites the static field, so each user id gets
        // its own instance. The id travels in the arguments, so it is still there when the system
        // recreates the fragment.
        instance = new PersonalActivesFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PERSONAL_USER_ID, userId);
        instance.setArguments(bundle);
        return instance;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal;

    }

    @Override
    protected void initView() {
        personal_dynamic_rv = findViewById(R.id.personal_dynamic_rv);
        personal_dynamic_smart = findViewById(R.id.personal_dynamic_smart);
        personal_dynamic_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Backing list for the adapter. Refresh swaps in a fresh empty list, and an empty or
        // missing first page reuses the current one.
        mList = new ArrayList<>();
        personalActivesAdapter = new PersonalActivesAdapter(R.layout.item_activity_list, mList);
        personalActivesAdapter.openLoadAnimation();
        personal_dynamic_rv.setAdapter(personalActivesAdapter);
        personalActivesAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //动态item点击
                MineActivesBean.DataBean dataBean = (MineActivesBean.DataBean) adapter.getData().get(position);
                switch (view.getId()) {
                    // The button first needs a chat username. With one, an is_open_box of 1 leads
                    // to chat, and any other value leads to the open-box screen for that user.
                    case R.id.tv_activity_open_box:
                        if (TextUtils.isEmpty(dataBean.getEasemob_username())) {
                            toast("该用户暂未注册环信账号");
                        } else {
                            if (dataBean.getIs_open_box() == 1) {
                                //去聊天
                                ChatActivity.actionStart(getActivity(), dataBean.getEasemob_username(), 1, dataBean.getNickname());
                            } else {
                                //去开盲盒
                                OpenBoxActivity.start(getContext(), dataBean.getUser_id(), dataBean.getNickname(), dataBean.getAge(), dataBean.getGender(), dataBean.getAvatar(), dataBean.getIs_verify_video(), "activty", false);
                            }
                        }

                        break;
                    default:
                        break;
                }

            }
        });


        // Inflated with no parent and attached only when page 1 comes back empty or without a data
        // object.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_default_no_data, null);
    }

    @Override
    protected void initData() {
        // Reads the id stored by getInstance. The first page request runs right after, before the
        // refresh and load-more listeners are set.
        userId = getArguments().getString(PERSONAL_USER_ID);
        getActivesList();
        personal_dynamic_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh empties the rows at once and starts over from page 1.
                page = 1;
                mList = new ArrayList<>();
                personalActivesAdapter.setNewData(mList);
                getActivesList();
            }
        });

        personal_dynamic_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request; onFail steps it back if that page fails.
                page++;
                getActivesList();
            }
        });
    }


    private void getActivesList() {
        EasyHttp.post(this).api(new MineActivesApi()
                .setPage(page + "")
                .setList_rows("20")
                .setUser_id(userId + ""))
                .request(new HttpCallback<HttpData<MineActivesBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<MineActivesBean> result) {
                        if (result != null) {
                            if (result.getData() != null) {
                                // Non-empty results replace the rows on page 1 and append on later
                                // pages. Empty ones show the empty view on page 1 or only end
                                // load-more.
                                if (!result.getData().getData().isEmpty()) {
                                    if (page <= 1) {
                                        personal_dynamic_smart.finishRefresh();
                                        personalActivesAdapter.setNewData(result.getData().getData());
                                    } else {
                                        personal_dynamic_smart.finishLoadMore();
                                        personalActivesAdapter.addData(result.getData().getData());
                                    }
                                } else {
                                    if (page <= 1) {
                                        personal_dynamic_smart.finishRefresh();
                                        personalActivesAdapter.setNewData(mList);
                                        personalActivesAdapter.setEmptyView(emptyView);
                                    } else {
                                        personal_dynamic_smart.finishLoadMore();
                                    }
                                }
                            } else {
                                // A missing data object is handled the same way as an empty page.
                                if (page <= 1) {
                                    personal_dynamic_smart.finishRefresh();
                                    personalActivesAdapter.setNewData(mList);
                                    personalActivesAdapter.setEmptyView(emptyView);
                                } else {
                                    personal_dynamic_smart.finishLoadMore();
                                }

                            }

                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Each failure ends the matching animation with the failure flag. A failed
                        // later page is stepped back so the next load-more retries it: page 2
                        // fails, page returns to 1, and the next load-more asks for 2 again.
                        if (page <= 1) {
                            personal_dynamic_smart.finishRefresh(false);
                        } else {
                            page--;
                            personal_dynamic_smart.finishLoadMore(false);
                        }
                    }
                });
    }


}
