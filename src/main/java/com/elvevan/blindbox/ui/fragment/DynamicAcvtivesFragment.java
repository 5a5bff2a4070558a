/*
 * Shows a paged list of activity posts from ActivityListApi, filtered by the sexType value sent as
 * the gender parameter, with pull-to-refresh and load-more driven by the page counter. A refresh,
 * a "sexType" bus event for index 2, and onResume while isUpdate is true each restart from page 1.
 * getActivityList then uses page to decide whether a reply replaces or extends the adapter data.
 * Item taps open a profile, start a chat or toggle a like. isUpdate is cleared before opening a
 * profile, so returning from it keeps the loaded list, and set before opening a chat, so returning
 * reloads it.
 */
package com.elvevan.blindbox.ui.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.app.AppFragment;
import com.elvevan.blindbox.event.SelectEvent;
import com.elvevan.blindbox.http.api.ActivityLikeApi;
import com.elvevan.blindbox.http.api.ActivityListApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.activity.ChatActivity;
import com.elvevan.blindbox.ui.activity.PersonalCenterActivity;
import com.elvevan.blindbox.ui.adapter.DynActivesAdapter;
import com.elvevan.blindbox.ui.bean.MineActivesBean;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class DynamicAcvtivesFragment extends AppFragment<AppActivity> {
    private RecyclerView actives_dyn_rv;
    private SmartRefreshLayout actives_dyn_smart;
    private List<MineActivesBean.DataBean> mList;
    private DynActivesAdapter dynActivesAdapter;
    private View emptyView;
    /**
     * 1-based page of the last request. The callbacks read this field, not the request, to tell a
     * first page from a later one.
     */
    private int page = 1;
    /**
     * Gender filter sent to the list API. The 2 here holds only until initView sets it from the
     * stored gender, and a later sexType bus event can overwrite it.
     */
    private int sexType = 2;
    /**
     * When true, onResume reloads from page 1. initData and a chat tap set it, and an avatar tap
     * clears it.
     */
    private boolean isUpdate = true;
    private static DynamicAcvtivesFragment instance;

    /**
     * Returns one object shared until it is destroyed. DynamicFragment adds this same object as
     * its third page.
     */
    public static DynamicAcvtivesFragment getInstance() {
        if (instance == null) {
            instance = new DynamicAcvtivesFragment();
        }

        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_actives_dyn;
    }

    @Override
    protected void initView() {
        // A stored gender of 0 maps to filter 1, and any other stored gender maps to filter 0.
        if (SpConfigUtils.getGender() == 0){
            sexType = 1;
        }else {
            sexType = 0;
        }

        actives_dyn_rv = findViewById(R.id.actives_dyn_rv);
        actives_dyn_smart = findViewById(R.id.actives_dyn_smart);
        actives_dyn_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList = new ArrayList<>();
        dynActivesAdapter = new DynActivesAdapter(R.layout.item_activity_dyn, mList);
        dynActivesAdapter.openLoadAnimation();
        actives_dyn_rv.setAdapter(dynActivesAdapter);
        dynActivesAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is read from the adapter's current data rather than mList, because
                // setNewData swaps a reply's list into the adapter.
                MineActivesBean.DataBean dataBean = (MineActivesBean.DataBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.iv_activity_avatar:
                        // Returning from the profile then skips the reload in onResume, so the
                        // list stays as it was.
                        isUpdate = false;
                        PersonalCenterActivity.start(getContext(), dataBean.getUser_id(), dataBean.getIs_open_box(), "activity");
                        break;
                    case R.id.tv_activity_list_like:
                        activityLike(dataBean.getId(), position);
                        break;
                    case R.id.tv_activity_open_box:
                        isUpdate = true;
                        // Chat needs the row's easemob username. If it is null or empty, a toast
                        // is shown instead of opening ChatActivity.
                        if (TextUtils.isEmpty(dataBean.getEasemob_username())) {
                            toast("该用户暂未注册环信账号");
                        } else {
                            ChatActivity.actionStart(getActivity(), dataBean.getEasemob_username(), 1, dataBean.getNickname());
                        }
                        break;
                }
            }
        });
        // Inflated once without a parent. getActivityList attaches it as the adapter's empty view
        // when page 1 comes back empty.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_default_no_data, null);
    }

    @Override
    protected void initData() {
        actives_dyn_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets to page 1 and clears the shown rows with a fresh empty list, so old rows
                // are gone before the reply arrives.
                page = 1;
                mList = new ArrayList<>();
                dynActivesAdapter.setNewData(mList);
                getActivityList();
            }
        });
        actives_dyn_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page advances before the request is sent. It is rolled back if the request
                // fails, not if it returns no rows.
                page++;
                getActivityList();
            }
        });
        // Observed with this fragment as lifecycle owner. Only index 2, the position
        // DynamicFragment gives this page, is handled: the list is cleared, the new type is stored
        // and page 1 is reloaded.
        LiveEventBus.get("sexType", SelectEvent.class).observe(this,(s)->{
            if (s.index == 2){
                page = 1;
                mList = new ArrayList<>();
                dynActivesAdapter.setNewData(mList);
                sexType = s.type;
                getActivityList();
            }

        });

        // Ensures the next onResume loads the list.
        isUpdate = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // isUpdate is not reset here, so every resume reloads until an avatar tap clears it.
        if (isUpdate){
            // The reload starts again from page 1 and replaces the list.
            page = 1;
            getActivityList();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only while it still points at this object, so a newer instance is never dropped.
        // The next getInstance then builds a fresh fragment.
        if (instance == this) {
            instance = null;
        }
    }

    private void getActivityList() {
        EasyHttp.post(this).api(new ActivityListApi().setList_rows().setPage(page + "").setGender(sexType+""))
                .request(new HttpCallback<HttpData<MineActivesBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<MineActivesBean> result) {
                        if (result != null && result.getData() != null) {
                            if (!result.getData().getData().isEmpty()) {
                                // Page 1 replaces the adapter data and ends the refresh animation.
                                // A later page appends its rows after those shown and ends
                                // load-more.
                                if (page <= 1) {
                                    actives_dyn_smart.finishRefresh();
                                    dynActivesAdapter.setNewData(result.getData().getData());
                                } else {
                                    actives_dyn_smart.finishLoadMore();
                                    dynActivesAdapter.addData(result.getData().getData());
                                }
                            } else {
                                // An empty first page shows mList with the no-data view. An empty
                                // later page only ends load-more and leaves page at its advanced
                                // value.
                                if (page <= 1) {
                                    actives_dyn_smart.finishRefresh();
                                    dynActivesAdapter.setNewData(mList);
                                    dynActivesAdapter.setEmptyView(emptyView);
                                } else {
                                    actives_dyn_smart.finishLoadMore();
                                }

                            }
                        } else {
                            // A null result or null data ends both animations and leaves page
                            // unchanged.
                            actives_dyn_smart.finishRefresh();
                            actives_dyn_smart.finishLoadMore();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Rolls back a failed load-more, e.g. page 3 back to 2, so the next
                        // load-more asks for 3 again. Page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                        actives_dyn_smart.finishRefresh();
                        actives_dyn_smart.finishLoadMore();
                    }
                });
    }

    private void activityLike(int id, int position) {
        // Taken before the request, so the callback changes the bean that was tapped.
        final MineActivesBean.DataBean likeBean = dynActivesAdapter.getData().get(position);
        EasyHttp.post(this).api(new ActivityLikeApi().setId(id + "").setType("activity"))
                .request(new HttpCallback<HttpData<ActivityListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ActivityListApi.Bean> result) {
                        // The reply body is not read. Success alone flips is_like between 1 and 0
                        // and moves likes by one, e.g. liked with 5 likes becomes unliked with 4.
                        if (likeBean.getIs_like() == 1) {
                            likeBean.setIs_like(0);
                            likeBean.setLikes(likeBean.getLikes() - 1);
                        } else {
                            likeBean.setIs_like(1);
                            likeBean.setLikes(likeBean.getLikes() + 1);
                        }
                        dynActivesAdapter.notifyDataSetChanged();
                    }
                });
    }

}
