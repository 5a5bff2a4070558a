/*
 * Shows one user's posts as a paged list with pull-to-refresh and load-more. The user id goes into
 * the fragment arguments in getInstance and is read back in initData. initView builds the list,
 * the adapter and the tap handlers; initData requests page 1 and then attaches the refresh
 * listeners. Each refresh or load-more changes the shared page counter before calling
 * getMineDynamic, whose callback uses page <= 1 to choose between replacing the rows and appending
 * to them.
 */
package com.elvevan.blindbox.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.app.AppFragment;
import com.elvevan.blindbox.http.api.DynamicListApi;
import com.elvevan.blindbox.http.api.MindDynaApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.ui.activity.ChatActivity;
import com.elvevan.blindbox.ui.activity.DynamicDetailsActivity;
import com.elvevan.blindbox.ui.activity.OpenBoxActivity;
import com.elvevan.blindbox.ui.adapter.PersonalDynamicAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class PersonalDynamicFragment extends AppFragment<AppActivity> {

    /**
     * Bundle key that getInstance writes the user id under and initData reads it back from.
     */
    private static final String PERSONAL_USER_ID = "personal_user_id";
    /**
     * Each getInstance call overwrites this with the fragment it just built.
     */
    private static PersonalDynamicFragment instance;

    private RecyclerView personal_dynamic_rv;
    private SmartRefreshLayout personal_dynamic_smart;
    private View emptyView;
    /**
     * 1-based page number sent to the server. onRefresh resets it to 1 and onLoadMore increments
     * it before requesting. onFail steps it back after a failed load-more, so the next attempt
     * asks for the same page again.
     */
    private int page = 1;
    private PersonalDynamicAdapter personalDynamicAdapter;
    /**
     * A fresh list is handed to the adapter when the view is built and again on every refresh. The
     * callback hands it back when the first page comes back empty, so the adapter shows its empty
     * view.
     */
    private List<DynamicListApi.Bean.DynamicData> mList;
    /**
     * Id of the user whose posts are listed; it is taken from the arguments in initData and sent
     * with every request.
     */
    private String userId = "";

    /**
     * Packs the user id into the fragment arguments, which Android keeps when it recreates the
     * fragment, instead of passing it through a constructor.
     */
    public static PersonalDynamicFragment getInstance(String userId) {
        instance = new PersonalDynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PERSONAL_USER_ID, userId);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    protected void initView() {
        personal_dynamic_rv = findViewById(R.id.personal_dynamic_rv);
        personal_dynamic_smart = findViewById(R.id.personal_dynamic_smart);
        personal_dynamic_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList = new ArrayList<>();
        personalDynamicAdapter = new PersonalDynamicAdapter(R.layout.item_personal_dyna, mList);
        personalDynamicAdapter.openLoadAnimation();
        personal_dynamic_rv.setAdapter(personalDynamicAdapter);
        // Tapping a row opens that post's detail screen with the source "bbs" and the post's
        // verify-video flag, open-box flag and chat account name.
        personalDynamicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DynamicListApi.Bean.DynamicData data = (DynamicListApi.Bean.DynamicData) adapter.getData().get(position);
                DynamicDetailsActivity.start(getActivity(), data.getId(), "bbs", data.getIs_verify_video(), data.getIs_open_box(), data.getEasemob_username());
            }
        });

        /**
         * 私聊/开盒功能
         */
        personalDynamicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DynamicListApi.Bean.DynamicData data = (DynamicListApi.Bean.DynamicData) adapter.getData().get(position);
                // Only the open-box button is acted on; clicks on any other child view do nothing.
                if (view.getId() == R.id.tv_dynamic_open_box) {
                    // With no chat account name there is nobody to chat with, so a toast explains
                    // that the user has no messaging account and nothing opens.
                    if (TextUtils.isEmpty(data.getEasemob_username())) {
                        toast("该用户暂未注册环信账号");
                        return;
                    }
                    // An is_open_box of 1 goes straight to a chat with the post's author. Any
                    // other value opens the open-box screen with the author's profile fields and
                    // "bbs" as the source.
                    if (data.getIs_open_box() == 1) {
                        ChatActivity.actionStart(getActivity(),
                                data.getEasemob_username(),
                                1,
                                data.getNickname());
                    } else {
                        OpenBoxActivity.start(getContext(),
                                data.getUser_id(),
                                data.getNickname(),
                                data.getAge(),
                                data.getGender(),
                                data.getAvatar(),
                                data.getIs_verify_video(),
                                "bbs",
                                false);
                    }
                }
            }
        });

        // Inflated without a parent so that setEmptyView can attach it later, whenever the first
        // page has no rows.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_default_no_data, null);
    }

    @Override
    protected void initData() {
        // The first page is requested before the refresh listeners are set, so the list fills
        // without any pull gesture.
        userId = getArguments().getString(PERSONAL_USER_ID);
        getMineDynamic();
        personal_dynamic_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets to page 1 and clears the rows at once, so old posts do not stay visible
                // while the new first page loads.
                page = 1;
                mList = new ArrayList<>();
                personalDynamicAdapter.setNewData(mList);
                getMineDynamic();
            }
        });
        personal_dynamic_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page counter moves forward before the request. For example, after pages 1
                // and 2 it becomes 3, and onFail puts it back to 2 if that load fails.
                page++;
                getMineDynamic();
            }
        });
    }

    /**
     * 个人主页动态
     */
    private void getMineDynamic() {
        // Sends the user id, 20 rows per page and the page as a string, e.g. page 3 is sent as
        // "3".
        EasyHttp.post(this)
                .api(new MindDynaApi().setUser_id(userId).setList_rows("20").setPage(page + ""))
                .request(new HttpCallback<HttpData<DynamicListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<DynamicListApi.Bean> data) {
                        // The callback has three outcomes: no payload, a page with rows, and an
                        // empty page. In each one, page <= 1 decides whether the refresh spinner
                        // or the load-more spinner is stopped.
                        if (data != null){
                            // A missing payload on the first page is handled like an empty list
                            // and shows the empty view. On a later page it only stops load-more.
                            if (data.getData() == null){
                                if (page <= 1){
                                    personal_dynamic_smart.finishRefresh();
                                    personalDynamicAdapter.setNewData(mList);
                                    personalDynamicAdapter.setEmptyView(emptyView);
                                }else{
                                    personal_dynamic_smart.finishLoadMore();
                                }
                            }else {
                                if (!data.getData().getData().isEmpty()) {
                                    if (page <= 1) {
                                        personal_dynamic_smart.finishRefresh();
                                        // The first page replaces whatever rows the adapter holds,
                                        // while later pages are appended below the existing rows.
                                        personalDynamicAdapter.setNewData(data.getData().getData());
                                    } else {
                                        personal_dynamic_smart.finishLoadMore();
                                        personalDynamicAdapter.addData(data.getData().getData());
                                    }
                                } else {
                                    // An empty first page shows the empty view. An empty later
                                    // page stops load-more, and page keeps the number that was
                                    // just requested.
                                    if (page <= 1) {
                                        personal_dynamic_smart.finishRefresh();
                                        personalDynamicAdapter.setNewData(mList);
                                        personalDynamicAdapter.setEmptyView(emptyView);
                                    } else {
                                        personal_dynamic_smart.finishLoadMore();
                                    }
                                }
                            }
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed first page only stops the refresh. A failed later page rolls
                        // the counter back one step so the next pull retries it: a failure on page
                        // 3 leaves page at 2.
                        if (page <= 1) {
                            personal_dynamic_smart.finishRefresh();
                        } else {
                            page--;
                            personal_dynamic_smart.finishLoadMore();
                        }
                    }
                });
    }
}
