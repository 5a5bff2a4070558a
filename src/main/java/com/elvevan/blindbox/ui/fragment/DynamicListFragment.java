/*
 * Shows a two-column feed of "bbs" posts loaded page by page from DynamicListApi, filtered by a
 * gender value derived from the stored user gender. Pull-to-refresh, load-more, the first load and
 * the gender event all go through getDynamicList. It reads the shared fields PageNum, Model,
 * mDynaType and sexType, so callers set PageNum and Model before calling it. Its callbacks use
 * Model to pick which refresh-layout finish call to make and whether to roll PageNum back. Tapping
 * a post opens its detail screen, and tapping the like control toggles the like in place.
 */
package com.elvevan.blindbox.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.Log;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.app.AppFragment;
import com.elvevan.blindbox.event.SelectEvent;
import com.elvevan.blindbox.http.api.DynamicLikeApi;
import com.elvevan.blindbox.http.api.DynamicListApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.activity.DynamicDetailsActivity;
import com.elvevan.blindbox.ui.adapter.RecommendAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment registers itself as the refresh layout's listener in initView, so onRefresh and
 * onLoadMore below are driven by the user's pull gestures.
 */
public class DynamicListFragment extends AppFragment<AppActivity> implements OnRefreshLoadMoreListener {

    /**
     * Stored in Model so the request callbacks know whether a pull-to-refresh or a load-more
     * started the current request.
     */
    public static final String MODEL_REFRESH = "Refresh";
    public static final String MODEL_LOAD_MORE = "LoadMore";

    /**
     * Model value for loads started by initData or the gender event; it matches no switch case, so
     * those loads make no finish call and show no toast.
     */
    public static final String COMMON_EMPTY = "";

    //整个的下拉刷新框
    private SmartRefreshLayout rlDynamicListRefresh;

    //动态列表recyclerView
    private RecyclerView rvDynamicList;

    /**
     * Placeholder shown instead of the list when the first page comes back empty.
     */
    private LinearLayout box_layout_no_data_ll;

    //动态列表页面类型
    private String mDynaType = "recommend";

    //请求更多数据方式
    private String Model = COMMON_EMPTY;

    //每次请求更多数据的页码
    private int PageNum = 1;

    private int sexType = 2; // 请求的性别筛选，在 initView 中按当前用户性别设置

    /**
     * 动态列表适配器
     */
    private RecommendAdapter mRecommendAdapter;

    @Log
    public static DynamicListFragment newInstance() {
        return new DynamicListFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dynamic_recommend;
    }

