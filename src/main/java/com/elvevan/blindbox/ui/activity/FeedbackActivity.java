/*
 * Feedback and report screen: the user picks one reason from a list loaded from the server, writes
 * a description and may attach up to three pictures, then submits. The reason adapter keeps one
 * selected entry, and its position is mirrored in TypeIndex. The image adapter holds picture paths
 * followed by an "add" placeholder that opens the picker. Submitting first uploads every picture,
 * joins the returned URLs into imageUrl and only then calls setReportUser, which closes the screen
 * on success. With no pictures attached, the report is sent at once.
 */
package com.elvevan.blindbox.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.CheckNet;
import com.elvevan.blindbox.aop.Log;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.ReportReasonApi;
import com.elvevan.blindbox.http.api.ReportUserApi;
import com.elvevan.blindbox.http.api.UpdateImageApi;
import com.elvevan.blindbox.http.api.UserVideoImgGetApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.ui.adapter.ImageAddAdapter;
import com.elvevan.blindbox.ui.adapter.ReportTypeAdapter;
import com.elvevan.blindbox.ui.dialog.MessageDialog;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.view.RegexEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 意见反馈
 */
public class FeedbackActivity extends AppActivity {
    private RegexEditText etReportConent;
    private AppCompatButton btnReportCommit;
    private RecyclerView rvReportList;
    private RecyclerView rlReportImageList;
    /**
     * Position of the selected reason in mReportTypeAdapter; it starts at 0, so getReportReason
     * preselects the first reason, and setReportUser reads the reason name from this index.
     */
    private int TypeIndex = 0;
    /**
     * Returned upload URLs, each followed by ';', sent as the report's image field; onClick resets
     * it so a second submit does not append to the first one's URLs.
     */
    private String imageUrl = "";
    private AppCompatTextView tvReportNum;
    private ReportTypeAdapter mReportTypeAdapter;
    private ImageAddAdapter imageAddAdapter;
    /**
     * URLs collected from one submit's uploads, in the order the responses arrive, which need not
     * be the order the pictures were picked.
     */
    private List<String> mImagePath;

