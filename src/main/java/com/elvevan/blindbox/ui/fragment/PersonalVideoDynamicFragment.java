/*
 * Lists one user's video posts as a paged list with pull-to-refresh and load-more. It follows the
 * same flow as the general post list, but its request carries the type "video" and it uses a video
 * row layout and a video adapter. getInstance puts the user id into the arguments, initView builds
 * the list and its tap handlers, and initData loads page 1 and attaches the listeners. The shared
 * page counter is changed before each call to getMineDynamic, and the callback reads it to decide
 * between replacing rows and appending them.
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
import com.elvevan.blindbox.ui.adapter.PersonalVideoDynamicAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class PersonalVideoDynamicFragment extends AppFragment<AppActivity> {

    /**
     * Argument key shared by getInstance, which writes the user id, and initData, which reads it.
     */
    private static final String PERSONAL_USER_ID = "personal_user_id";
    /**
     * Replaced by the newly built fragment on every getInstance call.
     */
    private static PersonalVideoDynamicFragment instance;

    private RecyclerView personal_dynamic_rv;
    private SmartRefreshLayout personal_dynamic_smart;
    private View emptyView;
    /**
     * Page requested next, starting at 1. A refresh sets it to 1, load-more adds one, and a failed
     * load-more subtracts one so the same page is retried.
     */
    private int page = 1;
    private PersonalVideoDynamicAdapter personalDynamicAdapter;
    /**
     * Empty list given to the adapter at creation and again on each refresh. The callback passes
     * it back when page 1 has no videos, so the empty view can appear.
     */
    private List<DynamicListApi.Bean.DynamicData> mList;
    /**
     * Owner of the listed videos, read from the arguments and included in every request.
     */
    private String userId = "";

    /**
     * The user id goes into the arguments bundle rather than a constructor, so it is still there
     * when Android recreates the fragment.
     */
    public static PersonalVideoDynamicFragment getInstance(String userId) {
        instance = new PersonalVideoDynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PERSONAL_USER_ID, userId);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_video;
    }

    @Override
    protected void initView() {
        personal_dynamic_rv = findViewById(R.id.personal_dynamic_rv);
        personal_dynamic_smart = findViewById(R.id.personal_dynamic_smart);
        personal_dynamic_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList = new ArrayList<>();
        personalDynamicAdapter = new PersonalVideoDynamicAdapter(R.layout.item_personal_dyna_video, mList);
        personalDynamicAdapter.openLoadAnimation();
        personal_dynamic_rv.setAdapter(personalDynamicAdapter);
        // A row tap opens the detail screen for that post, passing "bbs" and the post's verify,
        // open-box and chat-account values.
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
                // The open-box button is the only child view handled here.
                if (view.getId() == R.id.tv_dynamic_open_box) {
                    // Without a chat account name neither chat nor open-box can start, so a toast
                    // tells the user this account is not registered for messaging.
                    if (TextUtils.isEmpty(data.getEasemob_username())) {
                        toast("该用户暂未注册环信账号");
                        return;
                    }
                    // A value of 1 opens a chat with the author directly. Otherwise the open-box
                    // screen receives the author's id, nickname, age, gender, avatar and verify
                    // flag.
                    if (data.getIs_open_box() == 1) {
                        ChatActivity.actionStart(getActivity(),
                                data.getEasemob_username(),
                                1,
                                data.getNickname());
                    } else {
                        /**
                         * 开盒
                         */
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
        // No parent is given, so the view stays detached until setEmptyView shows it for an empty
        // first page.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_default_no_data, null);
    }

    @Override
    protected void initData() {
        // Reads the id saved by getInstance, then loads page 1 before wiring the listeners, so
        // videos appear without a pull.
        userId = getArguments().getString(PERSONAL_USER_ID);
        getMineDynamic();
        personal_dynamic_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears the shown videos and restarts at page 1 before the request is sent.
                page = 1;
                mList = new ArrayList<>();
                personalDynamicAdapter.setNewData(mList);
                getMineDynamic();
            }
        });
        personal_dynamic_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Increments before the request. For example, with pages 1 and 2 shown, page 3 is
                // requested, and a failure resets the counter to 2.
                page++;
                getMineDynamic();
            }
        });
    }

    /**
     * 个人主页视频动态
     */
    private void getMineDynamic() {
        // Same request as the general post list, plus type "video". It asks for 20 rows per page,
        // with the page number turned into a string.
        EasyHttp.post(this)
                .api(new MindDynaApi().setUser_id(userId).setList_rows("20").setType("video").setPage(page + ""))
                .request(new HttpCallback<HttpData<DynamicListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<DynamicListApi.Bean> data) {
                        // Each branch stops the spinner that matches page <= 1: refresh for the
                        // first page, load-more for later pages.
                        if (data != null) {
                            // With no payload, page 1 shows the empty view, while a later page
                            // just ends the load-more spinner.
                            if (data.getData() == null) {
                                if (page <= 1) {
                                    personal_dynamic_smart.finishRefresh();
                                    personalDynamicAdapter.setNewData(mList);
                                    personalDynamicAdapter.setEmptyView(emptyView);
                                } else {
                                    personal_dynamic_smart.finishLoadMore();
                                }
                            } else {
                                if (!data.getData().getData().isEmpty()) {
                                    if (page <= 1) {
                                        personal_dynamic_smart.finishRefresh();
                                        // On the first page the rows replace the adapter's
                                        // contents. Later pages are added after the existing
                                        // videos.
                                        personalDynamicAdapter.setNewData(data.getData().getData());
                                    } else {
                                        personal_dynamic_smart.finishLoadMore();
                                        personalDynamicAdapter.addData(data.getData().getData());
                                    }
                                } else {
                                    // A first page with no videos shows the empty view. A later
                                    // empty page only ends load-more and keeps the counter where
                                    // it is.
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
                        // If page 1 fails, only the refresh spinner stops. If a later page fails,
                        // the counter drops by one, so a failure on page 4 leaves it at 3 for the
                        // retry.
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
