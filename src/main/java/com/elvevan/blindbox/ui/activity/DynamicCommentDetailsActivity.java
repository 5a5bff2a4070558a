/*
 * Shows the comments under one item whose id is read from the launch intent's "id" extra, loading
 * one page of up to 50 entries on start. Tapping a comment opens a full-screen message dialog
 * whose listener does nothing with the text. The reply and like requests both use type
 * "bbscomment" and reload the list on success.
 */
package com.elvevan.blindbox.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.DynamicCommentApi;
import com.elvevan.blindbox.http.api.DynamicCommentsApi;
import com.elvevan.blindbox.http.api.DynamicLikeApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.ui.adapter.CommentDetailsAdapter;
import com.elvevan.blindbox.ui.dialog.SendMsgFullDialog;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

@SuppressWarnings("ALL")
public class DynamicCommentDetailsActivity extends AppActivity {

    /**
     * Never changed, so only page 1 is requested.
     */
    private int PageNum = 1;
    private String Model = "";
    private CommentDetailsAdapter mCommentDetailsAdapter;


    private int id = 0;
    private String CommentId = "";
    /**
     * The coordinates and city keep these defaults and are sent as they are with each reply.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    private String city = "保密";

    /**
     * The id is passed as a string extra. A non-Activity context cannot start an activity in its
     * own task, so NEW_TASK is added for that case.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, DynamicCommentDetailsActivity.class);
        intent.putExtra("id", id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_comment_details;
    }

    @Override
    protected void initView() {
        mCommentDetailsAdapter = new CommentDetailsAdapter(this);
        mCommentDetailsAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                new SendMsgFullDialog.Builder(getActivity())
                        .setListener(msg -> {

                        })
                        .show();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.rv_comment_details);
        recyclerView.setAdapter(mCommentDetailsAdapter);
    }

    @Override
    protected void initData() {
        getDynamicComments();
    }

    //动态评论详情
    private void getDynamicComments() {
        EasyHttp.post(this)
                .api(new DynamicCommentsApi()
                        .setId(getString("id"))
                        .setList_rows("50")
                        .setPage(String.valueOf(PageNum))
                        .setType("bbscomment"))
                .request(new HttpCallback<HttpData<DynamicCommentsApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<DynamicCommentsApi.Bean> result) {
                        // setData replaces the whole list, so a reload after a reply or like shows
                        // a fresh first page instead of appending.
                        mCommentDetailsAdapter.setData(result.getData().getData());
                    }
                });
    }

    //评论评论的评论
    private void setDynamicComment(String id, String msg) {
        // id is the comment being replied to, not the launch extra. On success the list is fetched
        // again so the new reply appears.
        EasyHttp.post(this)
                .api(new DynamicCommentApi()
                        .setId(id)
                        .setContent(msg)
                        .setLatitude(String.valueOf(latitude))
                        .setLongitude(String.valueOf(longitude))
                        .setAddress(city)
                        .setType("bbscomment"))
                .request(new HttpCallback<HttpData<String>>(this) {

                    @Override
                    public void onSucceed(HttpData<String> result) {
                        toast(result.getMessage());
                        getDynamicComments();
                    }
                });
    }

    //评论点赞
    private void setDynamicLike() {
        EasyHttp.post(this)
                .api(new DynamicLikeApi()
                        .setId(getString("id"))
                        .setType("bbscomment"))
                .request(new HttpCallback<HttpData<String>>(this) {

                    @Override
                    public void onSucceed(HttpData<String> result) {
                        toast(result.getMessage());
                        getDynamicComments();
                    }
                });

    }
}
