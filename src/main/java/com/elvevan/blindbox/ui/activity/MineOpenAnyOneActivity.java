/*
 * Lists the boxes the current user has opened, loaded 20 rows per page from MineOpenBoxListApi
 * into a MineOpenBoxAdapter inside a SmartRefreshLayout. The page field is shared by the refresh
 * listener, the load-more listener and the request callback. Refresh resets it to 1, load more
 * raises it before requesting, and a failed load more lowers it again. Each row offers three
 * actions: opening the other user's profile, a complaint menu, and a chat that needs a messaging
 * account name. When the first page comes back empty, a placeholder with a button to the box
 * screen is shown.
 */
package com.elvevan.blindbox.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.MineOpenBoxListApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.other.OtherUtil;
import com.elvevan.blindbox.ui.adapter.MineOpenBoxAdapter;
import com.elvevan.blindbox.ui.bean.MineOpenListBean;
import com.elvevan.blindbox.ui.dialog.MenuDialog;
import com.elvevan.blindbox.ui.fragment.BlindBoxFragment;
import com.google.gson.Gson;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MineOpenAnyOneActivity extends AppActivity {
    private RecyclerView open_any_one_rv;
    private MineOpenBoxAdapter mineOpenBoxAdapter;
    /**
     * Backing list given to the adapter when it is built. It starts empty and is what setNewData
     * receives when the first page has no rows.
     */
    private List<MineOpenListBean.DataBean> mList;
    /**
     * Page number sent with each request, starting at 1. A value of 1 or less makes the response
     * replace the rows instead of being appended.
     */
    private int page = 1;
    private SmartRefreshLayout mine_open_any_smart;
    private View emptyView;
    private TextView tv_go_open_box;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_open_any_one;
    }

    @Override
    protected void initView() {
        open_any_one_rv = findViewById(R.id.open_any_one_rv);
        mine_open_any_smart = findViewById(R.id.mine_open_any_smart);
        open_any_one_rv.setLayoutManager(new LinearLayoutManager(this));
        mList = new ArrayList<>();
        mineOpenBoxAdapter = new MineOpenBoxAdapter(R.layout.item_mine_open_box, mList);
        mineOpenBoxAdapter.openLoadAnimation();
        open_any_one_rv.setAdapter(mineOpenBoxAdapter);

        // Inflated with no parent so it can be handed to the adapter later as its empty view. Its
        // button is wired once here.
        emptyView  = LayoutInflater.from(MineOpenAnyOneActivity.this).inflate(R.layout.box_layout_default_no_box_data,null);
        tv_go_open_box = emptyView.findViewById(R.id.tv_go_open_box);
        tv_go_open_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens HomeActivity with BlindBoxFragment so the user can go and open a box.
                HomeActivity.start(MineOpenAnyOneActivity.this , BlindBoxFragment.class);
            }
        });

        mineOpenBoxAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is read from the adapter's current data rather than mList, because after
                // setNewData the adapter may hold a different list.
                MineOpenListBean.DataBean dataBean=(MineOpenListBean.DataBean)adapter.getData().get(position);
                switch (view.getId()){
                    case R.id.mine_open_user_icon://查看对方用户信息
                        PersonalCenterActivity.start(MineOpenAnyOneActivity.this,dataBean.getUser_id(),1,dataBean.getFrom());
                        break;
                    case R.id.mine_open_box_iv://投诉菜单
                        List<String> data = new ArrayList<>();
                        data.add("投诉");
                        new MenuDialog.Builder(MineOpenAnyOneActivity.this)
                                .setCancel(getString(R.string.common_cancel))
                                .setList(data)
                                .setListener(new MenuDialog.OnListener() {
                                    @Override
                                    public void onSelected(BaseDialog dialog, int position, Object object) {
                                        // The menu has one entry, so position 0 is the complaint.
                                        // The user id comes from OtherUtil applied to the
                                        // messaging account name and is sent with the type "user".
                                        if(position==0){
                                            FeedbackActivity.start(MineOpenAnyOneActivity.this,""+ OtherUtil.getUserId(dataBean.getEasemob_username()), "user","举报用户");
                                        }
                                    }
                                })
                                .show();
                        break;
                    case R.id.mine_open_any_goto_chat://私信默认直接进入聊天
                        // Chat needs the other user's messaging account name. Without one, the
                        // user only gets a toast.
                        if (!TextUtils.isEmpty(dataBean.getEasemob_username())){
                            ChatActivity.actionStart(MineOpenAnyOneActivity.this,dataBean.getEasemob_username(),
                                    1, dataBean.getNickname());
                        }else{
                            toast("该用户暂未注册环信账号");
                        }

                        break;
                }
            }
        });
    }
    @Override
    protected void initData() {
        // The first page is requested before the listeners are attached, while page still holds
        // its initial 1.
        getMineOpenList();
        mine_open_any_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes the callback replace the rows rather than append to them.
                page=1;
                getMineOpenList();
            }
        });
        mine_open_any_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request. For example, if loading page 3 fails,
                // onFail puts page back to 2, and the next load more asks for 3 again.
                page++;
                getMineOpenList();
            }
        });
    }

    /**
     *获取开过的星球列表
     */
    private void getMineOpenList() {
        // Each branch of the callback stops the gesture that matches page: 1 or less finishes the
        // refresh, and anything higher finishes the load more.
        EasyHttp.post(this)
                .api(new MineOpenBoxListApi()
                    .setPage(String.valueOf(page))
                    .setList_rows("20"))
                .request(new HttpCallback<HttpData<MineOpenListBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<MineOpenListBean> data) {
                        Log.e("开过的星球==",new Gson().toJson(data));
                        if (data != null) {
                            if (data.getData() != null) {
                                // A non-empty page replaces the rows when it is the first page and
                                // is appended otherwise.
                                if (!data.getData().getData().isEmpty()) {
                                    if (page <= 1) {
                                        mine_open_any_smart.finishRefresh();
                                        mineOpenBoxAdapter.setNewData(data.getData().getData());
                                    } else {
                                        mine_open_any_smart.finishLoadMore();
                                        mineOpenBoxAdapter.addData(data.getData().getData());
                                    }
                                }else{
                                    // An empty first page hands the adapter mList and sets the
                                    // placeholder. An empty later page only ends the load more and
                                    // leaves the rows and page as they are.
                                    if (page <= 1) {
                                        mine_open_any_smart.finishRefresh();
                                        mineOpenBoxAdapter.setNewData(mList);
                                        mineOpenBoxAdapter.setEmptyView(emptyView);
                                    } else {
                                        mine_open_any_smart.finishLoadMore();
                                    }
                                }
                            }else{
                                // A missing data object is handled the same way as an empty page.
                                if (page <= 1) {
                                    mine_open_any_smart.finishRefresh();
                                    mineOpenBoxAdapter.setNewData(mList);
                                    mineOpenBoxAdapter.setEmptyView(emptyView);
                                } else {
                                    mine_open_any_smart.finishLoadMore();
                                }
                            }
                        } else {
                            // With no response at all, the rows are left unchanged and only the
                            // spinner is stopped.
                            if (page <= 1) {
                                mine_open_any_smart.finishRefresh();
                            } else {
                                mine_open_any_smart.finishLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        if (page <= 1) {
                            // Passing false marks the refresh as failed. Page is not rolled back
                            // here because it is already 1.
                            mine_open_any_smart.finishRefresh(false);
                        } else {
                            // Undoes the increment made in onLoadMore, so page again names the
                            // last page that loaded.
                            page--;
                            mine_open_any_smart.finishLoadMore(false);
                        }
                    }
                });
    }
}
