/*
 * Shows, page by page, the entries returned by the open-box list endpoint and lets the user give a
 * prop to the user behind an entry. The prop id, duration and name come from the launching intent.
 * Tapping an entry's give button posts a store purchase of type "send" for that entry's user, then
 * sends that user a chat text naming the prop and closes the screen. Pull-to-refresh resets page
 * to 1 and reloads, load-more increments page, and getMineOpenList uses that shared page value to
 * decide whether to replace or append the list data.
 */
package com.elvevan.blindbox.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.easeutil.EaseMessageUtil;
import com.elvevan.blindbox.http.api.MineOpenBoxListApi;
import com.elvevan.blindbox.http.api.StoreBuyApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.ui.adapter.GiveHeadAndCarAdapter;
import com.elvevan.blindbox.ui.bean.MineOpenListBean;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hyphenate.chat.EMMessage;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class GiveHeadAndCarActivity extends AppActivity {

    private RecyclerView give_rv;
    private SmartRefreshLayout give_smart;
    private List<MineOpenListBean.DataBean> mList;
    private GiveHeadAndCarAdapter giveHeadAndCarAdapter;
    private int page = 1;
    private int propId = 0;
    /**
     * The defaults here are overwritten from the intent extras in initView.
     */
    private String days = "10";
    private String propName = "";
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_give_head_and_car;
    }

    @Override
    protected void initView() {
        give_rv = findViewById(R.id.give_rv);
        give_smart = findViewById(R.id.give_smart);
        give_rv.setLayoutManager(new LinearLayoutManager(this));
        mList = new ArrayList<>();
        giveHeadAndCarAdapter = new GiveHeadAndCarAdapter(R.layout.item_give_car_and_head, mList);
        giveHeadAndCarAdapter.openLoadAnimation();
        give_rv.setAdapter(giveHeadAndCarAdapter);

        // These values feed every gift request made from this screen: propId and days go to the
        // purchase, propName goes into the chat text.
        propId = getInt("propId", 0);
        days = getString("days");
        propName = getString("propName");

        giveHeadAndCarAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MineOpenListBean.DataBean dataBean = (MineOpenListBean.DataBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.give_tv:
                        // The receiver is identified by the entry's user id for the purchase and
                        // by its chat user name for the notice message.
                        getPropstoreBuy(propId,days,"send","",dataBean.getUser_id()+""
                        ,dataBean.getEasemob_username());
                        break;
                }
            }
        });

        emptyView = LayoutInflater.from(this).inflate(R.layout.give_layout_default_no_box_data, null);
    }

    /**
     * Posts the purchase for the receiver; only on success does it show the server's message, send
     * the chat notice through EaseMessageUtil and finish.
     */
    private void getPropstoreBuy(int prop_id,String num,String Type,String img_url,String reId,String HxName) {
        EasyHttp.post(this)
                .api(new StoreBuyApi()
                        .setProp_id(prop_id + "")
                        .setDays(num)
                        .setReceive_userid(reId)
                        .setType(Type))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        toast(data.getMessage());

                        // The text names the prop from the propName extra.
                        String content = "我送给你一个"+ propName + "，快去背包看看吧！";
                        EMMessage message = EMMessage.createTxtSendMessage(content, HxName);
                        message.setIsNeedGroupAck(false);

                        EaseMessageUtil.sendHxTextMsg(content, HxName);
                        finish();
                    }
                });

    }

    @Override
    protected void initData() {
        getMineOpenList();

        give_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Returns to the first page and empties the adapter before reloading, so the
                // response replaces the list instead of appending to it.
                page = 1;
                mList = new ArrayList<>();
                giveHeadAndCarAdapter.setNewData(mList);
                getMineOpenList();
            }
        });

        give_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before requesting; onFail steps it back if the request
                // fails.
                page += 1;
                getMineOpenList();
            }
        });
    }


    /**
     * 获取我开的盲盒列表
     */
    private void getMineOpenList() {
        // Requests 50 rows of the current page.
        EasyHttp.post(this)
                .api(new MineOpenBoxListApi()
                        .setPage(String.valueOf(page))
                        .setList_rows("50")
                )
                .request(new HttpCallback<HttpData<MineOpenListBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<MineOpenListBean> data) {
                        if (data == null || data.getData() == null) {
                            return;
                        }
                        // The first page replaces the adapter data and later pages are appended;
                        // each branch stops the matching refresh or load-more indicator.
                        if (!data.getData().getData().isEmpty()) {
                            if (page <= 1) {
                                give_smart.finishRefresh();
                                giveHeadAndCarAdapter.setNewData(data.getData().getData());
                            } else {
                                give_smart.finishLoadMore();
                                giveHeadAndCarAdapter.addData(data.getData().getData());
                            }
                        } else {
                            // An empty first page shows the empty view; an empty later page only
                            // stops the load-more indicator and leaves the list unchanged.
                            if (page <= 1) {
                                give_smart.finishRefresh();
                                giveHeadAndCarAdapter.setNewData(data.getData().getData());
                                giveHeadAndCarAdapter.setEmptyView(emptyView);
                            } else {
                                give_smart.finishLoadMore();
                            }
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed later page decrements page; for example, a failure on page 3
                        // sets it back to 2, so the next load-more asks for page 3 again.
                        if (page <= 1) {
                            give_smart.finishRefresh(false);
                        } else {
                            give_smart.finishLoadMore(false);
                            page--;
                        }
                    }
                });
    }

}
