/*
 * Shows the user's personal photos fetched from the server and lets them mark one as selected, or
 * add a new photo from the album or the camera. A new photo is first gated by the read and write
 * storage permissions, then downsampled, saved to the album, uploaded, and its returned URL is
 * registered with the server, after which the whole list is reloaded. The list always starts with
 * a placeholder entry that opens the picker, so real photos begin at position one. The selected
 * position lives in selectIndex and is mirrored into the adapter. Commit routes to face detection
 * or to the completion screen, depending on the boolean "type" extra passed to start.
 */
package com.elvevan.blindbox.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ImageUtils;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.Log;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.UpdateImageApi;
import com.elvevan.blindbox.http.api.UserVideoImgGetApi;
import com.elvevan.blindbox.http.api.UserVideoImgSetApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.other.ConstantUtils;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.adapter.PictureAdapter;
import com.elvevan.blindbox.ui.dialog.PermissionTipsDialog;
import com.elvevan.blindbox.ui.dialog.PictureTipsDialog;
import com.hjq.base.BaseActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.List;

public class SelectPhotoActivity extends AppActivity {

    /**
     * Header views, list and commit button, all bound once in initView before any click can reach
     * onClick.
     */
    private RelativeLayout selectAuthUpRl;
    private LinearLayout selectAuthUpLl;
    private AppCompatImageView selectAuthUpPhone;
    private AppCompatTextView selectAuthUpTips;
    private LinearLayout selectPhotoListLl;
    private RecyclerView pictureRv;
    private AppCompatTextView selectPhotoCommit;

    @Override
    protected int getLayoutId() {

        return R.layout.activity_select_photo;
    }

