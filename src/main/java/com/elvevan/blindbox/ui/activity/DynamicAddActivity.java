/*
 * A screen for composing and posting a dynamic with text, up to nine images or one video, a
 * location and an open or private switch. The adapter list holds the chosen file paths plus an
 * "add" placeholder tile. Each click handler removes the tile before opening a picker, and every
 * picker callback, cancel and permission denial puts it back. Location is requested once at start
 * and fills the latitude, longitude and city fields. The title bar's right button uploads each
 * chosen file first, joins the returned URLs with semicolons, then posts the content with those
 * fields.
 */
package com.elvevan.blindbox.ui.activity;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.Permissions;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.DynamicAddApi;
import com.elvevan.blindbox.http.api.UpdateImageApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.other.LocationUtils;
import com.elvevan.blindbox.ui.adapter.ImageAddAdapter;
import com.elvevan.blindbox.ui.dialog.MenuDialog;
import com.elvevan.blindbox.ui.dialog.MessageDialog;
import com.elvevan.blindbox.ui.dialog.PermissionTipsDialog;
import com.hjq.base.BaseActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.widget.layout.SettingBar;
import com.hjq.widget.view.RegexEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("ALL")
public class DynamicAddActivity extends AppActivity implements LocationUtils.OnLocationChangeListener {

