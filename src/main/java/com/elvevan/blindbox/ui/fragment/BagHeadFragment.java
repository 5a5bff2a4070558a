/*
 * Lists the user's bag items of type "head" in a three-column grid, paged 20 rows at a time, and
 * lets a tap on a row apply that item through PropstoreUserApi. Each loadGift call stores the page
 * it asks for in requestPage and handles its response for that page, even if the shared page
 * counter has moved since. A response for a page above the current one is dropped and only ends
 * its spinner. A successful apply stores the item's image in SpConfigUtils, posts to the
 * "updata_user_info" LiveEventBus channel, and reloads the list from page 1.
 */
package com.elvevan.blindbox.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppFragment;
import com.elvevan.blindbox.http.api.MyBagApi;
import com.elvevan.blindbox.http.api.PropstoreUserApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.activity.MyBagActivity;
import com.elvevan.blindbox.ui.adapter.MyBagHeadAndCarAdapter;
import com.elvevan.blindbox.ui.bean.MyBagGiftBean;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class BagHeadFragment extends AppFragment<MyBagActivity> {

    /**
     * Static slot used by getInstance; onDestroy clears it only while it still refers to the
     * fragment being destroyed.
     */
    private static BagHeadFragment instance;
    private SmartRefreshLayout bag_head_smart;
    private RecyclerView bag_head_rv;
    private List<MyBagGiftBean.DataBean> mList;
    private MyBagHeadAndCarAdapter myBagAdapter;
    /**
     * One-based page counter shared by refresh, load-more, the apply callback and endLoad.
     */
    private int page = 1;
    private View emptyView;

    /**
     * Returns one shared fragment, created on the first call and kept until it is destroyed.
     */
    public static BagHeadFragment getInstance() {
        if (instance == null) {
            instance = new BagHeadFragment();
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bag_head;
    }

    @Override
    protected void initView() {
        bag_head_smart = findViewById(R.id.bag_head_smart);
        bag_head_rv = findViewById(R.id.bag_head_rv);
        mList = new ArrayList<>();
        bag_head_rv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        myBagAdapter = new MyBagHeadAndCarAdapter(R.layout.item_me_packsack, mList);
        myBagAdapter.openLoadAnimation();
        bag_head_rv.setAdapter(myBagAdapter);
        myBagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the row from the adapter's own data, which after a load is the list last
                // passed to setNewData or addData, not necessarily mList.
                MyBagGiftBean.DataBean dataBean = (MyBagGiftBean.DataBean) adapter.getData().get(position);
                getPropstoreUser(dataBean);
            }
        });

        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_default_no_data, null);
    }

    /**
     * Sends the row id as a string; only success is handled here, and a failure goes to the base
     * callback.
     */
    private void getPropstoreUser(MyBagGiftBean.DataBean dataBean) {
        EasyHttp.post(this)
                .api(new PropstoreUserApi().setMypurchased_id(dataBean.getId()+""))
                .request(new HttpCallback<HttpData>(BagHeadFragment.this) {
                    @Override
                    public void onSucceed(HttpData result) {
                        toast(result.getMessage());
                        // Saves the chosen item's image, then posts 1 on "updata_user_info" so
                        // observers of that channel can update the user's display.
                        SpConfigUtils.setHeaderProp(dataBean.getProp_image());
                        LiveEventBus.get("updata_user_info").post(1);

                        // Reloads from page 1 with an emptied grid so the list reflects the item
                        // just applied.
                        page = 1;
                        mList = new ArrayList<>();
                        myBagAdapter.setNewData(mList);
                        loadGift();
                    }
                });
    }

    @Override
    protected void initData() {
        loadGift();
        bag_head_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets to page 1 and empties the grid before loading, so the response takes the
                // replace branch.
                page = 1;
                mList = new ArrayList<>();
                myBagAdapter.setNewData(mList);
                loadGift();
            }
        });
        bag_head_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before loadGift, which captures the new value as the page to request.
                page++;
                loadGift();
            }
        });
    }


    private void loadGift() {
        // Captured at send time so the callback and endLoad work on the page this request asked
        // for, not on later changes to page.
        final int requestPage = page;
        EasyHttp.post(this)
                .api(new MyBagApi()
                .setType("head")
                .setList_rows("20")
                .setPage(String.valueOf(requestPage)))
                .request(new HttpCallback<HttpData<MyBagGiftBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<MyBagGiftBean> result) {
                        // Example: load-more sends page 3, then a refresh sets page to 1 before
                        // the reply arrives; since 3 > 1 the rows are discarded and endLoad only
                        // stops the load-more spinner.
                        if (requestPage > page) {
                            endLoad(requestPage);
                            return;
                        }
                        if (result!=null && result.getData()!=null){
                            if (!result.getData().getData().isEmpty()){
                                // Uses the captured page, so a page 1 reply replaces the rows and
                                // a later page appends to them.
                                if (requestPage<=1){
                                    myBagAdapter.setNewData(result.getData().getData());
                                    bag_head_smart.finishRefresh();
                                }else {
                                    myBagAdapter.addData(result.getData().getData());
                                    bag_head_smart.finishLoadMore();
                                }
                            }else {
                                if (requestPage<=1){
                                    // An empty first page clears the grid and shows emptyView.
                                    myBagAdapter.setNewData(result.getData().getData());
                                    myBagAdapter.setEmptyView(emptyView);
                                    bag_head_smart.finishRefresh();
                                }else {
                                    // An empty later page leaves the rows and page as they are and
                                    // only stops the spinner.
                                    bag_head_smart.finishLoadMore();
                                }
                            }
                        }else {
                            // A missing result or data object is handled like a failed request.
                            endLoad(requestPage);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        endLoad(requestPage);
                    }
                });
    }

    /**
     * Ends the spinner of a page request that brought no rows. A later page that is still the
     * current one is asked for again on the next load-more.
     */
    private void endLoad(int requestPage) {
        // Page 1 requests end the refresh spinner; later pages end load-more.
        if (requestPage <= 1) {
            bag_head_smart.finishRefresh();
        } else {
            // Rolls back only if no refresh or newer request has changed page: a failed page 4
            // with page still 4 makes it 3, so the next load-more asks for 4 again.
            if (requestPage == page) {
                page--;
            }
            bag_head_smart.finishLoadMore();
        }
    }
}
