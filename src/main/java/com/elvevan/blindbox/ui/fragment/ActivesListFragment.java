/*
 * Lists activities for one option type, taken from the Type argument, in pages that grow through
 * pull-to-refresh and load-more, with like, open-box and profile actions on each row. newInstance
 * routes creation through LogAspect before newInstance_aroundBody0 stores the type in the
 * arguments. Refresh and load-more set Model and PageNum, then call getActivityList. Its callback
 * appends the page, switches between the list and the no-data layout, and uses Model to pick the
 * indicator to finish.
 */
package com.elvevan.blindbox.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.Log;
import com.elvevan.blindbox.aop.LogAspect;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.app.AppFragment;
import com.elvevan.blindbox.event.SelectEvent;
import com.elvevan.blindbox.http.api.ActivityLikeApi;
import com.elvevan.blindbox.http.api.ActivityListApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.ui.activity.OpenBoxActivity;
import com.elvevan.blindbox.ui.activity.PersonalCenterActivity;
import com.elvevan.blindbox.ui.adapter.ActivityAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ActivesListFragment extends AppFragment<AppActivity> implements OnRefreshLoadMoreListener {

    /**
     * Values of Model, which tell the callback which indicator the current request must finish.
     * The empty value marks the first load, which finishes neither.
     */
    public static final String MODEL_REFRESH = "Refresh";
    public static final String MODEL_LOAD_MORE = "LoadMore";
    public static final String COMMON_EMPTY = "";

    /**
     * Cache for the Log annotation read from newInstance, filled on its first call.
     */
    private static Annotation ajc$anno$0;
    private static JoinPoint.StaticPart ajc$tjp_0;

    private String mType; // 选项类型
    private SmartRefreshLayout rlActivesListRefresh;
    private RecyclerView rvActivesList;
    private LinearLayout boxLayoutNoDataLl;

    private ActivityAdapter mActivityAdapter;

    private String Model = COMMON_EMPTY;
    private int PageNum = 1;
    /**
     * Gender filter sent with every list request. It starts at 2 and is replaced by the type
     * carried in SelectEvent values.
     */
    private int sexType = 2;

    static {
        ajc$preClinit();
    }

    // 创建 newInstance 方法的切点静态信息
    private static void ajc$preClinit() {
        Factory factory = new Factory("ActivesListFragment.java", ActivesListFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "newInstance", "com.elvevan.blindbox.ui.fragment.ActivesListFragment",
                        "java.lang.String", "type", "", "com.elvevan.blindbox.ui.fragment.ActivesListFragment"), 55);
    }

    /**
     * 交给 LogAspect 环绕执行，实际逻辑在 newInstance_aroundBody0
     */
    @Log
    public static ActivesListFragment newInstance(String type) {
        try {
            // The join point carries the type argument. The closure state holds type and join
            // point in the order ActivesListFragment$AjcClosure1 reads them back.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, null, null, type);
            LogAspect aspect = LogAspect.aspectOf();
            Object[] state = {type, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new ActivesListFragment$AjcClosure1(state).linkClosureAndJoinPoint(65536);
            Annotation annotation = ajc$anno$0;
            if (annotation == null) {
                annotation = ActivesListFragment.class.getDeclaredMethod("newInstance", String.class)
                        .getAnnotation(Log.class);
                ajc$anno$0 = annotation;
            }
            // Whatever LogAspect.aroundJoinPoint returns is cast back to the fragment. Any
            // Throwable it raises, checked or not, passes through rethrow$ unchanged.
            return (ActivesListFragment) aspect.aroundJoinPoint(proceedingJoinPoint, (Log) annotation);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    static final ActivesListFragment newInstance_aroundBody0(String type, JoinPoint joinPoint) {
        ActivesListFragment fragment = new ActivesListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // The option type is taken from the Type argument that newInstance_aroundBody0 put in the
        // bundle.
        mType = getString("Type");
        return R.layout.fragment_actives_list;
    }

    @Override
    protected void initView() {

        rlActivesListRefresh = findViewById(R.id.rl_actives_list_refresh);
        rvActivesList = findViewById(R.id.rv_actives_list);
        boxLayoutNoDataLl = findViewById(R.id.box_layout_no_data_ll);

        rlActivesListRefresh.setOnRefreshLoadMoreListener(this);

        mActivityAdapter=new ActivityAdapter(getAttachActivity()); // 活动适配器

        // Each child listener reads the row at the clicked position. This one passes that row's
        // user details to OpenBoxActivity with the source activity.
        mActivityAdapter.setOnChildClickListener(R.id.tv_activity_open_box, (recyclerView, childView, position) -> { // 开箱点击事件
            OpenBoxActivity.start(getContext(), mActivityAdapter.getItem(position).getUser_id(), mActivityAdapter.getItem(position).getNickname(), mActivityAdapter.getItem(position).getAge(), mActivityAdapter.getItem(position).getGender(), mActivityAdapter.getItem(position).getAvatar(), mActivityAdapter.getItem(position).getIs_verify_video(), "activity", false);
        });

        mActivityAdapter.setOnChildClickListener(R.id.tv_activity_list_like, (recyclerView, childView, position) -> { // 点赞事件
            activityLike(position);
        });

        mActivityAdapter.setOnChildClickListener(R.id.iv_activity_avatar, (recyclerView, childView, position) -> { // 用户头像事件
            PersonalCenterActivity.start(getContext(), mActivityAdapter.getItem(position).getUser_id(), mActivityAdapter.getItem(position).getIs_open_box(), "activity");
        });

        rvActivesList.setAdapter(mActivityAdapter);
    }

    @Override
    protected void initData() {

        // 获取活动列表数据
        getActivityList();

        // Events are matched by position, so index 2 matches mType 3. A match always stores the
        // new gender, but only type 3 clears the rows and reloads from page 1. That reload has
        // Model empty, so no indicator or toast follows it.
        LiveEventBus.get("sexType", SelectEvent.class).observe(this, value -> {
            if (mType.equals((value.index + 1) + "")) {
                sexType = value.type;

                if (mType.equals("3")) {
                    // 清空数据，重新加载
                    mActivityAdapter.clearData();
                    PageNum = 1;
                    Model = COMMON_EMPTY;
                    getActivityList();
                }
            }
        });
    }

    /**
     * 获取活动列表数据
     */
    private void getActivityList(){
        // The page size is left to ActivityListApi, while onLoadMore tests for full pages against
        // 20.
        EasyHttp.post(this)
                .api(new ActivityListApi()
                        .setList_rows()
                        .setPage(PageNum+"")
                        .setGender(sexType+"")
                )
                .request(new HttpCallback<HttpData<ActivityListApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ActivityListApi.Bean> data) {
                        // Rows are always appended. onRefresh has already cleared the adapter, so
                        // page 1 after a refresh starts from an empty list.
                        List<ActivityListApi.Bean.ActivityData>  mData =  new ArrayList<>();
                        mData.addAll(data.getData().getData());

                        mActivityAdapter.addData(mData);
                        // 如果data没有数据，显示无数据布局
                        if(mActivityAdapter.getItemCount() <= 0){
                            boxLayoutNoDataLl.setVisibility(View.VISIBLE);
                            rvActivesList.setVisibility(View.GONE);
                        }else{
                            boxLayoutNoDataLl.setVisibility(View.GONE);
                            rvActivesList.setVisibility(View.VISIBLE);
                        }

                        // A Model set by onRefresh or onLoadMore stays set until the next refresh,
                        // load-more or type 3 reload changes it.
                        switch (Model){

                            case MODEL_REFRESH: // 下拉刷新加载
                                rlActivesListRefresh.finishRefresh();
                                toast(getString(R.string.common_refresh_complete));
                            break;
                            case MODEL_LOAD_MORE: // 上拉加载更多
                                rlActivesListRefresh.finishLoadMore();
                                toast(getString(R.string.common_load_complete));
                            break;
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Only a failed load-more is undone. PageNum goes back, for example from 3
                        // to 2, so the next load-more asks for page 3 again.
                        if (MODEL_LOAD_MORE.equals(Model)) {
                            PageNum--;
                            rlActivesListRefresh.finishLoadMore(false);
                        }
                    }
                });
    }

    /**
     * 点赞回调方法
     */
    private void activityLike(int position){
        // The row object is captured before the request and edited in place once the server
        // accepts the like toggle.
        ActivityListApi.Bean.ActivityData item = mActivityAdapter.getItem(position);
        EasyHttp.post(this)
                .api(new ActivityLikeApi()
                        .setId(item.getId().toString())
                        .setType("activity")
                )
                .request(new HttpCallback<HttpData<ActivityListApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ActivityListApi.Bean> data) {
                        // 根据is_like判断是否点赞
                        if(item.getIs_like() == 0){
                            item.setIs_like(1);
                            item.setLikes(item.getLikes()+1);
                        }else{
                            item.setIs_like(0);
                            item.setLikes(item.getLikes()-1);
                        }
                        mActivityAdapter.setItem(position, item);
                    }
                });
    }

    /**
     * 下拉刷新监听器
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // 刷新，清空数据，重新加载
        mActivityAdapter.clearData();
        PageNum = 1;
        Model = MODEL_REFRESH;
        getActivityList();
    }

    /**
     * 上拉加载数据
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        int itemCount = mActivityAdapter.getItemCount();
        // A count that is a multiple of 20 means the last page came back full, so another is
        // requested. With 40 rows the next page is requested, while 37 rows stops with the
        // no-more-data toast. An empty list also counts as full.
        if(itemCount%20 == 0){
            PageNum++;
            Model = MODEL_LOAD_MORE;
            getActivityList();
        }else{
            rlActivesListRefresh.finishLoadMore();
            toast(getString(R.string.common_not_more_data));
        }

    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so callers need not declare the
        // checked exception. The unchecked cast lets the original Throwable propagate as is.
        throw (T) thrown;
    }
}
