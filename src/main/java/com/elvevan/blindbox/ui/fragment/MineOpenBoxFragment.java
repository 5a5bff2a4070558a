/*
 * Shows a paged list of the boxes the user has opened, fetched 20 rows at a time through EasyHttp,
 * with pull-to-refresh and load-more. The page counter is shared state: onResume and refresh reset
 * it to 1, load-more raises it, and the response callback reads it to choose between replacing and
 * appending rows. A failed load-more rolls the counter back. Tapping a row opens that user's
 * personal center. The row's child views open a chat, or a bottom menu whose only entry leads to
 * the feedback screen. A reusable empty view offers a button back to the home screen.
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
import com.elvevan.blindbox.app.AppFragment;
import com.elvevan.blindbox.http.api.MineOpenBoxListApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.ui.activity.ChatActivity;
import com.elvevan.blindbox.ui.activity.FeedbackActivity;
import com.elvevan.blindbox.ui.activity.HomeActivity;
import com.elvevan.blindbox.ui.activity.MineBoxActivity;
import com.elvevan.blindbox.ui.activity.PersonalCenterActivity;
import com.elvevan.blindbox.ui.adapter.MineOpenBoxAdapter;
import com.elvevan.blindbox.ui.bean.MineOpenListBean;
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

/**
 * 描述：我开过/玩过的盲盒 fragment
 */
public class MineOpenBoxFragment extends AppFragment<MineBoxActivity> {
    private RecyclerView mine_open_box_rv;
    private SmartRefreshLayout mine_open_smart;
    /**
     * Page 1 means the first page. The callback reads this field after the reply arrives, so any
     * value of 1 or less takes the replace path.
     */
    private int page=1;
    /**
     * Created empty and handed to the adapter as its first data. Empty first-page replies pass it
     * back with setNewData to replace rows from an earlier load.
     */
    private List<MineOpenListBean.DataBean> mList;
    private MineOpenBoxAdapter mineOpenBoxAdapter;
    private View emptyView;
    private TextView goOpenTv;

    /**
     * 布局
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_open;
    }
    /**
     * 加载控件,初始化
     */
    @Override
    protected void initView() {
        mine_open_box_rv = (RecyclerView) findViewById(R.id.mine_open_box_rv);
        mine_open_smart = (SmartRefreshLayout) findViewById(R.id.mine_open_smart);
        mList = new ArrayList<>();
        mine_open_box_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mineOpenBoxAdapter = new MineOpenBoxAdapter(R.layout.item_mine_open_box, mList);
        // BaseQuickAdapter plays its item load animation as rows are shown.
        mineOpenBoxAdapter.openLoadAnimation();
        mine_open_box_rv.setAdapter(mineOpenBoxAdapter);
        mineOpenBoxAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the adapter's current list, not mList, because setNewData swaps in
                // the list from each reply.
                MineOpenListBean.DataBean dataBean=mineOpenBoxAdapter.getData().get(position);
                //跳转个人中心
                PersonalCenterActivity.start(getContext(),dataBean.getUser_id(),1,dataBean.getFrom());
            }
        });
        mineOpenBoxAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MineOpenListBean.DataBean dataBean=mineOpenBoxAdapter.getData().get(position);
                switch (view.getId()){
                    case R.id.mine_open_any_goto_chat:
                        ChatActivity.actionStart(getActivity(),dataBean.getEasemob_username(),1,dataBean.getNickname());
                        break;
                    case R.id.mine_open_box_iv:
                        // Appending "" turns the user id into a String, whatever type the getter
                        // returns.
                        showDataSelect(dataBean.getUser_id()+"");
                        break;

                    default:
                        break;
                }
            }
        });
         // Inflated once with no parent and reused as the adapter's empty view on every empty
         // first page.
         emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.box_layout_default_no_box_data, null);
         goOpenTv = emptyView.findViewById(R.id.tv_go_open_box);
        goOpenTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.start(getActivity(),BlindBoxFragment.class);
            }
        });
    }

    /**
     * Bottom menu with a single entry, so position 0 is the complaint option. The id is passed to
     * the feedback screen with the type "user".
     */
    private void showDataSelect(String id) {
        List<String> data = new ArrayList<>();
        data.add("投诉ta");
            new MenuDialog.Builder(getActivity())
                    .setGravity(Gravity.BOTTOM)
                    .setCancel("取消")
                    .setList(data)
                    .setListener(new MenuDialog.OnListener() {
                        @Override
                        public void onSelected(BaseDialog dialog, int position, Object data) {
                            if(position==0){
                                FeedbackActivity.start(getContext(),id,"user","举报用户");
                            }

                        }
                    })
                    .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, starting again from page 1.
        page=1;
        getMineOpenList();
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // A pull-to-refresh restarts from page 1, so the callback replaces the whole list.
        mine_open_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page=1;
                getMineOpenList();


            }
        });
        mine_open_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The counter is raised before the request. If the request fails, onFail lowers it
                // again, so the next attempt asks for the same page.
                page++;
                getMineOpenList();
            }
        });
    }

    /**
     * Sends the current page as a string with a fixed page size of "20". Each success or failure
     * must finish the refresh or load-more indicator that matches the page.
     */
    private void getMineOpenList() {
        EasyHttp.post(this)
                .api(new MineOpenBoxListApi().setPage(String.valueOf(page)).setList_rows("20"))
                .request(new HttpCallback<HttpData<MineOpenListBean>>(this){
                    @Override
                    public void onSucceed(HttpData<MineOpenListBean> result) {
                        if (result!= null){

                            if (result.getData()!=null){
                                // Three outcomes: rows returned, an empty row list, or no data
                                // object. In each case page 1 finishes the refresh, and later
                                // pages finish the load-more.
                                if(!result.getData().getData().isEmpty()){
                                    // Rows on page 1 replace the list. Rows on a later page are
                                    // appended, so pages 1 and 2 with 20 rows each give 40 rows.
                                    if(page<=1){
                                        mine_open_smart.finishRefresh();
										mineOpenBoxAdapter.setNewData(result.getData().getData());
                                    }else {
                                        mine_open_smart.finishLoadMore();
                                        mineOpenBoxAdapter.addData(result.getData().getData());
                                    }
                                }else {
                                    // An empty first page clears the rows and sets the empty view,
                                    // which the adapter shows while it has no data.
                                    if(page<=1){
                                        mine_open_smart.finishRefresh();
                                        mineOpenBoxAdapter.setNewData(mList);
                                        mineOpenBoxAdapter.setEmptyView(emptyView);
                                    }else {
                                        // An empty later page only stops the spinner. The counter
                                        // stays raised, so at page 3 the next load-more asks for
                                        // page 4.
                                        mine_open_smart.finishLoadMore();
                                    }
                                }
                            }else {
                                // A missing data object on page 1 is treated like an empty first
                                // page.
                                if (page <= 1) {
                                    //说明暂时没有数据加载
                                    //显示默认缺省页
                                    mineOpenBoxAdapter.setEmptyView(emptyView);
                                    mine_open_smart.finishRefresh();
                                    mineOpenBoxAdapter.setNewData(mList);
                                } else {
                                    mine_open_smart.finishLoadMore();
                                }
                            }

                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Passing false ends the indicator in its failed state. On a later page
                        // the counter goes back first, so page 3 failing returns to 2.
                        if (page <= 1) {
                            mine_open_smart.finishRefresh(false);
                        } else {
                            page--;
                            mine_open_smart.finishLoadMore(false);
                        }
                    }
                });
    }
}
