/*
 * Shows a paged feed of posts in a list with an image banner in its header, and turns taps into
 * post details, a profile, a chat or a like request. initView builds the views and click handlers.
 * initData starts the banner request and wires refresh, load-more and the gender-filter event.
 * onResume reloads page 1 whenever isUpdate is set. Every list load goes through getDynamicList,
 * which reads the shared page and sexType fields when it builds the request, then replaces the
 * rows for page 1 or appends them for later pages.
 */
package com.elvevan.blindbox.ui.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.app.AppFragment;
import com.elvevan.blindbox.app.CardConfig;
import com.elvevan.blindbox.event.SelectEvent;
import com.elvevan.blindbox.http.api.ArticlesApi;
import com.elvevan.blindbox.http.api.BannerApi;
import com.elvevan.blindbox.http.api.DynamicLikeApi;
import com.elvevan.blindbox.http.api.DynamicListApi;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.activity.BrowserActivity;
import com.elvevan.blindbox.ui.activity.ChatActivity;
import com.elvevan.blindbox.ui.activity.DynamicDetailsActivity;
import com.elvevan.blindbox.ui.activity.OpenBoxRulerActivity;
import com.elvevan.blindbox.ui.activity.PersonalCenterActivity;
import com.elvevan.blindbox.ui.adapter.NewDynamicAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Feed of "bbs" posts sorted by "new", paged and filtered by gender, with a banner header row.
 * getInstance hands out one shared instance until it is destroyed, so field state such as page
 * and sexType persists across callers.
 */
public class NewDynamicFragment extends AppFragment<AppActivity> {

    private View headView;
    private BGABanner dynamicListBanner;

    /**
     * Cleared in onDestroy only while it still points at the destroyed fragment, so the next
     * getInstance call builds a fresh one.
     */
    private static NewDynamicFragment instance;
    private SmartRefreshLayout rl_dynamic_list_refresh;
    private RecyclerView rv_dynamic_list;
    private NewDynamicAdapter personalDynamicAdapter;
    private View emptyView;
    private List<DynamicListApi.Bean.DynamicData> mList;
    /**
     * Page number sent with each list request. Refresh, the filter event and onResume set it back
     * to 1, load-more increments it before the request, and a failed later page decrements it.
     */
    private int page = 1;
    /**
     * Gender filter sent as text with every list request. initView derives it from the stored
     * gender, and the sexType event overwrites it.
     */
    private int sexType = 2;
    /**
     * Decides whether onResume reloads page 1. Opening post details or a profile clears it, so
     * coming back keeps the loaded rows. Only the chat button and initData set it again, so it
     * stays false across later resumes until then.
     */
    private boolean isUpdate = true;