    /**
     * userId becomes the report's relation id, type the report type and title the screen title; a
     * non-Activity context has no task to join, so FLAG_ACTIVITY_NEW_TASK is added.
     */
    @CheckNet
    @Log
    public static void start(Context context, String userId, String type, String title) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        setTitle(getString("title"));
        rvReportList = (RecyclerView) findViewById(R.id.rv_report_list);
        etReportConent = (RegexEditText) findViewById(R.id.et_report_conent);
        tvReportNum = (AppCompatTextView) findViewById(R.id.tv_report_num);
        rlReportImageList = (RecyclerView) findViewById(R.id.rl_report_image_list);
        btnReportCommit = (AppCompatButton) findViewById(R.id.btn_report_commit);
        setOnClickListener(btnReportCommit);
        mReportTypeAdapter = new ReportTypeAdapter(this);
        mReportTypeAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            // Tapping the reason that is already selected does nothing; returning here also keeps
            // the lines below from deselecting the item they had just selected.
            if (position == TypeIndex) return;
            //选中该位置的(类型)
            ReportReasonApi.Bean item = mReportTypeAdapter.getItem(position);
            item.setSelect(true);
            mReportTypeAdapter.setItem(position, mReportTypeAdapter.getItem(position));
            //取消掉上次的(类型)
            ReportReasonApi.Bean bean = mReportTypeAdapter.getItem(TypeIndex);
            bean.setSelect(false);
            mReportTypeAdapter.setItem(TypeIndex, bean);
            TypeIndex = position;
        });
        rvReportList.setAdapter(mReportTypeAdapter);


        imageAddAdapter = new ImageAddAdapter(getContext());
        imageAddAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            // The placeholder is taken out before the picker opens, so while picking getItemCount
            // counts only real pictures; the picker's callbacks append it again at the end.
            if (imageAddAdapter.getItem(position).equals("add")) {
                imageAddAdapter.removeItem("add");
                selectImg();
            } else {
                // The preview gets only real pictures; because "add" is always the last item,
                // position still points to the tapped picture in the filtered list.
                List<String> list = new ArrayList<>();
                list.addAll(imageAddAdapter.getData());
                list.remove("add");
                ImagePreviewActivity.start(getContext(), list, position);
            }
        });

        imageAddAdapter.setOnItemLongClickListener((recyclerView, itemView, position) -> {
            // A long press on the placeholder is not consumed; a long press on a picture asks for
            // confirmation before deleting it and returns true.
            if (imageAddAdapter.getItem(position).equals("add")) {
                return false;
            } else {
                new MessageDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("确定要删除张图片吗？")
                        .setListener(dialog -> {
                            imageAddAdapter.removeItem(position);
                            // With three pictures the list has no placeholder, so deleting one
                            // puts the add tile back.
                            if (!imageAddAdapter.getData().contains("add")) {//不存在“添加图片”按钮
                                imageAddAdapter.addItem("add");
                            }
                        }).show();
                return true;
            }

        });
        rlReportImageList.setAdapter(imageAddAdapter);

    }

    @Override
    protected void initData() {
        getReportReason();
        // Seeds the picture list with the placeholder so an empty list still offers something to
        // tap.
        imageAddAdapter.addItem("add");
    }

    @Override
    public void onClick(View view) {
        if (view == btnReportCommit) {
            if (etReportConent.getText().toString().isEmpty()) {
                toast("投诉内容不能为空");
                return;
            }
            // Cleared before uploading so URLs from an earlier submit are not sent again.
            imageUrl = "";
            List<String> list = new ArrayList<>();
            list.addAll(imageAddAdapter.getData());
            list.remove("add");
            // With only the placeholder in the adapter, the filtered list is empty and no upload
            // is needed.
            if (list.isEmpty()) {
                setReportUser();
            } else {
                updateCropImage(list);
            }

        }
    }

    /***
     * 选择照片
     */
    private void selectImg() {
        new MessageDialog.Builder(getActivity())
                .setTitle("存储授权提示")
                .setMessage("为了实现投诉建议内容添加图片功能。需要访问存储相关权限。如果您拒绝开启，将无法使用上述功能。")
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // The pick limit is 3 minus the pictures already present; for example,
                        // with one picture the picker allows two more.
                        ImageSelectActivity.start((BaseActivity) getContext(), 3 - imageAddAdapter.getItemCount(), new ImageSelectActivity.OnPhotoSelectListener() {
                            @Override
                            public void onSelected(List<String> data) {
                                imageAddAdapter.addData(data);
                                // The placeholder comes back only while fewer than three pictures
                                // exist, so a full list shows no add tile.
                                if (imageAddAdapter.getItemCount() < 3)
                                    imageAddAdapter.addItem("add");
                            }

                            @Override
                            public void onCancel() {
                                if (imageAddAdapter.getItemCount() < 3)
                                    imageAddAdapter.addItem("add");
                            }
                        });

                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();
    }


    /***
     * 多图上传
     */
    private void updateCropImage(List<String> image) {
        // One upload request is started per file and they run concurrently; each success adds its
        // URL, and the report is sent only when the count equals the number of files, that is,
        // after every upload has succeeded.
        mImagePath = new ArrayList<>();
        for (int i = 0; i < image.size(); i++) {

            EasyHttp.post(this)
                    .api(new UpdateImageApi().setImage(new File(image.get(i))).setEvent("report"))
                    .request(new HttpCallback<HttpData<UpdateImageApi.Bean>>(this) {
                        @Override
                        public void onSucceed(HttpData<UpdateImageApi.Bean> data) {
                            mImagePath.add(data.getData().getUrl());
                            if (mImagePath.size() == image.size()) {
                                for (int j = 0; j < mImagePath.size(); j++) {
                                    // For example, two uploads returning u1 and u2 give "u1;u2;".
                                    imageUrl += mImagePath.get(j) + ";";
                                }
                                setReportUser();
                            }
                        }
                    });
        }

    }


    /**
     * 投诉
     */
    private void setReportUser() {
        // The reason is the name of the entry at TypeIndex; imageUrl stays empty when no pictures
        // were attached.
        EasyHttp.post(this)
                .api(new ReportUserApi()
                        .setType(getString("type"))
                        .setRelationid(getString("userId"))
                        .setReason(mReportTypeAdapter.getItem(TypeIndex).getName())
                        .setDescribe(etReportConent.getText().toString())
                        .setImage(imageUrl))
                .request(new HttpCallback<HttpData<UserVideoImgGetApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserVideoImgGetApi.Bean> result) {
                        toast("反馈成功");
                        finish();
                    }
                });
    }

    /**
     * 举报理由
     */
    private void getReportReason() {
        EasyHttp.post(this)
                .api(new ReportReasonApi())
                .request(new HttpCallback<HttpData<List<String>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<String>> result) {
                        List<ReportReasonApi.Bean> mData = new ArrayList<>();
                        // Each reason string from the server is wrapped as an unselected Bean.
                        for (int i = 0; i < result.getData().size(); i++) {
                            mData.addAll(Collections.singleton(new ReportReasonApi.Bean(result.getData().get(i), false)));
                        }
                        // Marks the entry at TypeIndex as selected, so it matches the entry the
                        // click handler deselects on the next change.
                        mData.get(TypeIndex).setSelect(true);
                        mReportTypeAdapter.addData(mData);
                    }
                });


    }

}
