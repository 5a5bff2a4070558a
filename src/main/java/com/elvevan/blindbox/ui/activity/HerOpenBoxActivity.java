package com.elvevan.blindbox.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.LikeMeApi;
import com.elvevan.blindbox.http.api.MeLikeApi;
import com.elvevan.blindbox.http.api.OpenMyBoxApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.ui.adapter.HerOpenBoxAdapter;
import com.elvevan.blindbox.ui.bean.MelikeBean;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

/**
 * 用户列表页：1 = ta开的我，2 = 我喜欢的，3 = 喜欢我的；点一项进对方个人中心
 */
public final class HerOpenBoxActivity extends AppActivity {

    private static final String INTENT_KEY_TITLE = "title";
    private static final String INTENT_KEY_TYPE = "type";

    public static void start(Context context, String title, int type) {
        Intent intent = new Intent(context, HerOpenBoxActivity.class);
        intent.putExtra(INTENT_KEY_TITLE, title);
        intent.putExtra(INTENT_KEY_TYPE, type);
        context.startActivity(intent);
    }

    private SmartRefreshLayout herOpenBoxSmart;
    private HerOpenBoxAdapter herOpenBoxAdapter;
    private View emptyView;
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_her_open_box;
    }

    @Override
    protected void initView() {
        setTitle(getString(INTENT_KEY_TITLE));
        herOpenBoxSmart = findViewById(R.id.her_open_box_smart);
        RecyclerView herOpenBoxRv = findViewById(R.id.her_open_box_rv);
        herOpenBoxRv.setLayoutManager(new LinearLayoutManager(this));
        herOpenBoxAdapter = new HerOpenBoxAdapter(R.layout.item_her_open_box, new ArrayList<>());
        herOpenBoxAdapter.openLoadAnimation();
        herOpenBoxRv.setAdapter(herOpenBoxAdapter);
        herOpenBoxAdapter.setOnItemClickListener((adapter, view, position) ->
                PersonalCenterActivity.start(this, herOpenBoxAdapter.getData().get(position).getUser_id(), 1, "other"));
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_default_no_data, null);
    }

    @Override
    protected void initData() {
        loadList();
        herOpenBoxSmart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                loadList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                loadList();
            }
        });
    }

    private IRequestApi getListApi() {
        // Type 1, or any value not listed, falls through to the default.
        switch (getInt(INTENT_KEY_TYPE)) {
            case 2:
                return new MeLikeApi().setPage(page).setList_rows("20");
            case 3:
                return new LikeMeApi().setPage(page).setList_rows("20");
            default:
                // OpenMyBoxApi takes the page as a String, hence "" + page; the other two take the
                // int directly.
                return new OpenMyBoxApi().setPage("" + page).setList_rows("20");
        }
    }

    private void loadList() {
        EasyHttp.post(this)
                .api(getListApi())
                .request(new OnHttpListener<HttpData<MelikeBean>>() {

                    @Override
                    public void onSucceed(HttpData<MelikeBean> result) {
                        if (page <= 1) {
                            herOpenBoxSmart.finishRefresh();
                        } else {
                            herOpenBoxSmart.finishLoadMore();
                        }
                        // A null body leaves the list untouched; only the indicator above is
                        // stopped.
                        if (result == null || result.getData() == null || result.getData().getData() == null) {
                            return;
                        }
                        if (!result.getData().getData().isEmpty()) {
                            if (page <= 1) {
                                herOpenBoxAdapter.setNewData(result.getData().getData());
                            } else {
                                herOpenBoxAdapter.addData(result.getData().getData());
                            }
                        } else if (page <= 1) {
                            herOpenBoxAdapter.setNewData(result.getData().getData());
                            herOpenBoxAdapter.setEmptyView(emptyView);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (page <= 1) {
                            herOpenBoxSmart.finishRefresh();
                        } else {
                            herOpenBoxSmart.finishLoadMore();
                            // Rolls back the increment from onLoadMore so the same page is
                            // requested next time; for example, a failed page 3 leaves page at 2.
                            page--;
                        }
                        toast(e.getMessage());
                    }
                });
    }
}
