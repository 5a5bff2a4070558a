/*
 * Lists the user's bag items of type "gift" in a three-column grid, fetched from MyBagApi 20 rows
 * per page. initView builds the list, the adapter and a detached empty-state view, and initData
 * then starts the first load and wires pull-to-refresh and load-more to the shared page counter.
 * loadGift reads page when its response arrives to choose between replacing rows (page 1) and
 * appending them. finishLoadFailed rolls page back after a failed later page, so the next
 * load-more asks for it again. initView must run before initData because the listeners and
 * callbacks use the views and adapter it creates.
 */
package com.elvevan.blindbox.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppFragment;
import com.elvevan.blindbox.http.api.MyBagApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.ui.activity.MyBagActivity;
import com.elvevan.blindbox.ui.adapter.MyBagAdapter;
import com.elvevan.blindbox.ui.bean.MyBagGiftBean;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class BagGiftFragment extends AppFragment<MyBagActivity> {

    /**
     * Static slot used by getInstance; onDestroy clears it only while it still points at the
     * fragment being destroyed, so destroying an older object leaves a newer one in place.
     */
    private static BagGiftFragment instance;
    private SmartRefreshLayout bag_head_smart;
    private RecyclerView bag_head_rv;
    private List<MyBagGiftBean.DataBean> mList;
    private MyBagAdapter myBagAdapter;
    /**
     * One-based page number sent to the server: refresh sets it to 1, load-more raises it before
     * the request, and a failed later page lowers it again.
     */
    private int page = 1;
    private View emptyView;

    /**
     * Returns one shared fragment, created on the first call and kept until it is destroyed.
     */
    public static BagGiftFragment getInstance() {
        if (instance == null) {
            instance = new BagGiftFragment();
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
        return R.layout.fragment_bag_gift;
    }

    @Override
    protected void initView() {
        bag_head_smart = findViewById(R.id.bag_head_smart);
        bag_head_rv = findViewById(R.id.bag_head_rv);
        mList = new ArrayList<>();
        bag_head_rv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        myBagAdapter = new MyBagAdapter(R.layout.item_my_bag, mList);
        myBagAdapter.openLoadAnimation();
        bag_head_rv.setAdapter(myBagAdapter);

        // Inflated with no parent and attached to the adapter only when the first page comes back
        // empty.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_default_no_data, null);
    }

    @Override
    protected void initData() {
        loadGift();
        bag_head_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page goes back to 1 and the adapter gets a fresh empty list, so old rows
                // disappear at once and loadGift then takes the replace branch.
                page = 1;
                mList = new ArrayList<>();
                myBagAdapter.setNewData(mList);
                loadGift();
            }
        });
        bag_head_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request, so after pages 1 and 2 have loaded, this asks for
                // page 3.
                page++;
                loadGift();
            }
        });
    }


    private void loadGift() {
        EasyHttp.post(this)
                .api(new MyBagApi()
                .setType("gift")
                .setList_rows("20")
                .setPage(String.valueOf(page)))
                .request(new HttpCallback<HttpData<MyBagGiftBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<MyBagGiftBean> result) {
                        if (result!=null && result.getData()!=null){
                            if (!result.getData().getData().isEmpty()){
                                // Reads the shared page at response time, not the value the
                                // request was sent with.
                                if (page<=1){
                                    myBagAdapter.setNewData(result.getData().getData());
                                    bag_head_smart.finishRefresh();
                                }else {
                                    myBagAdapter.addData(result.getData().getData());
                                    bag_head_smart.finishLoadMore();
                                }
                            }else {
                                if (page<=1){
                                    // An empty first page clears the grid and shows emptyView in
                                    // place of rows.
                                    myBagAdapter.setNewData(result.getData().getData());
                                    myBagAdapter.setEmptyView(emptyView);
                                    bag_head_smart.finishRefresh();
                                }else {
                                    // An empty later page keeps the rows already shown and only
                                    // stops the spinner; page is not rolled back.
                                    bag_head_smart.finishLoadMore();
                                }
                            }
                        }else {
                            finishLoadFailed();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        finishLoadFailed();
                    }
                });
    }

    /**
     * Ends the active spinner in the failed state; if page 3 failed, page drops to 2 so the next
     * load-more asks for 3 again.
     */
    private void finishLoadFailed() {
        if (page <= 1) {
            bag_head_smart.finishRefresh(false);
        } else {
            page--;
            bag_head_smart.finishLoadMore(false);
        }
    }
}
