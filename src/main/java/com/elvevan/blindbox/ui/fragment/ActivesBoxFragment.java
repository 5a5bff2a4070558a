/*
 * Shows the current user's own activity posts in a paged list with pull-to-refresh and load-more,
 * and lets each post be deleted from a bottom menu. initView builds the list, the row menu handler
 * and an empty-state view, and initData makes the first request and then wires the refresh
 * listeners. The shared page field decides whether getActivesList replaces or appends the adapter
 * data. Every path that changes the list, including a delete, goes back through that one method.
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
import com.elvevan.blindbox.http.api.ActivityDelApi;
import com.elvevan.blindbox.http.api.MineActivesApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.activity.HomeActivity;
import com.elvevan.blindbox.ui.adapter.MineActivesAdapter;
import com.elvevan.blindbox.ui.bean.MineActivesBean;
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

public class ActivesBoxFragment extends AppFragment<AppActivity> {

    private RecyclerView actives_box_rv;
    private SmartRefreshLayout actives_box_smart;

    private MineActivesAdapter mineActivesAdapter;
    private List<MineActivesBean.DataBean> mList;
    private View emptyView;
    /**
     * Page to request next. A value of 1 means the response replaces the list, and larger values
     * append. Load-more raises it before requesting, and a failed later page lowers it again.
     */
    private int page = 1;
    private TextView release_tv;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_actives_box;
    }

    @Override
    protected void initView() {
        actives_box_rv = findViewById(R.id.actives_box_rv);
        actives_box_smart = findViewById(R.id.actives_box_smart);

        mList = new ArrayList<>();
        actives_box_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts on the empty mList, and the same list is handed back to it whenever
        // the first page comes back empty.
        mineActivesAdapter = new MineActivesAdapter(R.layout.item_actives_list, mList);
        mineActivesAdapter.openLoadAnimation();
        actives_box_rv.setAdapter(mineActivesAdapter);

        mineActivesAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Only the more button on a row is handled. Its position indexes the adapter's
                // current data to find the post whose id the menu acts on.
                switch (view.getId()) {
                    case R.id.actives_list_more:
                        MineActivesBean.DataBean dataBean = (MineActivesBean.DataBean) adapter.getData().get(position);
                        showDataSelect("" + dataBean.getId());
                        break;
                    default:
                        break;
                }
            }
        });

        // Inflated once with no parent and reused as the adapter's empty view each time the first
        // page has no posts. Its release button opens HomeActivity on DynamicFragment.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_default_no_box_data_release, null);
        release_tv = emptyView.findViewById(R.id.release_tv);
        release_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {

                HomeActivity.start(getActivity(), DynamicFragment.class);
            }
        });

    }

    /**
     * Opens a bottom menu with a single delete entry and a cancel label, so position 0 is the only
     * choice that acts. That choice deletes the post with the given id.
     */
    private void showDataSelect(String id) {
        List<String> data = new ArrayList<>();
        data.add("删除");

        new MenuDialog.Builder(getActivity())
                .setGravity(Gravity.BOTTOM)
                .setCancel("取消")
                .setList(data)
                .setListener(new MenuDialog.OnListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, int position, Object object) {
                        if (position == 0) {
                            delActives(id);
                        }
                    }
                })
                .show();
    }

    /**
     * Deletes the post with type activity. On success the server message is shown and the list is
     * reloaded from page 1, so the removed row drops out as the first page is rebuilt.
     */
    private void delActives(String id) {
        EasyHttp.post(this).api(new ActivityDelApi()
                .setId(id)
                .setType("activity")
        ).request(new HttpCallback<HttpData>(this) {
            @Override
            public void onSucceed(HttpData result) {
                toast(result.getMessage());

                page = 1;
                getActivesList();
            }
        });
    }

    @Override
    protected void initData() {

        getActivesList();

        actives_box_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getActivesList();
            }
        });

        actives_box_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances before the request so getActivesList asks for the next page: with page
                // 1 already shown, it asks for page 2.
                page++;
                getActivesList();
            }
        });

    }

    /**
     * Requests one page of 20 posts, filtered by the user id stored in SpConfigUtils.
     */
    private void getActivesList() {
        EasyHttp.post(this).api(new MineActivesApi()
                .setPage("" + page)
                .setList_rows("20")
                .setUser_id("" + SpConfigUtils.getUserId())
        ).request(new HttpCallback<HttpData<MineActivesBean>>(this) {
            @Override
            public void onSucceed(HttpData<MineActivesBean> result) {
                if (result != null){
                    if (result.getData() != null){
                        if (!result.getData().getData().isEmpty()){
                            // A non-empty page 1 replaces everything, on refresh or first load,
                            // while a later page is appended to what is shown.
                            if (page <= 1){
                                actives_box_smart.finishRefresh();
                                mineActivesAdapter.setNewData(result.getData().getData());
                            }else {
                                actives_box_smart.finishLoadMore();
                                mineActivesAdapter.addData(result.getData().getData());
                            }
                        }else {
                            // An empty first page clears the list and shows emptyView. An empty
                            // later page only stops the load-more indicator and leaves page where
                            // it is.
                            if (page <= 1){
                                actives_box_smart.finishRefresh();
                                mineActivesAdapter.setNewData(mList);
                                mineActivesAdapter.setEmptyView(emptyView);
                            }else {
                                actives_box_smart.finishLoadMore();
                            }
                        }
                    }else {
                        // A response without a data object is handled like an empty page.
                        if (page <= 1){
                            actives_box_smart.finishRefresh();
                            mineActivesAdapter.setNewData(mList);
                            mineActivesAdapter.setEmptyView(emptyView);
                        }else {
                            actives_box_smart.finishLoadMore();
                        }
                    }

                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // On failure the indicator is finished as failed, and a later page is also stepped
                // back. If page 3 fails, page returns to 2 and the next load-more asks for 3
                // again.
                if (page <= 1){
                    actives_box_smart.finishRefresh(false);
                }else {
                    page--;
                    actives_box_smart.finishLoadMore(false);
                }
            }
        });
    }
}