    @Override
    protected void initView() {
        selectAuthUpRl = (RelativeLayout) findViewById(R.id.select_auth_up_rl);
        selectAuthUpLl = (LinearLayout) findViewById(R.id.select_auth_up_ll);
        selectAuthUpPhone = (AppCompatImageView) findViewById(R.id.select_auth_up_phone);
        selectAuthUpTips = (AppCompatTextView) findViewById(R.id.select_auth_up_tips);
        selectPhotoListLl = (LinearLayout) findViewById(R.id.select_photo_list_ll);
        pictureRv = (RecyclerView) findViewById(R.id.picture_rv);
        selectPhotoCommit = (AppCompatTextView) findViewById(R.id.select_photo_commit);
        // The adapter is built with selectIndex still at its initial -1, so no row starts out
        // marked.
        pictureAdapter = new PictureAdapter(getContext(), selectIndex);
        // Selection only moves when a different row is tapped: the old row is redrawn (unless none
        // was selected) and then the new one. Example: with selectIndex 2, tapping row 5 refreshes
        // row 2, sets the adapter index to 5, refreshes row 5 and stores 5.
        pictureAdapter.setOnChildClickListener(R.id.fl_pictrue_check, (recyclerView, childView, position) -> {
            if (position != selectIndex) {
                if (selectIndex != -1)
                    pictureAdapter.notifyItemChanged(selectIndex);
                pictureAdapter.setIndex(position);
                pictureAdapter.notifyItemChanged(position);
                selectIndex = position;
            }
        });
        // Position 0 is the placeholder added first in getUserPhoto, so tapping it opens the same
        // picker as the header.
        pictureAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            if (position == 0)
                selectPhoto();
        });
        pictureRv.setAdapter(pictureAdapter);
        // Only the header container, the header image and the commit button are routed to onClick;
        // list taps go through the adapter listeners above.
        setOnClickListener(selectAuthUpLl, selectAuthUpPhone, selectPhotoCommit);
    }

    @Override
    protected void initData() {
        // The first load runs with an empty adapter, so the placeholder plus the server photos
        // make up the whole list.
        getUserPhoto();

    }

    @Override
    public void onClick(View view) {
        // Both header views lead to the same album-or-camera choice.
        if (view == selectAuthUpLl || view == selectAuthUpPhone) {
            selectPhoto();
        } else if (view == selectPhotoCommit) {
            // -1 means nothing is selected, either initially or after a reload reset it.
            if (selectIndex == -1) {
                toast("请先选择个人照片");
                return;
            }
            // The "type" extra written by start decides the next screen, and this screen is
            // finished in both branches.
            if (getBoolean("type")) {
                ConstantUtils.mImgPath = mImgPath;
                // The selected photo's image path is handed on through ConstantUtils for the face
                // detection screen to read.
                ConstantUtils.mFullImgPath = pictureAdapter.getItem(selectIndex).getFile_path_image();
                startActivity(FaceDetectionActivity.class);
                finish();
            } else {
                startActivity(CertificationCompleteActivity.class);
                finish();
            }
        }
    }

    /**
     * 选择个人照片
     */
    private void selectPhoto() {
        // The choice dialog is shown first and its listener attached afterwards. It is dismissed
        // only after the album or camera screen has been launched.
        PictureTipsDialog photoTipsDialog = new PictureTipsDialog(this, R.style.home_vip_dialog);
        photoTipsDialog.show();
        photoTipsDialog.setPictureTipsListener(new PictureTipsDialog.PictureTipsListener() {
            @Override
            public void photo() {
                // When both storage permissions are already held, the album opens at once.
                // Otherwise an explanation dialog is shown and the same permissions are requested,
                // and the album is opened only from onGranted.
                if (XXPermissions.isGranted(SelectPhotoActivity.this, Permission.READ_EXTERNAL_STORAGE) && XXPermissions.isGranted(SelectPhotoActivity.this, Permission.WRITE_EXTERNAL_STORAGE)) {
                    //跳转到相册页面
                    ImageSelectActivity.start((BaseActivity) getActivity(), data -> {
                        // Only the first returned path is used, even if several images come back.
                        cropImageFile(new File(data.get(0)));
                    });
                    photoTipsDialog.dismiss();
                } else {
                    PermissionTipsDialog permissionTipsDialog = new PermissionTipsDialog(SelectPhotoActivity.this, R.style.home_vip_dialog);
                    permissionTipsDialog.show();
                    permissionTipsDialog.setTitleTips("相册权限说明");
                    permissionTipsDialog.setInfo("相册：允许和ta访问相册来选取图片来上传修改您的头像");
                    XXPermissions.with(SelectPhotoActivity.this)
                            .permission(Permission.READ_EXTERNAL_STORAGE)
                            .permission(Permission.WRITE_EXTERNAL_STORAGE)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    //跳转到相册页面
                                    ImageSelectActivity.start((BaseActivity) getActivity(), data -> {
                                        cropImageFile(new File(data.get(0)));
                                    });
                                    photoTipsDialog.dismiss();
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    // On denial only a toast is shown, and the choice dialog stays
                                    // open.
                                    toast("你拒绝了权限，无法访问相册");
                                }
                            });
                }
            }

            @Override
            public void camera() {
                // The camera branch checks and requests the same two storage permissions as the
                // album branch before launching the camera screen.
                if (XXPermissions.isGranted(SelectPhotoActivity.this, Permission.READ_EXTERNAL_STORAGE) && XXPermissions.isGranted(SelectPhotoActivity.this, Permission.WRITE_EXTERNAL_STORAGE)) {
                    //跳转到拍照页面
                    CameraActivity.start((BaseActivity) getActivity(), new CameraActivity.OnCameraListener() {
                        @Override
                        public void onSelected(File file) {
                            // A captured file goes through the same compress, save and upload path
                            // as an album pick.
                            cropImageFile(file);
                        }

                        @Override
                        public void onError(String details) {
                            // Camera errors are only surfaced as a toast; nothing is uploaded.
                            toast(details);
                        }
                    });
                    photoTipsDialog.dismiss();
                } else {
                    PermissionTipsDialog permissionTipsDialog = new PermissionTipsDialog(SelectPhotoActivity.this, R.style.home_vip_dialog);
                    permissionTipsDialog.show();
                    permissionTipsDialog.setTitleTips("相机权限说明");
                    permissionTipsDialog.setInfo("相机：允许和ta使用相机功能拍摄照片\n相册存储读取权限：允许和ta上传您使用相机拍摄的照片到您的相册");
                    XXPermissions.with(SelectPhotoActivity.this)
                            .permission(Permission.READ_EXTERNAL_STORAGE)
                            .permission(Permission.WRITE_EXTERNAL_STORAGE)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    //跳转到拍照页面
                                    CameraActivity.start((BaseActivity) getActivity(), new CameraActivity.OnCameraListener() {
                                        @Override
                                        public void onSelected(File file) {
                                            cropImageFile(file);
                                        }

                                        @Override
                                        public void onError(String details) {
                                            toast(details);
                                        }
                                    });
                                    photoTipsDialog.dismiss();
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    toast("你拒绝了权限，无法使用相机");
                                }
                            });
                }
            }
        });
    }

    /**
     * 压缩图片，保存到相册后上传
     */
    private void cropImageFile(File sourceFile) {
        // Decodes the source file and downsamples it toward a 1080 by 1920 bound before anything
        // is written.
        Bitmap bitmap = ImageUtils.compressBySampleSize(ImageUtils.getBitmap(sourceFile), 1080, 1920);
        // The compressed bitmap is stored in the album as a JPEG, and that new file, not the
        // source, is what gets uploaded.
        File file = ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG);
        updateImage(file);
    }

    private String mImgPath = "";
    private String mFullImgPath = "";

    /**
     * 上传图片
     *
     * @param file 图片文件
     */
    private void updateImage(File file) {
        ((PostRequest) EasyHttp.post(this)
                .api(new UpdateImageApi()
                        .setImage(file)
                        .setEvent("personimg")))
                .request(new HttpCallback<HttpData<UpdateImageApi.Bean>>(this) {
                    // The upload response carries the stored URL, which is passed to setUserPhoto
                    // as the second step of adding a photo.
                    @Override
                    public void onSucceed(HttpData<UpdateImageApi.Bean> data) {
                        setUserPhoto(data.getData().getUrl());
                    }
                });
    }

    /**
     * Registers an uploaded URL as one of the user's photos, sending personal_photos as "0".
     */
    private void setUserPhoto(String path) {
        PostRequest post = EasyHttp.post(this);
        post.api(new UserVideoImgSetApi()
                .setFile_path(path)
                .setFile_type()
                .setPersonal_photos("0")
                .setSecurity());
        post.request(new HttpCallback<HttpData<UserVideoImgGetApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<UserVideoImgGetApi.Bean> result) {
                // Clearing first keeps the reload from appending a second placeholder and
                // duplicate rows onto the old list.
                pictureAdapter.clearData();
                getUserPhoto();
            }
        });
    }

    /**
     * Shared list adapter. Its rows are cleared and rebuilt on each reload, and its index tracks
     * selectIndex.
     */
    private PictureAdapter pictureAdapter;
    private List<String> mList;
    private List<String> mFullList;
    private File mPhoto;
    /**
     * Position of the selected row in the adapter, where -1 means none and 0 is the add-photo
     * placeholder.
     */
    private int selectIndex = -1;

    private void getUserPhoto() {
        // Row positions change on reload, so any selection is dropped before the new list arrives.
        selectIndex = -1;
        // The adapter index is reset together with selectIndex so no stale row stays marked.
        pictureAdapter.setIndex(selectIndex);
        ((PostRequest) EasyHttp.post(this)
                .api(new UserVideoImgGetApi()
                        .setBe_user_id(SpConfigUtils.getUserId() + "")
                        .setFile_type()
                        .setSecurity()
                        .setList_rows()
                        .setPage()))
                .request(new HttpCallback<HttpData<UserVideoImgGetApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserVideoImgGetApi.Bean> result) {
                        // 第一项作为添加照片的入口
                        UserVideoImgGetApi.Bean.PhotoData mPhotoData = new UserVideoImgGetApi.Bean.PhotoData();
                        // The "0" image path marks this entry as the add-photo placeholder, and it
                        // is added before the server rows so it sits at position 0.
                        mPhotoData.setFile_path_image("0");
                        pictureAdapter.addItem(mPhotoData);
                        // With a null result only the placeholder is shown.
                        if (result != null) {
                            pictureAdapter.addData(result.getData().getData());
                        }
                    }
                });
    }

    /**
     * 跳转本页面
     */
    @Log
    public static void start(Context context, Boolean isFace) {
        Intent intent = new Intent(context, SelectPhotoActivity.class);
        // isFace is read back by onClick through getBoolean("type") to choose between face
        // detection and the completion screen.
        intent.putExtra("type", isFace);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
