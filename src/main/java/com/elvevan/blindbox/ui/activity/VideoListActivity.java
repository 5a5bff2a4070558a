/*
 * Shows video posts in a RecyclerView with a vertical ViewPagerLayoutManager and opens the screen
 * through start(), which runs a logging aspect and then a network check before launching with the
 * tapped video's URL and a page index. initData loads that page, moving the tapped video to the
 * front. Reaching the second-to-last item of a full 20-item batch loads the next page, guarded by
 * mLoadingMore and the Model mode string. Child click listeners send like, comment, chat, avatar
 * and menu taps to API calls or other screens. Playback is released when the current page is left,
 * when its item detaches outside fullscreen, and when the activity pauses.
 */
package com.elvevan.blindbox.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.CheckNet;
import com.elvevan.blindbox.aop.CheckNetAspect;
import com.elvevan.blindbox.aop.Log;
import com.elvevan.blindbox.aop.LogAspect;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.DynamicCommentsApi;
import com.elvevan.blindbox.http.api.DynamicLikeApi;
import com.elvevan.blindbox.http.api.DynamicListApi;
import com.elvevan.blindbox.http.api.DynamicdelApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.manager.ActivityManager;
import com.elvevan.blindbox.manager.ViewPagerLayoutManager;
import com.elvevan.blindbox.other.ConstantUtils;
import com.elvevan.blindbox.other.OnViewPagerListener;
import com.elvevan.blindbox.ui.adapter.VideoListAdapter;
import com.elvevan.blindbox.ui.dialog.MenuDialog;
import com.elvevan.blindbox.ui.dialog.VideoCommentDialog;
import com.elvevan.blindbox.widget.JzvdStdTikTok;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class VideoListActivity extends AppActivity {
    /**
     * Mode strings held in Model: COMMON_EMPTY marks the first load, whose results are reordered;
     * MODEL_REFRESH results are dropped; MODEL_LOAD_MORE results are appended unchanged.
     */
    public static final String COMMON_EMPTY = "";
    public static final String MODEL_REFRESH = "Refresh";
    public static final String MODEL_LOAD_MORE = "LoadMore";
    /**
     * Filled lazily on the first start() call by reading the annotation from start's declared
     * method, then reused on later calls.
     */
    private static Annotation checkNetAnnotation;
    private static Annotation logAnnotation;
    /**
     * Built once in the static initializer, so it exists before any start() call creates a join
     * point from it.
     */
    private static JoinPoint.StaticPart startStaticPart;
    private RecyclerView rvVideoList;
    VideoListAdapter mVideoListAdapter;
    /**
     * Last selected page, starting at -1 so the first onPageSelected never matches it;
     * onPageRelease stops playback only when the released page equals this value.
     */
    private int mCurrentPosition = -1;
    private ViewPagerLayoutManager mViewPagerLayoutManager;
    /**
     * Page number sent to the list API: set from the "index" extra in initData, raised on
     * load-more and lowered again if that request fails.
     */
    private int PageNum = 1;
    /**
     * Keeps at most one load-more request in flight; cleared on both success and failure.
     */
    private boolean mLoadingMore = false;
    private int sexType = 2;
    /**
     * Read by getDynamicList's callbacks when the response arrives, so it must be set before
     * getDynamicList is called.
     */
    private String Model = "";
    private String mType;

    static {
        initJoinPoints();
    }

    // Join point of start(), used by the log and network-check aspects
    private static void initJoinPoints() {
        Factory factory = new Factory("VideoListActivity.java", VideoListActivity.class);
        startStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "start", "com.elvevan.blindbox.ui.activity.VideoListActivity",
                        "android.content.Context:java.lang.String:int", "context:url:index", "", "void"), 63);
    }

    @CheckNet
    @Log
    public static void start(Context context, String url, int index) {
        try {
            // The this and target slots are null because start is static.
            JoinPoint joinPoint = Factory.makeJP(startStaticPart, null, null,
                    new Object[]{context, url, Conversions.intObject(index)});
            LogAspect logAspect = LogAspect.aspectOf();
            Object[] state = {context, url, Conversions.intObject(index), joinPoint};
            // The state array order (context, url, boxed index, join point) must match the indexes
            // VideoListActivityStartClosure.run reads.
            ProceedingJoinPoint proceedingJoinPoint = new VideoListActivityStartClosure(state).linkClosureAndJoinPoint(65536);
            // Checks the cached annotation first so the reflective lookup happens once.
            Annotation annotation = logAnnotation;
            if (annotation == null) {
                annotation = VideoListActivity.class.getDeclaredMethod("start", Context.class, String.class, int.class)
                        .getAnnotation(Log.class);
                logAnnotation = annotation;
            }
            // The log aspect wraps the call. Proceeding runs VideoListActivityStartClosure.run, which continues
            // into startLogged and the network check.
            logAspect.aroundJoinPoint(proceedingJoinPoint, (Log) annotation);
        } catch (Throwable throwable) {
            // Any Throwable, checked or not, from the reflective lookup or the aspect leaves start
            // unchanged.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Reached from VideoListActivityStartClosure.run once the log aspect proceeds, and hands the
     * call on to the network check with the CheckNet annotation, cached like the Log one.
     */
    static final void startLogged(Context context, String url, int index, JoinPoint joinPoint) {
        try {
            CheckNetAspect checkNetAspect = CheckNetAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            Annotation annotation = checkNetAnnotation;
            if (annotation == null) {
                annotation = VideoListActivity.class.getDeclaredMethod("start", Context.class, String.class, int.class)
                        .getAnnotation(CheckNet.class);
                checkNetAnnotation = annotation;
            }
            startCheckNet(context, url, index, joinPoint, checkNetAspect, proceedingJoinPoint, (CheckNet) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Only opens the page when a network connection is available
    private static void startCheckNet(Context context, String url, int index, JoinPoint joinPoint,
            CheckNetAspect checkNetAspect, ProceedingJoinPoint proceedingJoinPoint, CheckNet checkNet) {
        // The check is skipped and the page opens when the application or the ConnectivityManager
        // is null; only a missing or disconnected active network stops it, with a toast.
        Application application = ActivityManager.getInstance().getApplication();
        if (application != null) {
            ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info == null || !info.isConnected()) {
                    ToastUtils.show(R.string.common_network_hint);
                    return;
                }
            }
        }
        startBody(context, url, index, proceedingJoinPoint);
    }

    /**
     * The "video_url" and "index" extras are the ones read back by onInitComplete, getDynamicList
     * and initData.
     */
    private static void startBody(Context context, String url, int index, JoinPoint joinPoint) {
        Intent intent = new Intent(context, VideoListActivity.class);
        intent.putExtra("video_url", url);
        intent.putExtra("index", index);
        // Android refuses to start an activity from a non-Activity context unless
        // FLAG_ACTIVITY_NEW_TASK is set.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_list;
    }

    @Override
    protected void initView() {
        rvVideoList = findViewById(R.id.rv_video_list);
        mViewPagerLayoutManager = new ViewPagerLayoutManager(this, RecyclerView.VERTICAL);
        rvVideoList.setLayoutManager(mViewPagerLayoutManager);
        mVideoListAdapter = new VideoListAdapter(getContext());
        // The like count is updated in place on the tapped TextView once the server answers.
        mVideoListAdapter.setOnChildClickListener(R.id.tv_video_list_like, (adapter, view, position) -> dynamicLike(position, (TextView) view));
        // Items without an easemob username get a toast instead of opening chat.
        mVideoListAdapter.setOnChildClickListener(R.id.tv_video_list_open_box, (adapter, view, position) -> {
            DynamicListApi.Bean.DynamicData item = mVideoListAdapter.getData().get(position);
            if (TextUtils.isEmpty(item.getEasemob_username())) {
                toast("该用户暂未注册环信账号");
                return;
            }

            ChatActivity.actionStart(getActivity(), item.getEasemob_username(), 1, item.getNickname());
        });
        mVideoListAdapter.setOnChildClickListener(R.id.tv_video_list_open_box, (adapter, view, position) -> {
            DynamicListApi.Bean.DynamicData item = mVideoListAdapter.getData().get(position);
            if (TextUtils.isEmpty(item.getEasemob_username())) {
                toast("该用户暂未注册环信账号");
                return;
            }

            ChatActivity.actionStart(getActivity(), item.getEasemob_username(), 1, item.getNickname());
        });
        // Opens the poster's profile with the user id and the item's is_open_box value.
        mVideoListAdapter.setOnChildClickListener(R.id.iv_video_list_avatar, (adapter, view, position) -> {
            DynamicListApi.Bean.DynamicData dynamicData = mVideoListAdapter.getData().get(position);
            PersonalCenterActivity.start(getContext(), dynamicData.getUser_id(), dynamicData.getIs_open_box(), "bbs");
        });
        // The menu offers one entry: delete for the user's own post, report for anyone else's.
        mVideoListAdapter.setOnChildClickListener(R.id.iv_video_list_more, (adapter, view, position) -> {
            List<String> list = new ArrayList<>();
            if (ConstantUtils.isMyself(String.valueOf(mVideoListAdapter.getItem(position).getUser_id()))) {
                list.add("删除");
            } else {
                list.add("举报");
            }
            new MenuDialog.Builder(VideoListActivity.this)
                    .setList(list)
                    .setListener(new MenuDialog.OnListener<String>() {
                        @Override
                        public void onSelected(BaseDialog dialog, int position2, String string) {
                            // The entry is chosen by its label; position is the list item captured
                            // by the outer lambda, while position2 is the index within the menu.
                            switch (string) {
                                case "删除":
                                    setDelCon(mVideoListAdapter.getItem(position).getId());
                                    break;
                                case "举报":
                                    // Passes the post id as a string with the "bbs" type.
                                    FeedbackActivity.start(getContext(), String.valueOf(mVideoListAdapter.getItem(position).getId()), "bbs", "动态举报");
                            }
                        }
                    }).show();
        });
        // Loads the comments first and opens the dialog only after they arrive.
        mVideoListAdapter.setOnChildClickListener(R.id.tv_video_list_comment, (adapter, view, position) -> {
            getDynamicComments(position, (TextView) view);
        });
        rvVideoList.setAdapter(mVideoListAdapter);
        mViewPagerLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {

            @Override
            public void onInitComplete() {
                // Defaults to 0 when no item's first image URL matches the "video_url" extra. Each
                // item needs at least one entry in images_url, or get(0) throws.
                int postion = 0;
                for (int i = 0; i < mVideoListAdapter.getCount(); i++) {
                    if (mVideoListAdapter.getItem(i).getImages_url().get(0).equals(getString("video_url"))) {
                        postion = i;
                        break;
                    }
                }
                autoPlayVideo(postion);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Only the page that was playing triggers a release, so releasing a neighbour does
                // not stop the current video.
                if (mCurrentPosition == position) {
                    Jzvd.releaseAllVideos();
                }
            }

            @Override
            public void onPageSelected(int position, boolean bottom) {
                if (bottom) {
                    toast(getString(R.string.common_not_more_data));
                }
                // Reselecting the same page neither reloads nor restarts playback.
                if (mCurrentPosition == position) {
                    return;
                }
                // A load is triggered only while the count is a multiple of 20 and the user is on
                // the second-to-last item: with 20 items, reaching position 18 requests the next
                // page; with 25 items nothing more is requested.
                if (mVideoListAdapter.getItemCount() % 20 == 0) {
                    if ((mVideoListAdapter.getItemCount() - 2) == position && !mLoadingMore) {
                        mLoadingMore = true;
                        PageNum++;
                        Model = MODEL_LOAD_MORE;
                        getDynamicList();
                    }
                }
                autoPlayVideo(position);

                mCurrentPosition = position;
            }
        });
        rvVideoList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Releases playback when the detached item's player holds the current URL, unless
                // the current player is in fullscreen, so fullscreen playback survives its list
                // item scrolling away.
                Jzvd videoPlayerStandard = view.findViewById(R.id.jtt_video_list_videoplayer);
                // 1: fullscreen screen mode
                if (videoPlayerStandard != null && Jzvd.CURRENT_JZVD != null &&
                        videoPlayerStandard.jzDataSource != null && videoPlayerStandard.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl()) &&
                        Jzvd.CURRENT_JZVD != null &&
                        Jzvd.CURRENT_JZVD.screen != 1) {
                    Jzvd.releaseAllVideos();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The page to fetch comes from the "index" extra given to start().
        PageNum = getInt("index");
        Model = COMMON_EMPTY;
        getDynamicList();
    }


    /**
     * Deletes the post as type "bbs", then shows the server's message and closes the screen on
     * success.
     */
    final void setDelCon(int id) {
        EasyHttp.post(this)
                .api(new DynamicdelApi().setType("bbs").setId(String.valueOf(id)))
                .request(new HttpCallback<HttpData<DynamicdelApi.Bean>>(VideoListActivity.this) {
                    @Override
                    public void onSucceed(HttpData<DynamicdelApi.Bean> result) {
                        toast(result.getMessage());
                        finish();
                    }
                });
    }

    /**
     * Plays the player in the RecyclerView's first attached child and returns quietly when no
     * child is attached yet; the position argument is not read.
     */
    private void autoPlayVideo(int postion) {
        if (null == rvVideoList || rvVideoList.getChildAt(0) == null) {
            return;
        }
        View itemView = rvVideoList.getChildAt(0);
        JzvdStdTikTok videoPlayer = itemView.findViewById(R.id.jtt_video_list_videoplayer);
        if (null != videoPlayer) {
            videoPlayer.startVideoAfterPreloading();
        }
    }


    @Override
    public void onBackPressed() {
        // When Jzvd handles the back press it returns true and the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any video so it does not keep playing while the screen is hidden.
        Jzvd.releaseAllVideos();
    }


    /**
     * Requests recommended video posts for PageNum and sexType. The result is handled according to
     * Model at the moment it arrives.
     */
    private void getDynamicList() {
        EasyHttp.post(this)
                .api(new DynamicListApi()
                        .setList_rows()
                        .setPage("" + PageNum)
                        .setSort("recommend")
                        .setGender("2")
                        .setType("video")
                        .setGender("" + sexType))
                .request(new HttpCallback<HttpData<DynamicListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<DynamicListApi.Bean> data) {
                        // Cleared before the mode switch so a later page change can start another
                        // load.
                        mLoadingMore = false;
                        List<DynamicListApi.Bean.DynamicData> mData = new ArrayList<>();
                        switch (Model) {
                            // A matching item goes to index 0 and all others are appended: for
                            // results A, B, C where B matches, the list gets B, A, C. With several
                            // matches the last one ends up first.
                            case COMMON_EMPTY:
                                for (int i = 0; i < data.getData().getData().size(); i++) {
                                    if (data.getData().getData().get(i).getImages_url().get(0).equals(getString("video_url"))) {
                                        mData.add(0, data.getData().getData().get(i));
                                    } else {
                                        mData.add(data.getData().getData().get(i));
                                    }
                                }
                                mVideoListAdapter.addData(mData);
                                break;
                            case MODEL_REFRESH:
                                break;
                            case MODEL_LOAD_MORE:
                                mData.addAll(data.getData().getData());
                                mVideoListAdapter.addData(mData);
                                break;
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Rolls back the raised page so the next attempt asks for the same page: a
                        // failed load of page 3 leaves PageNum at 2.
                        if (MODEL_LOAD_MORE.equals(Model)) {
                            PageNum--;
                        }
                        mLoadingMore = false;
                    }
                });
    }

    /**
     * 点赞
     */
    private void dynamicLike(int position, TextView viewById) {
        // The item is captured at tap time and changed only after the server succeeds. An is_like
        // of 0 becomes 1 with likes + 1; any other value becomes 0 with likes − 1. The text and
        // selected state then follow the new values.
        DynamicListApi.Bean.DynamicData item = mVideoListAdapter.getItem(position);
        EasyHttp.post(this)
                .api(new DynamicLikeApi()
                        .setId(item.getId().toString())
                        .setType("bbs"))
                .request(new HttpCallback<HttpData<DynamicLikeApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<DynamicLikeApi.Bean> data) {
                        if (item.getIs_like() == 0) {
                            item.setIs_like(1);
                            item.setLikes(item.getLikes() + 1L);
                        } else {
                            item.setIs_like(0);
                            item.setLikes(item.getLikes() - 1L);
                        }
                        viewById.setText(ConstantUtils.toW(item.getLikes()));
                        if (item.getIs_like() == 0) {
                            viewById.setSelected(false);
                        } else {
                            viewById.setSelected(true);
                        }
                        mVideoListAdapter.getData().set(position, item);
                    }
                });
    }

    /**
     * 获取动态评论列表
     */
    private void getDynamicComments(int position, TextView viewById) {
        // Fetches the first page of up to 50 comments for the post and shows them in
        // VideoCommentDialog with the server's total.
        DynamicListApi.Bean.DynamicData item = mVideoListAdapter.getItem(position);
        EasyHttp.post(this)
                .api(new DynamicCommentsApi()
                        .setId(String.valueOf(item.getId()))
                        .setList_rows("50")
                        .setPage("1")
                        .setType("bbs"))
                .request(new HttpCallback<HttpData<DynamicCommentsApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<DynamicCommentsApi.Bean> result) {
                        if (result != null) {
                            List<DynamicCommentsApi.Bean.DataDTO> mData = new ArrayList<>();
                            mData.addAll(result.getData().getData());
                            new VideoCommentDialog.Builder(getContext())
                                    .setList(item.getId(), result.getData().getTotal(), mData)
                                    .setListener(number -> {
                                        // The count reported by the dialog replaces the item's
                                        // comment count and the label, and the item is written
                                        // back at the same position.
                                        item.setComments((long) number);
                                        viewById.setText(ConstantUtils.toW(item.getComments()));
                                        mVideoListAdapter.getData().set(position, item);
                                    }).show();
                        }
                    }
                });
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so it cannot fail; the original
        // throwable is thrown, and the declared return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }

}