    public static NewDynamicFragment getInstance() {
        if (instance == null) {
            instance = new NewDynamicFragment();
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
        return R.layout.fragment_dynamic_list;
    }

    @Override
    protected void initView() {
        // Picks the starting filter from the stored gender: a stored 0 gives sexType 1, and any
        // other stored value gives 0.
        if (SpConfigUtils.getGender() == 0) {
            sexType = 1;
        } else {
            sexType = 0;
        }
        rv_dynamic_list = findViewById(R.id.rv_dynamic_list);
        rl_dynamic_list_refresh = findViewById(R.id.rl_dynamic_list_refresh);
        // Inflated with no parent; the adapter shows it only when page 1 comes back empty.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_default_no_data, null);

        headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_new_dynamic, null);
        dynamicListBanner = headView.findViewById(R.id.dynamic_list_banner);
        // The CardConfig.isVis flag shows or hides the banner when the view is created; the banner
        // request in initData runs either way.
        if (CardConfig.isVis) {
            dynamicListBanner.setVisibility(View.VISIBLE);
        } else {
            dynamicListBanner.setVisibility(View.GONE);
        }
        rv_dynamic_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // mList may still be null here; the adapter gets its rows later through setNewData and
        // addData.
        personalDynamicAdapter = new NewDynamicAdapter(R.layout.item_personal_new, mList);
        personalDynamicAdapter.openLoadAnimation();
        rv_dynamic_list.setAdapter(personalDynamicAdapter);
        // The header is added once here; getBannerData fills the banner inside it.
        personalDynamicAdapter.addHeaderView(headView);

        personalDynamicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears isUpdate so that returning from the details screen does not reload the
                // feed.
                isUpdate = false;
                DynamicListApi.Bean.DynamicData dynamicData = (DynamicListApi.Bean.DynamicData) adapter.getData().get(position);
                DynamicDetailsActivity.start(getActivity(), dynamicData.getId(), "bbs", dynamicData.getIs_verify_video(), dynamicData.getIs_open_box(), dynamicData.getEasemob_username());
            }
        });
        personalDynamicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DynamicListApi.Bean.DynamicData dynamicData = (DynamicListApi.Bean.DynamicData) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.iv_dynamic_avatar:
                        isUpdate = false;
                        PersonalCenterActivity.start(getContext(), dynamicData.getUser_id(), dynamicData.getIs_open_box(), "bbs");
                        break;
                    case R.id.tv_dynamic_open_box:
                        // Sets isUpdate so the feed reloads page 1 when the user returns from
                        // chat; the flag is set even when the toast path is taken.
                        isUpdate = true;
                        // A post with no chat username shows a toast instead of opening chat.
                        if (TextUtils.isEmpty(dynamicData.getEasemob_username())) {
                            toast("该用户暂未注册环信账号");
                        } else {
                            ChatActivity.actionStart(getActivity(), dynamicData.getEasemob_username(), 1, dynamicData.getNickname());
                        }
                        break;
                    case R.id.tv_dynamic_list_like:
                        // Passes the post id for the request and the row position, which
                        // dynamicLike uses to find the row to update.
                        dynamicLike(dynamicData.getId(), position);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void dynamicLike(int id, int position) {
        // The row is read before the request. The callback changes this captured object, not
        // whatever sits at that position when the reply arrives.
        DynamicListApi.Bean.DynamicData item = personalDynamicAdapter.getData().get(position);
        EasyHttp.post(this)
                .api(new DynamicLikeApi().setId(id + "").setType("bbs"))
                .request(new HttpCallback<HttpData<DynamicLikeApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<DynamicLikeApi.Bean> data) {
                        // The like state is flipped locally and the response body is not read:
                        // is_like 1 with 5 likes becomes 0 with 4, and is_like 0 with 5 becomes 1
                        // with 6.
                        if (item.getIs_like() == 1) {
                            item.setIs_like(0);
                            item.setLikes(item.getLikes() - 1);
                        } else {
                            item.setIs_like(1);
                            item.setLikes(item.getLikes() + 1);
                        }
                        personalDynamicAdapter.notifyDataSetChanged();
                    }
                });
    }

    //获取动态列表Banner
    private void getBannerData() {
        // Requests the banner list of type "1". On success the banner gets the image URLs for
        // display, while the full entries are kept for click handling.
        EasyHttp.post(this).api(new BannerApi().setType("1").setPage().setList_rows())
                .request(new HttpCallback<HttpData<BannerApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<BannerApi.Bean> result) {
                        // Copies the returned entries so the click delegate below indexes the same
                        // list the image URLs were built from; banner position N maps to entry N.
                        List<BannerApi.Bean.BannerData> mBannerList = new ArrayList<>(result.getData().getData());
                        List<String> mBannerImglist = new ArrayList<>();
                        for (int i = 0; i < mBannerList.size(); i++) {
                            mBannerImglist.add(mBannerList.get(i).getBanner_image());
                        }
                        dynamicListBanner.setData(mBannerImglist, null);
                        dynamicListBanner.setAdapter((banner, itemView, model, position) -> GlideApp.with(getContext())
                                .load(model).centerCrop()
                                .into((ImageView) itemView));
                        dynamicListBanner.setDelegate((banner, itemView, model, position) -> {

                            // A banner whose title equals this fixed text opens the rules screen;
                            // any other banner opens its URL in the in-app browser.
                            if (mBannerList.get(position).getBanner_title().equals("创建星球")) {
                                startActivity(OpenBoxRulerActivity.class);
                            } else {
                                BrowserActivity.start(getContext(), mBannerList.get(position).getBanner_url());
                            }
                        });
                    }
                });
    }

    //跳转规则
    private void getArticles(String type) {

        // Requests an article of the given type and opens the returned string in the browser
        // screen as its address.
        EasyHttp.post(this).api(new ArticlesApi().setType(type))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        BrowserActivity.start(getContext(), result.getData());
                    }

                });
    }

    @Override
    protected void initData() {
        // Only the banner is requested here. The feed is loaded by onResume while isUpdate is
        // true, and this method sets it true at its end.
        getBannerData();
        rl_dynamic_list_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh clears the rows at once and restarts from page 1.
                page = 1;
                mList = new ArrayList<>();
                personalDynamicAdapter.setNewData(mList);
                getDynamicList();
            }
        });

        rl_dynamic_list_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances before the request so getDynamicList sends the next page; onFail steps
                // it back.
                page++;
                getDynamicList();
            }
        });


        // The observer is tied to this fragment's lifecycle. Events whose index is not 1 are
        // ignored. A matching event swaps the filter to its type, clears the rows and reloads from
        // page 1.
        LiveEventBus.get("sexType", SelectEvent.class).observe(this, s -> {
            if (s.index == 1) {
                page = 1;
                mList = new ArrayList<>();
                personalDynamicAdapter.setNewData(mList);
                sexType = s.type;
                getDynamicList();
            }
        });
        isUpdate = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 on every resume while isUpdate is true. Unlike refresh, it keeps the
        // current rows until the reply replaces them.
        if (isUpdate) {
            page = 1;
            getDynamicList();
        }
    }

    private void getDynamicList() {

        // Reads page and sexType when the request is built, so changing either before the reply
        // arrives does not alter this request.
        EasyHttp.post(this).api(new DynamicListApi().setList_rows().setPage(page + "").setSort("new").setType("bbs").setGender(sexType + ""))
                .request(new HttpCallback<HttpData<DynamicListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<DynamicListApi.Bean> data) {
                        if (data != null && data.getData() != null) {
                            if (!data.getData().getData().isEmpty()) {
                                // Page 1 or lower replaces all rows and ends the refresh
                                // animation; later pages append and end the load-more animation.
                                if (page <= 1) {
                                    rl_dynamic_list_refresh.finishRefresh();
                                    personalDynamicAdapter.setNewData(data.getData().getData());
                                } else {
                                    rl_dynamic_list_refresh.finishLoadMore();
                                    personalDynamicAdapter.addData(data.getData().getData());
                                }
                            } else {
                                // An empty page 1 shows the empty view. An empty later page only
                                // ends load-more and leaves page at the number that came back
                                // empty.
                                if (page <= 1) {
                                    rl_dynamic_list_refresh.finishRefresh();
                                    personalDynamicAdapter.setNewData(mList);
                                    personalDynamicAdapter.setEmptyView(emptyView);
                                } else {
                                    rl_dynamic_list_refresh.finishLoadMore();
                                }
                            }
                        } else {
                            // With no data object, both animations are ended, since either one
                            // could be running.
                            rl_dynamic_list_refresh.finishRefresh();
                            rl_dynamic_list_refresh.finishLoadMore();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed later page is stepped back so the next load-more asks for the
                        // same page again: page 3 fails, page becomes 2, and the next load-more
                        // sends 3.
                        if (page > 1) {
                            page--;
                        }
                        rl_dynamic_list_refresh.finishRefresh();
                        rl_dynamic_list_refresh.finishLoadMore();
                    }
                });
    }
}