    @Override
    protected void initView() {
        // Stored gender 0 requests gender 1 and any other stored value requests gender 0,
        // replacing the default of 2.
        if (SpConfigUtils.getGender() == 0) {
            sexType = 1;
        } else {
            sexType = 0;
        }

        rlDynamicListRefresh = findViewById(R.id.rl_dynamic_list_refresh);
        rvDynamicList = findViewById(R.id.rv_dynamic_list);
        box_layout_no_data_ll = findViewById(R.id.box_layout_no_data_ll);

        rlDynamicListRefresh.setOnRefreshLoadMoreListener(this);
        mDynaType = "recommend";
        mRecommendAdapter = new RecommendAdapter(getAttachActivity());
        rvDynamicList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // Like-control taps pass the adapter position to dynamicLike, which reads the item at that
        // position.
        mRecommendAdapter.setOnChildClickListener(R.id.tv_dynamic_list_like, (recyclerView, childView, position) -> dynamicLike(position));

        mRecommendAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            // Posts without an easemob username get a toast instead of the detail screen, which
            // receives the id, type "bbs", the verify-video and open-box flags and that username.
            if (TextUtils.isEmpty(mRecommendAdapter.getItem(position).getEasemob_username())) {
                toast("该用户暂未注册环信账号");
            } else {
                DynamicDetailsActivity.start(getContext(), mRecommendAdapter.getItem(position).getId(), "bbs",
                        mRecommendAdapter.getItem(position).getIs_verify_video(), mRecommendAdapter.getItem(position).getIs_open_box(), mRecommendAdapter.getItem(position).getEasemob_username());
            }
        });
        rvDynamicList.setAdapter(mRecommendAdapter);
    }

    @Override
    protected void initData() {
        getDynamicList();

        // The observer is bound to this fragment's lifecycle and reacts only to index 0, resetting
        // to page 1 with an empty Model so the reload behaves like the first load.
        LiveEventBus.get("sexType", SelectEvent.class).observe(this, selectEvent -> {

            if (selectEvent.index == 0) {
                mRecommendAdapter.clearData();
                PageNum = 1;
                Model = "";
                getDynamicList();
            }

        });
    }


    /**
     * Sends PageNum and sexType as strings; setList_rows takes no argument, while onLoadMore
     * assumes a full page holds 20 items.
     */
    private void getDynamicList() {
        EasyHttp.post(this)
                .api(new DynamicListApi()
                        .setList_rows()
                        .setPage(PageNum + "")
                        .setSort(mDynaType)
                        .setType("bbs")
                        .setGender(sexType + ""))
                .request(new HttpCallback<HttpData<DynamicListApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<DynamicListApi.Bean> data) {
                        // Copies the response into a new list before it is appended to the
                        // adapter.
                        List<DynamicListApi.Bean.DynamicData> mData = new ArrayList<>();
                        mData.addAll(data.getData().getData());
                        //处理空布局的显示
                        if (PageNum == 1 && mData.size() <= 0) {
                            // Only an empty first page shows the placeholder, so an empty later
                            // page leaves the already loaded items visible.
                            box_layout_no_data_ll.setVisibility(View.VISIBLE);
                            rvDynamicList.setVisibility(View.GONE);
                        } else {
                            box_layout_no_data_ll.setVisibility(View.GONE);
                            rvDynamicList.setVisibility(View.VISIBLE);
                        }
                        //添加数据
                        mRecommendAdapter.addData(mData);
                        //处理加载更多和刷新的操作
                        switch (Model) {
                            case MODEL_LOAD_MORE:
                                rlDynamicListRefresh.finishLoadMore();
                                // An empty page undoes the increment from onLoadMore: with 40
                                // items page 3 is requested, and an empty result sets PageNum back
                                // to 2, so the next load-more asks for page 3 again.
                                if (mData.isEmpty()) {
                                    PageNum--;
                                    toast(getString(R.string.common_not_more_data));
                                } else {
                                    toast(getString(R.string.common_load_complete));
                                }
                                break;
                            case MODEL_REFRESH:
                                rlDynamicListRefresh.finishRefresh();
                                toast(getString(R.string.common_refresh_complete));
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed load-more also rolls PageNum back so the same page is retried.
                        // A failed refresh leaves the list empty because onRefresh has already
                        // cleared the adapter.
                        switch (Model) {
                            case MODEL_LOAD_MORE:
                                PageNum--;
                                rlDynamicListRefresh.finishLoadMore(false);
                                break;
                            case MODEL_REFRESH:
                                rlDynamicListRefresh.finishRefresh(false);
                                break;
                            default:
                                break;
                        }
                    }

                });

    }

    //动态列表点赞
    private void dynamicLike(int position) {
        //先获取当前模型位置的数据
        DynamicListApi.Bean.DynamicData item = mRecommendAdapter.getItem(position);
        // Only the id and type "bbs" are sent, and the response body is not read; the local item
        // changes only after the request succeeds.
        EasyHttp.post(this)
                .api(new DynamicLikeApi()
                        .setId(item.getId().toString())
                        .setType("bbs"))
                .request(new HttpCallback<HttpData<DynamicLikeApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<DynamicLikeApi.Bean> data) {
                        //如果已点赞就点赞数减一，如果未点赞就点赞数加一
                        if (item.getIs_like() == 0) {
                            // The toggle works from the item's state before the request: is_like 0
                            // with 5 likes becomes is_like 1 with 6, and the reverse subtracts
                            // one.
                            item.setIs_like(1);
                            item.setLikes(item.getLikes() + 1L);
                        } else {
                            item.setIs_like(0);
                            item.setLikes(item.getLikes() - 1L);
                        }
                        //刷新适配器数据
                        mRecommendAdapter.setItem(position, item);
                    }

                });
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // A short last page is treated as the end of the feed. With 40 items page 3 is requested,
        // while 37 items give "no more data" without a request. An empty list also passes this
        // check because 0 % 20 is 0.
        if ((mRecommendAdapter.getItemCount() % 20) == 0) {
            PageNum++;
            Model = MODEL_LOAD_MORE;
            getDynamicList();
        } else {
            rlDynamicListRefresh.finishLoadMore();
            toast(getString(R.string.common_not_more_data));
        }

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Clears the list before the request and tags Model so the success callback finishes the
        // refresh and shows its toast.
        mRecommendAdapter.clearData();
        PageNum = 1;
        Model = MODEL_REFRESH;
        getDynamicList();
    }

}
