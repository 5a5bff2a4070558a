/*
 * Shows the current user's photo album from the server and lets them preview, add and delete
 * photos. A tap opens a preview of every photo, unless a long press has turned on delete mode; in
 * that mode taps toggle selection and the right title button sends one delete request per selected
 * id. New pictures come from the image picker or the camera: updateImage shrinks and saves them,
 * uploads the file, then setUserPhoto records the returned URL. A successful add, or a fully
 * successful delete batch, ends in getUserPhoto, which reloads the list. The isDelete and mIdList
 * fields are shared between the click handlers and the request callbacks.
 */
package com.elvevan.blindbox.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ImageUtils;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.SingleClick;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.PhotoDeleteApi;
import com.elvevan.blindbox.http.api.UpdateImageApi;
import com.elvevan.blindbox.http.api.UserVideoImgGetApi;
import com.elvevan.blindbox.http.api.UserVideoImgSetApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.adapter.UserPhontAdapter;
import com.elvevan.blindbox.ui.dialog.PermissionTipsDialog;
import com.elvevan.blindbox.ui.dialog.PhotoTipsDialog;
import com.elvevan.blindbox.ui.dialog.PictureTipsDialog;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureActivity  extends AppActivity {
    private RelativeLayout rlPicture;

    private RecyclerView rvPicture;

    private AppCompatTextView tvPictureAdd;

    private AppCompatTextView tvPictureAttestation;

    private LinearLayout tlPictureHint;

    private AppCompatImageView ivPictureCardUp;

    private AppCompatTextView tvPictureCardLook;

    private UserPhontAdapter mUserPhontAdapter;
    /**
     * True while delete mode is on. A long press turns it on, and it turns off when the right
     * button is pressed with nothing selected or when every queued delete has succeeded. It
     * decides whether a tap previews or toggles selection.
     */
    private boolean isDelete = false;//是否是删除那
    /**
     * Ids still waiting for a successful delete response. onRightClick fills it and each
     * deletePhoto success drains it, so an empty list marks the end of the batch.
     */
    private List<String> mIdList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture;
    }

    @Override
    protected void initView() {
        rlPicture = findViewById(R.id.rl_picture);
        rvPicture = findViewById(R.id.rv_picture);
        tvPictureAdd = findViewById(R.id.tv_picture_add);
        tvPictureAttestation = findViewById(R.id.tv_picture_attestation);
        tlPictureHint = findViewById(R.id.tl_picture_hint);
        ivPictureCardUp = findViewById(R.id.iv_picture_card_up);
        tvPictureCardLook = findViewById(R.id.tv_picture_card_look);
        setOnClickListener(ivPictureCardUp, tvPictureCardLook,tvPictureCardLook,tvPictureAdd,tvPictureAttestation);

        mUserPhontAdapter = new UserPhontAdapter(getContext(),false);
        mUserPhontAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                if (!isDelete){
                    // Collects every item's image path so the preview can page through the whole
                    // album, opening at the tapped position.
                    List<String> mData = new ArrayList<>();
                    for (int i = 0; i <mUserPhontAdapter.getItemCount() ; i++) {
                        mData.add(mUserPhontAdapter.getItem(i).getFile_path_image());
                    }
                    ImagePreviewActivity.start(getContext(), mData,position);
                }else {
                    // In delete mode a tap flips the item's selection flag, and the full refresh
                    // redraws every row's selection state.
                    if (mUserPhontAdapter.getItem(position).isIs_selected()){
                        mUserPhontAdapter.getItem(position).setIs_selected(false);
                    }else {
                        mUserPhontAdapter.getItem(position).setIs_selected(true);
                    }
                    mUserPhontAdapter.notifyDataSetChanged();
                }
            }
        });
        mUserPhontAdapter.setOnItemLongClickListener(new BaseAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(RecyclerView recyclerView, View itemView, int position) {
                // The long press switches the adapter to mode 2 and preselects the pressed item,
                // so a long press followed by the right button deletes that one photo. Returning
                // true marks the long press as handled.
                mUserPhontAdapter.setIsDelete(2);
                mUserPhontAdapter.getItem(position).setIs_selected(true);
                mUserPhontAdapter.notifyDataSetChanged();
                isDelete = true;
                setRightTitle("删除");
                return true;
            }
        });


        rvPicture.setAdapter(mUserPhontAdapter);
    }

    @Override
    public void onRightClick(View view) {
        // A fresh list is built each time from the items whose selection flag is set.
        // deletePhoto's callbacks later remove entries from it.
        mIdList = new ArrayList<>();
        for (int i = 0; i <mUserPhontAdapter.getItemCount() ; i++) {
            if (mUserPhontAdapter.getItem(i).isIs_selected()){
                Log.e("删除的ID",mUserPhontAdapter.getItem(i).getId()+"");
                mIdList.add(mUserPhontAdapter.getItem(i).getId()+"");
            }
        }
        // With a selection, one request goes out per id, so three selected photos give three
        // separate deletes. With none, the right button only leaves delete mode and puts the
        // adapter back in mode 1.
        if (mIdList.size()>0){
            for (int i = 0; i <mIdList.size() ; i++) {
                deletePhoto(mIdList.get(i));
            }
        }else{
            setRightTitle("");
            isDelete = false;
            mUserPhontAdapter.setIsDelete(1);
            mUserPhontAdapter.notifyDataSetChanged();
        }
    }

    private void deletePhoto(String id){
        EasyHttp.post(this)
                .api(new PhotoDeleteApi().setId(id))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData result) {
                        // remove is given the id string, so it drops that one entry from the
                        // pending list.
                        if (mIdList.size()>0){
                            mIdList.remove(id);
                        }

                        // Only when the list is empty, meaning every request in the batch has
                        // succeeded, does the screen leave delete mode, show a toast and refetch
                        // the album. If any delete fails, its id stays in the list and delete mode
                        // stays on.
                        if (mIdList.size()<=0){
                            setRightTitle("");
                            isDelete = false;
                            mUserPhontAdapter.setIsDelete(1);
                            mUserPhontAdapter.notifyDataSetChanged();
                            toast("删除成功");
                            getUserPhoto();
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        // Loads the album once the screen's views are ready.
        setTitle("相册");

        getUserPhoto();
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == ivPictureCardUp){
            // The tips dialog offers two sources, the album or the camera, through its listener
            // callbacks.
            PictureTipsDialog photoTipsDialog = new PictureTipsDialog(this, R.style.home_vip_dialog);
            photoTipsDialog.show();
            photoTipsDialog.setPictureTipsListener(new PictureTipsDialog.PictureTipsListener() {
                @Override
                public void photo() {
                    // Opens the picker at once only when both storage permissions are already
                    // granted. Otherwise it shows an explanation dialog and, at the same time,
                    // asks the system for the permissions.
                    if(XXPermissions.isGranted(PictureActivity.this,Permission.READ_EXTERNAL_STORAGE) && XXPermissions.isGranted(PictureActivity.this,Permission.WRITE_EXTERNAL_STORAGE)){
                        ImageSelectActivity.start(PictureActivity.this,data -> {
                            // Only the first chosen path is uploaded.
                            updateImage(new File(data.get(0)));
                        });
                    }else {
                        PermissionTipsDialog permissionTipsDialog = new PermissionTipsDialog(PictureActivity.this, R.style.home_vip_dialog);
                        permissionTipsDialog.show();
                        permissionTipsDialog.setTitleTips("相册权限说明");
                        permissionTipsDialog.setInfo("相册：允许和ta访问相册来选取图片来上传修改您的头像");
                        XXPermissions.with(PictureActivity.this)
                                .permission(Permission.READ_EXTERNAL_STORAGE)
                                .permission(Permission.WRITE_EXTERNAL_STORAGE)
                                .request(new OnPermissionCallback() {

                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        ImageSelectActivity.start(PictureActivity.this,data -> {
                                            updateImage(new File(data.get(0)));
                                        });
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions, boolean never) {
                                        toast("你拒绝了权限，无法访问相册");
                                    }
                                });

                    }
                }

                @Override
                public void camera() {
                    // The camera route needs the camera permission as well as both storage
                    // permissions before it starts directly.
                    if(XXPermissions.isGranted(PictureActivity.this,Permission.CAMERA) && XXPermissions.isGranted(PictureActivity.this,Permission.READ_EXTERNAL_STORAGE) && XXPermissions.isGranted(PictureActivity.this,Permission.WRITE_EXTERNAL_STORAGE)){
                        CameraActivity.start((BaseActivity) getActivity(), new CameraActivity.OnCameraListener() {

                            @Override
                            public void onSelected(File file) {
                                updateImage(file);
                            }

                            @Override
                            public void onError(String details) {
                                toast(details);
                            }
                        });
                        // The camera route closes the source dialog once the camera is launched.
                        photoTipsDialog.dismiss();
                    }else {
                        PermissionTipsDialog permissionTipsDialog = new PermissionTipsDialog(PictureActivity.this, R.style.home_vip_dialog);
                        permissionTipsDialog.show();
                        permissionTipsDialog.setTitleTips("权限说明");
                        permissionTipsDialog.setInfo("相机：允许和ta使用相机功能拍摄照片并上传到您的相册\n相册：允许和ta访问您的相册并选择图片上传到您的相册");
                        XXPermissions.with(PictureActivity.this)
                                .permission(Permission.READ_EXTERNAL_STORAGE)
                                .permission(Permission.CAMERA)
                                .permission(Permission.WRITE_EXTERNAL_STORAGE)
                                .request(new OnPermissionCallback() {

                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        // Same camera launch as the already-granted branch, run
                                        // after the request succeeds.
                                        CameraActivity.start((BaseActivity) getActivity(), new CameraActivity.OnCameraListener() {

                                            @Override
                                            public void onSelected(File file) {
                                                updateImage(file);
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

                                        toast("你拒绝了权限，无法访问相册");
                                    }
                                });
                    }

                }
            });
        }else if (view == tvPictureCardLook){
            PhotoTipsDialog photoTipsDialog = new PhotoTipsDialog(this, R.style.home_vip_dialog);
            photoTipsDialog.show();
        }else if (view == tvPictureAdd){
            // The add button goes straight to the picker without checking permissions, and the
            // first chosen file is uploaded.
            ImageSelectActivity.start((BaseActivity) getActivity(), data -> {
                updateImage(new File(data.get(0)));
            });
        }else if (view == tvPictureAttestation){
            // Users whose stored auth flag is set go on to photo selection. Everyone else is sent
            // to the certification instructions.
            if (SpConfigUtils.getIsAuth()){
                SelectPhotoActivity.start(getContext(), false);
            }else  {
                startActivity(CertificationInstructionsActivity.class);
            }

        }
    }

    /**
     * Fetches the current user's photos using the id saved in preferences. File type, security,
     * page size and page come from the request class's no-argument setters.
     */
    private void getUserPhoto(){
        EasyHttp.post(this)
                .api(new UserVideoImgGetApi().setBe_user_id(SpConfigUtils.getUserId()+"")
                        .setFile_type()
                        .setSecurity()
                        .setList_rows()
                        .setPage())
                .request(new HttpCallback<HttpData<UserVideoImgGetApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserVideoImgGetApi.Bean> result) {
                        // A null result changes nothing. An empty list shows the hint layout and
                        // hides the album. Otherwise the album is shown and the adapter's data is
                        // replaced.
                        if (result!= null){
                            if (result.getData().getData().isEmpty()){
                                tlPictureHint.setVisibility(View.VISIBLE);
                                rlPicture.setVisibility(View.GONE);
                            }else {
                                tlPictureHint.setVisibility(View.GONE);
                                rlPicture.setVisibility(View.VISIBLE);
                                mUserPhontAdapter.setData(result.getData().getData());
                            }
                        }
                    }
                });
    }
    /**
     * Decodes the chosen file and shrinks it by power-of-two sampling until it fits 1080 by 1920.
     * For example, a 3000x4000 photo is halved twice, to 750x1000. A JPEG copy is then saved to
     * the album, and that copy is the file uploaded with event "header".
     */
    final void updateImage(File filePath) {

        Bitmap originBitmap = ImageUtils.getBitmap(filePath);

        Bitmap resizeBitmap = ImageUtils.compressBySampleSize(originBitmap, 1080, 1920);

        File compressFile = ImageUtils.save2Album(resizeBitmap, Bitmap.CompressFormat.JPEG);

        EasyHttp.post(this)
                .api(new UpdateImageApi()
                        .setImage(compressFile)
                        .setEvent("header"))
                .request(new HttpCallback<HttpData<UpdateImageApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<UpdateImageApi.Bean> data) {
                        // The upload only returns a URL, so setUserPhoto still has to register it
                        // as an album entry before a refetch can show it.
                        setUserPhoto(data.getData().getUrl());

                    }
                });

    }
    /**
     * Records an uploaded URL as a photo entry with personal flag "0". On success the album is
     * reloaded, and the response body is not used.
     */
    private void setUserPhoto(String filePath){
        EasyHttp.post(this)
                .api(new UserVideoImgSetApi().setFile_path(filePath).setFile_type().setPersonal_photos("0").setSecurity())
                .request(new HttpCallback<HttpData<UserVideoImgGetApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserVideoImgGetApi.Bean> result) {
                        getUserPhoto();
                    }
                });
    }
}
