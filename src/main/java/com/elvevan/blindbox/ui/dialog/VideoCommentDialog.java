/*
 * Builds a bottom-anchored comment sheet for one post, which the caller seeds through setList with
 * the post id, a comment count and an initial set of comments. Tapping the details row opens a
 * full-screen message dialog, and the text it returns is posted as a comment. After a successful
 * post the list is reloaded from the server, and the new total goes to the header and to
 * OnListener.
 */
package com.elvevan.blindbox.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.action.ToastAction;
import com.elvevan.blindbox.aop.SingleClick;
import com.elvevan.blindbox.http.api.DynamicCommentApi;
import com.elvevan.blindbox.http.api.DynamicCommentsApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.ui.adapter.DynamicCommentsAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

import java.util.List;

public final class VideoCommentDialog {


    public interface OnListener {
        /**
         * 评论数量更新时回调
         *
         * @param code 评论数量
         */
        void onNumber(int code);
    }

    public static final class Builder extends BaseDialog.Builder<VideoCommentDialog.Builder>
            implements View.OnClickListener, ToastAction {
        private AppCompatTextView tvVideoComments;
        private RecyclerView rlVideoCommentsList;
        private LinearLayout llDynamicDetails, llVideoSend;
        private AppCompatTextView etVideoContent;

        private OnListener mListener;
        private DynamicCommentsAdapter mDynamicCommentsAdapter;

        /**
         * Post id sent with both requests; it stays 0 until setList is called.
         */
        private int mID;


        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_video_comment);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
            // initView has to run before the adapter is attached, since it is what finds
            // rlVideoCommentsList.
            initView();
            mDynamicCommentsAdapter = new DynamicCommentsAdapter(getContext());
            rlVideoCommentsList.setAdapter(mDynamicCommentsAdapter);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        private void initView() {
            tvVideoComments = (AppCompatTextView) findViewById(R.id.tv_video_comments);
            rlVideoCommentsList = (RecyclerView) findViewById(R.id.rl_video_comments_list);
            llDynamicDetails = (LinearLayout) findViewById(R.id.ll_dynamic_details);
            llVideoSend = (LinearLayout) findViewById(R.id.ll_video_send);
            etVideoContent = (AppCompatTextView) findViewById(R.id.et_video_content);
            setOnClickListener(llDynamicDetails);
        }

        /**
         * Sets the header from the caller's count and appends, rather than replaces, the given
         * comments, so calling it twice shows both lists; the count and the list size are not
         * checked against each other.
         */
        public Builder setList(int id, int num, List<DynamicCommentsApi.Bean.DataDTO> mList) {
            tvVideoComments.setText("最新评论 " + num);
            mID=id;
            mDynamicCommentsAdapter.addData(mList);
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
        if (view == llDynamicDetails) {
            SendMsgFullDialog.Builder sendMsgFullDialog=new SendMsgFullDialog.Builder(getActivity());
            // The message typed in the full-screen dialog is passed straight to setDynamicComment.
            sendMsgFullDialog.setListener((message -> {
                setDynamicComment(message);
            })).show();
        }
        }
        /**
         * 获取动态评论列表数据
         */
        private void getDynamicComments() {
            // Always fetches only the first page of up to 50 comments, so with 73 comments in
            // total the header reads 73 while the list holds at most 50.
            EasyHttp.post(getDialog())
                    .api(new DynamicCommentsApi()
                            .setId(String.valueOf(mID))
                            .setList_rows("50")
                            .setPage("1")
                            .setType("bbs"))
                    .request(new OnHttpListener<HttpData<DynamicCommentsApi.Bean
                            >>() {
                        @Override
                        public void onSucceed(HttpData<DynamicCommentsApi.Bean
                                > result) {
                            // Clearing before adding replaces whatever setList or an earlier
                            // reload put in the adapter, so comments are not shown twice.
                            mDynamicCommentsAdapter.clearData();
                            mDynamicCommentsAdapter.addData(result.getData().getData());
                            tvVideoComments.setText("最新评论 " + result.getData().getTotal());
                            // The listener is optional; the new count is reported only when one
                            // was set.
                            if (mListener != null) {
                                mListener.onNumber(result.getData().getTotal());
                            }
                        }

                        @Override
                        public void onFail(Exception e) {

                        }
                    });
        }

        /**
         * 发表动态评论
         */
        private void setDynamicComment( String message) {
            // Location is sent as fixed zero coordinates and a fixed address text, not the
            // device's position.
            EasyHttp.post(getDialog())
                    .api(new DynamicCommentApi()
                            .setId(String.valueOf(mID))
                            .setContent(message)
                            .setLatitude("0.0")
                            .setLongitude("0.0")
                            .setAddress("保密")
                            .setType("bbs"))
                    .request(new OnHttpListener<HttpData<String
                            >>() {
                        @Override
                        public void onSucceed(HttpData<String
                                > result) {
                            // The server's message is shown, then the list is fetched again so the
                            // new comment and the updated total appear; on failure only the
                            // exception message is shown and the list is left as it was.
                            toast(result.getMessage());
                            getDynamicComments();
                        }

                        @Override
                        public void onFail(Exception e) {
                            toast(e.getMessage());
                        }
                    });
        }
    }
}