    private RegexEditText etDynamicAddConent;
    private AppCompatTextView tvDynamicAddNum;
    private RecyclerView rlDynamicDetailsAddList;
    private SettingBar sbDynamicAddLocation;
    private SettingBar sbDynamicAddOpen;
    private RadioButton rbDynamicAddOpen;
    private SettingBar sbDynamicAddPrivacy;
    private RadioButton rbDynamicAddPrivacy;
    private ImageAddAdapter imageAddAdapter;
    /**
     * One slot per file being uploaded, filled with the server URL at that file's index; a null
     * slot means that upload has not succeeded yet.
     */
    private List<String> mImagePath;
    private VideoSelectActivity.VideoBean mVideoData;
    /**
     * Stays 0.0 when no location fix arrives, and is then sent to the server as "0.0".
     */
    private double mLatitude = 0.0;//纬度
    private double mLongitude = 0.0;//经度
    /**
     * Starts as "保密" and is replaced by the looked-up locality once a location arrives; it is sent
     * as the address whether the post is open or private.
     */
    private String mCity = "保密";
    /**
     * Visibility flag sent as openswitch: 1 when the open option is chosen (the default), 0 when
     * the private option is chosen.
     */
    private int type = 1;
    private int textNum = 200;
    /**
     * Semicolon-joined upload URLs built just before posting; it is reset on each submit and stays
     * empty for a text-only post.
     */
    private String imageUrl = "";//文件
    /**
     * Local path of the picked video; a non-empty value means the adapter holds that one video
     * instead of images.
     */
    private String mVideoUrl = "";
    /**
     * Sent as the post type: "video" after a video is picked, "bbs" for images or text only.
     */
    private String mDynamicType = "bbs";//动态类型
    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_add;
    }

    @Override
    protected void initView() {
        etDynamicAddConent = findViewById(R.id.et_dynamic_add_conent);
        tvDynamicAddNum = findViewById(R.id.tv_dynamic_add_num);
        rlDynamicDetailsAddList = findViewById(R.id.rl_dynamic_details_add_list);
        sbDynamicAddLocation = findViewById(R.id.sb_dynamic_add_location);
        sbDynamicAddOpen = findViewById(R.id.sb_dynamic_add_open);
        rbDynamicAddOpen = findViewById(R.id.rb_dynamic_add_open);
        sbDynamicAddPrivacy = findViewById(R.id.sb_dynamic_add_privacy);
        rbDynamicAddPrivacy = findViewById(R.id.rb_dynamic_add_privacy);
        setOnClickListener(sbDynamicAddOpen, rbDynamicAddOpen, sbDynamicAddPrivacy, rbDynamicAddPrivacy);
        imageAddAdapter = new ImageAddAdapter(this);
        imageAddAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            // Tapping the tile opens a picker. The tile is removed first, so item counts below
            // include only real files.
            if (imageAddAdapter.getItem(position).equals("add")) {
                //移除之前
                imageAddAdapter.removeItem("add");
                // A count of 0 means nothing is chosen yet, so both video and image are offered.
                // Once images exist, only more images can be added, so a video and images are
                // never mixed.
                if (imageAddAdapter.getItemCount() == 0) {
                    // The tile stays while the menu is open, so closing the menu keeps it.
                    imageAddAdapter.addItem("add");
                    List<String> data = new ArrayList<>();
                    data.add("视频");
                    data.add("图片");
                    new MenuDialog.Builder(DynamicAddActivity.this)
                            .setCancel(getString(R.string.common_cancel))
                            .setList(data)
                            .setListener((dialog, position1, string) -> {
                                imageAddAdapter.removeItem("add");
                                if (position1 == 0) {
                                    selectVideo();
                                } else {
                                    selectImg();
                                }
                            })
                            .show();
                } else {
                    selectImg();
                }
            } else {
                // With a video chosen, the only item in the list is that video, so any tap plays
                // it.
                if (!mVideoUrl.equals("")) {
                    //点击视频
                    new VideoPlayActivity.Builder()
                            .setVideoSource(new File(mVideoUrl))
                            .setActivityOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .start(getActivity());
                } else {
                    //跳转到图片预览
                    List<String> listImg = new ArrayList<>();
                    // The preview gets a copy without the tile, so the tile never shows up as an
                    // image.
                    listImg.addAll(imageAddAdapter.getData());
                    listImg.remove("add");
                    ImagePreviewActivity.start(getContext(), listImg, position);
                }
            }
        });
        //item 长按
        imageAddAdapter.setOnItemLongClickListener((recyclerView, itemView, position) -> {
            if (imageAddAdapter.getItem(position).equals("add")) {
                // Returning false leaves a long press on the tile unhandled, so it offers no
                // delete dialog.
                return false;
            }

            if (!mVideoUrl.equals("")) {
                new MessageDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("确定要删除这条视频吗？")
                        .setListener(dialog -> {
                            // Deleting the video resets the post to the image type and empties the
                            // list back to just the tile.
                            mDynamicType = "bbs";
                            mVideoUrl = "";
                            imageAddAdapter.clearData();
                            imageAddAdapter.addItem("add");
                        })
                        .show();
            } else {
                new MessageDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("确定要删除张图片吗？")
                        .setListener(dialog -> {
                            // The tile is added back only if it is missing. That happens when all
                            // nine slots were full, for example 9 images, delete one, 8 images
                            // plus the tile.
                            imageAddAdapter.removeItem(position);
                            if (!imageAddAdapter.getData().contains("add")) {
                                imageAddAdapter.addItem("add");
                            }
                        })
                        .show();
            }
            return true;
        });
        rlDynamicDetailsAddList.setAdapter(imageAddAdapter);
    }

    @Override
    protected void initData() {
        //加号
        imageAddAdapter.addItem("add");
        //获取位置
        if (XXPermissions.isGranted(this, Permission.ACCESS_FINE_LOCATION) && XXPermissions.isGranted(this, Permission.ACCESS_COARSE_LOCATION)) {
            // Location is read only when both fine and coarse permission are held; otherwise the
            // user is asked. On denial the post keeps 0.0 coordinates and the "保密" city.
            getLocation();
        } else {
            final PermissionTipsDialog dialog1 = new PermissionTipsDialog(DynamicAddActivity.this, R.style.home_vip_dialog);
            dialog1.show();
            dialog1.setTitleTips("位置权限说明");
            dialog1.setInfo("位置：允许和ta访问您的位置信息，方便发布动态时携带您的位置信息，把您的动态退降费您的同城好友。拒绝将无法推荐");
            XXPermissions.with(DynamicAddActivity.this).
                    permission(Permission.ACCESS_FINE_LOCATION).
                    permission(Permission.ACCESS_COARSE_LOCATION).
                    request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            getLocation();
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            toast("你拒绝了权限，无法访问位置信息");
                        }
                    });
        }
    }

    @Override
    public void onRightClick(View view) {
        // Cleared before each submit so that URLs from an earlier attempt are not appended twice.
        imageUrl = "";
        List<String> photoList = new ArrayList<>();
        photoList.addAll(imageAddAdapter.getData());
        // The tile is dropped from the copy. If a video was picked, its path is the only entry and
        // goes through the same upload as images.
        photoList.remove("add");
        // Without any files, the post is sent at once with an empty image string.
        if (photoList.isEmpty()) {
            addDynamic();
        } else {
            updateCropImage(photoList);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == sbDynamicAddOpen || view == rbDynamicAddOpen) {
            rbDynamicAddOpen.setChecked(true);
            rbDynamicAddPrivacy.setChecked(false);
            // The location bar shows the city again only when the post is open.
            sbDynamicAddLocation.setRightText(mCity);
            type = 1;
        } else if (view == sbDynamicAddPrivacy || view == rbDynamicAddPrivacy) {
            rbDynamicAddOpen.setChecked(false);
            rbDynamicAddPrivacy.setChecked(true);
            // The private option hides the city in the location bar but leaves mCity unchanged.
            sbDynamicAddLocation.setRightText("保密");
            type = 0;
        }
    }

    /*
     * 选择视频
     * */
    private void selectVideo() {
        if (XXPermissions.isGranted(this, Permission.READ_EXTERNAL_STORAGE) && XXPermissions.isGranted(this, Permission.WRITE_EXTERNAL_STORAGE)) {
            //选择视频
            VideoSelectActivity.start((BaseActivity) getContext(), new VideoSelectActivity.OnVideoSelectListener() {
                @Override
                public void onSelected(List<VideoSelectActivity.VideoBean> data) {
                    // Only the first selected video is used; its path becomes the list's single
                    // item.
                    mDynamicType = "video";
                    mVideoData = data.get(0);
                    mVideoUrl = data.get(0).getVideoPath();
                    imageAddAdapter.addItem(mVideoUrl);
                }

                @Override
                public void onCancel() {
                    // Cancelling must put the tile back, because the click handler removed it
                    // before opening the picker.
                    mDynamicType = "bbs";
                    imageAddAdapter.addItem("add");
                }
            });
        } else {
            final PermissionTipsDialog dialog = new PermissionTipsDialog(DynamicAddActivity.this, R.style.home_vip_dialog);
            dialog.show();
            dialog.setTitleTips("存储授权提示");
            dialog.setInfo("权限说明：为了实现发布动态里面添加视频功能。需要访问存储相关权限。如果您拒绝开启，将无法使用上述功能。");
            XXPermissions.with(this)
                    .permission(Permission.READ_EXTERNAL_STORAGE)
                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            //选择视频
                            VideoSelectActivity.start((BaseActivity) getContext(), new VideoSelectActivity.OnVideoSelectListener() {
                                @Override
                                public void onSelected(List<VideoSelectActivity.VideoBean> data) {
                                    mDynamicType = "video";
                                    mVideoData = data.get(0);
                                    mVideoUrl = data.get(0).getVideoPath();
                                    imageAddAdapter.addItem(mVideoUrl);
                                }

                                @Override
                                public void onCancel() {
                                    mDynamicType = "bbs";
                                    imageAddAdapter.addItem("add");
                                }
                            });
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // On denial the tile is restored so the user can try again.
                            imageAddAdapter.addItem("add");
                            toast("你拒绝了权限，无法访问视频");
                        }
                    });
        }
    }

    private void selectImg() {
        if (XXPermissions.isGranted(this, Permission.READ_EXTERNAL_STORAGE) && XXPermissions.isGranted(this, Permission.WRITE_EXTERNAL_STORAGE)) {
            //选择图片
            ImageSelectActivity.start((BaseActivity) getContext(), 9 - imageAddAdapter.getItemCount(), new ImageSelectActivity.OnPhotoSelectListener() {
                @Override
                public void onSelected(List<String> data) {
                    mDynamicType = "bbs";
                    imageAddAdapter.addData(data);
                    // The tile comes back only while there is room. For example, 3 images plus 6
                    // new ones makes 9, so no tile is added.
                    if (imageAddAdapter.getItemCount() < 9) {
                        imageAddAdapter.addItem("add");
                    }
                }

                @Override
                public void onCancel() {
                    if (imageAddAdapter.getItemCount() < 9) {
                        imageAddAdapter.addItem("add");
                    }
                }
            });
        } else {
            final PermissionTipsDialog dialog = new PermissionTipsDialog(DynamicAddActivity.this, R.style.home_vip_dialog);
            dialog.show();
            dialog.setTitleTips("存储授权提示");
            dialog.setInfo("权限说明：为了实现发布动态里面添加图片功能。需要访问存储相关权限。如果您拒绝开启，将无法使用上述功能。");
            XXPermissions.with(this)
                    .permission(Permission.READ_EXTERNAL_STORAGE)
                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            //选择图片
                            ImageSelectActivity.start((BaseActivity) getContext(), 9 - imageAddAdapter.getItemCount(), new ImageSelectActivity.OnPhotoSelectListener() {
                                @Override
                                public void onSelected(List<String> data) {
                                    mDynamicType = "bbs";
                                    imageAddAdapter.addData(data);
                                    if (imageAddAdapter.getItemCount() < 9) {
                                        imageAddAdapter.addItem("add");
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    if (imageAddAdapter.getItemCount() < 9) {
                                        imageAddAdapter.addItem("add");
                                    }
                                }
                            });
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // Restores the tile removed by the click handler so the list is not
                            // left without a way to add images.
                            imageAddAdapter.addItem("add");
                            toast("你拒绝了权限，无法访问视频");
                        }
                    });
        }
    }

    /*
     *
     * 上传图片
     * */
    private void updateCropImage(List<String> files) {
        // Uploads run in parallel, one request per file. Each URL is stored at the index of its
        // file, so the order of files is kept. addDynamic runs only once every file has a URL.
        mImagePath = new ArrayList<>(Collections.nCopies(files.size(), null));
        for (int i = 0; i < files.size(); i++) {
            final int index = i;
            EasyHttp.post(this)
                    .api(new UpdateImageApi().setImage(new File(files.get(i))).setEvent("bbs"))
                    .request(new HttpCallback<HttpData<UpdateImageApi.Bean>>(this) {

                        @Override
                        public void onSucceed(HttpData<UpdateImageApi.Bean> result) {
                            // Callbacks can arrive in any order, but each writes only its own
                            // slot. For example, with 3 files finishing as 2, 0, 1, only the third
                            // callback finds no null slot and sends the post. If an upload never
                            // succeeds, its slot stays null and the post is not sent.
                            mImagePath.set(index, result.getData().getUrl());
                            if (!mImagePath.contains(null)) {
                                //全部上传完成，拼接图片地址
                                for (int j = 0; j < mImagePath.size(); j++) {
                                    // Every URL gets a trailing semicolon, so two files give
                                    // "u0;u1;".
                                    imageUrl += mImagePath.get(j) + ";";
                                }
                                addDynamic();
                            }
                        }
                    });
        }
    }

    private void addDynamic() {
        // Coordinates and the visibility flag are sent as strings through concatenation, for
        // example type 1 becomes "1".
        EasyHttp.post(this)
                .api(new DynamicAddApi()
                        .setContent(etDynamicAddConent.getText().toString())
                        .setImages(imageUrl)
                        .setLatitude(mLatitude + "")
                        .setLongitude(mLongitude + "")
                        .setAddress(mCity)
                        .setOpenswitch(type + "")
                        .setType(mDynamicType))
                .request(new HttpCallback<HttpData<Void>>(this) {

                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        toast(result.getMessage());
                        // The screen closes only after the server accepts the post, so on failure
                        // the draft stays in place.
                        finish();
                    }
                });
    }

    /*
     * 获取定位
     * */
    @Permissions({Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION})
    private void getLocation() {
        // Updates are registered only if a location provider is on; otherwise the settings screen
        // is opened and no listener is registered.
        if (LocationUtils.isGpsEnabled() || LocationUtils.isLocationEnabled()) {
            //注册监听
            LocationUtils.register(5000, 5000, this);
        } else {
            //打开GPS定位
            LocationUtils.openGpsSettings();
        }

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void getLastKnownLocation(Location location) {
        // The first fix sets both coordinates, and the city is then looked up from them and shown
        // in the location bar.
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
        mCity = LocationUtils.getLocality(mLatitude, mLongitude);
        sbDynamicAddLocation.setRightText(mCity);
        // Listening stops after the first fix, but only when coarse location permission is held.
        if (ActivityCompat.checkSelfPermission(DynamicAddActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            //取消定位
            LocationUtils.unregister();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listening is also stopped here so that updates do not continue after the screen is gone,
        // in case no fix ever arrived.
        if (ActivityCompat.checkSelfPermission(DynamicAddActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            //取消定位
            LocationUtils.unregister();
        }
    }
}
