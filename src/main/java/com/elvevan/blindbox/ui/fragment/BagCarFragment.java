/*
 * Shows the car items in the user's bag as a three-column grid paged 20 at a time, and lets a
 * tapped item be applied as the user's car prop. Tapping, refreshing and the first load all go
 * through loadGift with page set to 1 and the adapter emptied, while load-more raises page first.
 * loadGift's callback replaces or appends rows depending on page, and it undoes that raise when a
 * later page brings nothing.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class BagCarFragment extends AppFragment<MyBagActivity> {

    private SmartRefreshLayout bag_head_smart;
    private RecyclerView bag_head_rv;

    private MyBagHeadAndCarAdapter myBagAdapter;
    private List<MyBagGiftBean.DataBean> mList;
    private View emptyView;

    /**
     * Page that loadGift asks for. A value of 1 replaces the grid, and higher values append.
     */
    private int page = 1;

    /**
     * A single shared instance, created on the first call and returned on later calls until it is destroyed.
     */
    private static BagCarFragment instance = null;
    public static BagCarFragment getInstance() {
        if (instance == null) {
            instance = new BagCarFragment();
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the stored instance clears the field, so destroying some other BagCarFragment
        // leaves the shared one in place.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bag_car;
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
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The tapped row is read from the adapter's current data and passed on whole,
                // since both its id and its prop image are needed after the request.
                MyBagGiftBean.DataBean dataBean = (MyBagGiftBean.DataBean) adapter.getData().get(position);

                getPropstoreUser(dataBean);
            }
        });

        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_default_no_data, null);

    }

    /**
     * Applies the bag item, sent by its purchase id. On success it shows the server message and
     * saves the item's prop image with SpConfigUtils.setCarProp, then empties the grid and reloads
     * from page 1.
     */
    private void getPropstoreUser(MyBagGiftBean.DataBean dataBean) {
        EasyHttp.post(this).api(new PropstoreUserApi()
                .setMypurchased_id(""+dataBean.getId())
        ).request(new HttpCallback<HttpData>(this) {

            @Override
            public void onSucceed(HttpData result) {
                toast(result.getMessage());

                SpConfigUtils.setCarProp(dataBean.getProp_image());

                page = 1;
                // A fresh list is given to the adapter, so the reload starts from an empty grid
                // rather than appending to the old rows.
                mList = new ArrayList<>();
                myBagAdapter.setNewData(mList);
                loadGift();
            }
        });
    }

    @Override
    protected void initData() {

        // First load at page 1, made before the refresh and load-more listeners are set.
        loadGift();

        bag_head_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh resets the same way as a successful apply: page 1, an empty grid, then a
                // reload.
                page = 1;
                mList = new ArrayList<>();
                myBagAdapter.setNewData(mList);
                loadGift();
            }
        });

        bag_head_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before it is requested, and it is stepped back if that
                // page fails or comes back empty.
                page++;
                loadGift();
            }
        });
    }

    /**
     * Fetches one page of 20 bag items of type car for the current page value.
     */
    private void loadGift() {
        EasyHttp.post(this).api(new MyBagApi()
                .setType("car")
                .setList_rows("20")
                .setPage(String.valueOf(page))
        ).request(new HttpCallback<HttpData<MyBagGiftBean>>(this) {
            @Override
            public void onSucceed(HttpData<MyBagGiftBean> result) {
                if (result != null){
                    if (result.getData() != null){
                        if (!result.getData().getData().isEmpty()){
                            // A non-empty page 1 replaces the rows and ends a refresh, while a
                            // later page is appended and ends a load-more.
                            if (page <= 1){
                                myBagAdapter.setNewData(result.getData().getData());

                                bag_head_smart.finishRefresh();
                            }else {
                                myBagAdapter.addData(result.getData().getData());

                                bag_head_smart.finishLoadMore();
                            }

                        }else {
                            // On an empty first page the adapter gets the empty response list plus
                            // emptyView. An empty later page steps the page back and stops the load-more indicator.
                            if (page <= 1){
                                myBagAdapter.setNewData(result.getData().getData());

                                myBagAdapter.setEmptyView(emptyView);

                                bag_head_smart.finishRefresh();
                            }else {
                                page--;
                                bag_head_smart.finishLoadMore();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // Failure mirrors the empty case. If page 3 fails, page goes back to 2 and the
                // load-more ends, while a failed page 1 only ends the refresh. Neither indicator
                // is marked as failed.
                if (page > 1) {
                    page--;
                    bag_head_smart.finishLoadMore();
                } else {
                    bag_head_smart.finishRefresh();
                }
            }
        });
    }

}
