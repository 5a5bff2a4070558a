/*
 * Collects the fields of a new activity post (theme, date plus time of day, a hoped-for partner
 * tag and up to nine images) and posts them with the device's coordinates. initData starts
 * location updates, seeds the image grid with an "add" placeholder and loads the theme and tag
 * lists that the pickers read later. On commit the placeholder is stripped; with no images
 * addactivity runs at once, otherwise updateCropImage uploads each file and calls addactivity
 * after the last URL arrives. Coordinates come only from getLastKnownLocation, so a post sent
 * before a fix carries 0.0 for both.
 */
package com.elvevan.blindbox.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.Permissions;
import com.elvevan.blindbox.aop.SingleClick;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.ActivityAddApi;
import com.elvevan.blindbox.http.api.ActivityThemeApi;
import com.elvevan.blindbox.http.api.GetTagsApi;
import com.elvevan.blindbox.http.api.UpdateImageApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.other.LocationUtils;
import com.elvevan.blindbox.ui.adapter.ImageAddAdapter;
import com.elvevan.blindbox.ui.dialog.DateDialog;
import com.elvevan.blindbox.ui.dialog.LabelListDialog;
import com.elvevan.blindbox.ui.dialog.MenuDialog;
import com.hjq.base.BaseActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.SettingBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivitiesAddActivity extends AppActivity implements LocationUtils.OnLocationChangeListener{
    private SettingBar sbActivitiesAddTheme;
    private SettingBar sbActivitiesAddTime;
    private SettingBar sbActivitiesAddObject;
    private AppCompatButton btnActivitiesAddCommit;
    private RecyclerView rlActivitiesAddImg;
    /**
     * Holds the picked image paths plus the "add" placeholder string, which is always put back at
     * the end while fewer than nine items remain.
     */
    ImageAddAdapter imageAddAdapter;
    private List<String> mListTheme;
    /**
     * Date part only, in the form month + "月" + day + "日"; the time-of-day choice is appended when
     * the bar text is set.
     */
    private String mTimeData = "";
    /**
     * Upload URLs joined with a leading ";" before each one, so a non-empty value starts with ";";
     * stays empty when no image is attached.
     */
    private String mActImage = "";
    /**
     * One slot per image being uploaded, null until that image's upload succeeds.
     */
    private List<String> mImagePath;

    /**
     * Null until getTags succeeds, and passed to the tag dialog as it is.
     */
    private GetTagsApi.Bean allTagsBean;

    /**
     * Left at 0.0 until a last known location is delivered.
     */
    private double mLatitude;
    private double mLongitude;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_activities_add;
    }

    @Override
    protected void initView() {
        sbActivitiesAddTheme = findViewById(R.id.sb_activities_add_theme);
        sbActivitiesAddTime = findViewById(R.id.sb_activities_add_time);
        sbActivitiesAddObject = findViewById(R.id.sb_activities_add_object);

        btnActivitiesAddCommit = findViewById(R.id.btn_activities_add_commit);

        rlActivitiesAddImg = findViewById(R.id.rl_activities_add_img);

        imageAddAdapter = new ImageAddAdapter(this);
        imageAddAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            // The placeholder is removed before the picker opens so the limit counts real images
            // only: 3 photos plus placeholder is 4 items, 3 after removal, so the picker allows 9
            // - 3 = 6 more.
            if (imageAddAdapter.getItem(position).equals("add")) {
                // 移除添加图标
                imageAddAdapter.removeItem("add");

                // 在原有的基础上扩展选择图片
                ImageSelectActivity.start(((BaseActivity)(getContext())), (9 - imageAddAdapter.getItemCount()),
                        new ImageSelectActivity.OnPhotoSelectListener() {

                            @Override
                            public void onSelected(List<String> data) {
                                for (String path : data) {
                                    imageAddAdapter.addItem(path);
                                }
                                // Re-adding the placeholder only below nine hides the add tile
                                // once the grid is full, for example after picking all 6 remaining
                                // images.
                                if (imageAddAdapter.getItemCount() < 9)
                                    imageAddAdapter.addItem("add");
                            }

                            @Override
                            public void onCancel() {
                                // The placeholder was removed before the picker opened, so a
                                // cancel must restore it or the grid would lose its add tile.
                                if (imageAddAdapter.getItemCount() < 9)
                                    imageAddAdapter.addItem("add");
                            }

                        });

            } else {
                // 预览照片
                List<String> listImg = new ArrayList<>();
                // The preview gets only real paths; because the placeholder sits last, the clicked
                // position still points at the same image.
                listImg.addAll(imageAddAdapter.getData());
                listImg.remove("add");
                ImagePreviewActivity.start(getContext(), listImg, position);
            }
        });
        rlActivitiesAddImg.setAdapter(imageAddAdapter);

        // One onClick serves all four views and tells them apart by reference.
        setOnClickListener(btnActivitiesAddCommit,sbActivitiesAddTheme,sbActivitiesAddTime,sbActivitiesAddObject);


    }

    @Override
    protected void initData() {
        getLocation();
        // The list must exist before getActivityTheme's callback appends to it.
        mListTheme = new ArrayList<>();
        // With no images yet, the grid shows just the placeholder, so the first tap opens the
        // picker.
        imageAddAdapter.addItem("add");
        // Both loads are asynchronous; opening a picker before they return shows an empty theme
        // list or hands a null tag bean to the dialog.
        getActivityTheme();
        getTags();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == btnActivitiesAddCommit){
            // Cleared on each commit so a repeated submit does not append onto URLs joined by an
            // earlier attempt.
            mActImage = "";
            List<String> listImg = new ArrayList<>();
            listImg.addAll(imageAddAdapter.getData());
            listImg.remove("add");
            // Without images the activity is posted at once with an empty image string.
            if (listImg.isEmpty()){
                addactivity();
            }else {
                updateCropImage(listImg);
            }
        }else if (view == sbActivitiesAddTheme){
            showSelectTheme();
        }else if (view == sbActivitiesAddTime){
            showTimeSelect();
        }else if (view == sbActivitiesAddObject){
            showSelectTag();
        }
    }

    private void showTimeSelect() {
        new DateDialog.Builder(this,2021)
                // 标题可以不用填写
                .setTitle(getString(R.string.date_title))
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setDate(TimeUtils.getNowMills())
                .setListener((dialog, year, month, day) -> {
                    // With month 5 and day 3 from the dialog this stores "5月3日"; the bar is only
                    // written after a time of day is picked.
                    mTimeData = month + "月" + day + "日";
                    showDataSelect();
                })
                .show();
    }

    /**
     * Appends the chosen period to mTimeData, so "5月3日" with "下午" becomes "5月3日下午", the string
     * later sent as the activity time.
     */
    private void showDataSelect() {
        List<String> data = new ArrayList<>();
        data.add("一整天");
        data.add("上午");
        data.add("下午");
        data.add("晚上");
        new MenuDialog.Builder(this)
                .setGravity(Gravity.CENTER)
                // 设置 null 表示不显示取消按钮
                .setCancel(null)
                .setList(data)
                .setListener((MenuDialog.OnListener<String>) (dialog, position, string) -> sbActivitiesAddTime.setRightText(mTimeData + string))
                .show();
    }

    private void getActivityTheme() {
        EasyHttp.post(this)
                .api(new ActivityThemeApi()
                        .setList_rows()
                        .setPage("1"))
                .request(new HttpCallback<HttpData<ActivityThemeApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ActivityThemeApi.Bean> data) {
                        // Appends each theme's content in the order the server returned; only page
                        // "1" is requested.
                        if (!data.getData().getData().isEmpty()){
                            for (int i = 0; i < data.getData().getData().size(); i++) {
                                mListTheme.add(data.getData().getData().get(i).getContent());
                            }
                        }
                    }
                });
    }

    private void showSelectTheme() {
        // The chosen theme becomes the bar text, which addactivity sends as the activity theme.
        new MenuDialog.Builder(this)
                .setCancel(getString(R.string.common_cancel))
                .setList(mListTheme)
                .setListener((MenuDialog.OnListener<String>) (dialog, position, string) -> sbActivitiesAddTheme.setRightText(string))
                .show();
    }

    private void getTags() {
        EasyHttp.post(this)
                .api(new GetTagsApi().setListRows().setPage("1"))
                .request(new HttpCallback<HttpData<GetTagsApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<GetTagsApi.Bean> data) {
                        // A response without data keeps any bean already stored.
                        if (data.getData() != null) {
                            allTagsBean=data.getData();
                        }
                    }
                });
    }

    private void showSelectTag(){
        // The dialog receives whatever allTagsBean holds at tap time, null if getTags has not yet
        // succeeded.
        LabelListDialog labelListDialog = new LabelListDialog(this,R.style.home_vip_dialog,allTagsBean);
        labelListDialog.show();
        labelListDialog.setTitle("期望对象");
        labelListDialog.setLabelSelectResultListener(new LabelListDialog.LabelSelectResultListener() {
            @Override
            public void selectResult(String result) {
                // The selected tags' text is kept on the bar and read back when the activity is
                // submitted.
                sbActivitiesAddObject.setRightText(result);
            }
        });
    }

    /**
     * Each image is uploaded with its own request. Each URL is stored at the index of its image,
     * so the order the images were picked is kept. Submission happens only when every image has a
     * URL, so if any upload never succeeds, the activity is not submitted.
     */
    private void updateCropImage(List<String> image) {
        // Pre-filled with nulls so each callback can set its own index regardless of the order in
        // which responses arrive.
        mImagePath = new ArrayList<>(Collections.nCopies(image.size(), null));
        for (int i = 0; i < image.size(); i++) {
            // Each callback needs its own copy of the loop index to know which slot to fill.
            final int index = i;
            EasyHttp.post(this)
                    .api(new UpdateImageApi()
                            .setImage(new File(image.get(i)))
                            .setEvent("bbs"))
                    .request(new HttpCallback<HttpData<UpdateImageApi.Bean>>(this) {
                        @Override
                        public void onSucceed(HttpData<UpdateImageApi.Bean> data) {
                            mImagePath.set(index, data.getData().getUrl());
                            // 全部上传完成后再提交活动
                            if (!mImagePath.contains(null)){
                                for (int j = 0; j < mImagePath.size(); j++) {
                                    // Two URLs a and b are joined as ";a;b".
                                    mActImage = mActImage + ";" + mImagePath.get(j);
                                }
                                addactivity();
                            }
                        }
                    });
        }
    }

    private void addactivity() {
        // Field values are read from the bars at request time, so whatever text a bar holds is
        // sent, even if nothing was picked.
        EasyHttp.post(this)
                .api(new ActivityAddApi()
                        .setAct_theme(sbActivitiesAddTheme.getRightText().toString())
                        .setAct_time(sbActivitiesAddTime.getRightText().toString())
                        .setAct_other(sbActivitiesAddObject.getRightText().toString())
                        .setAct_images(mActImage)
                        .setLat(mLatitude+"")
                        .setLng(mLongitude+""))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        // The screen closes only on success; on a failed request it stays open
                        // with the entered data.
                        toast(data.getMessage());
                        finish();
                    }
                });
    }

    @Permissions({ Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION })
    private void getLocation() {
        // Settings are opened only when both GPS and location services are off; getLocation is
        // called only from initData, so registering is not retried after returning from the
        // settings screen.
        if (!LocationUtils.isGpsEnabled() && !LocationUtils.isLocationEnabled()) {
            // 打开地理位置设置，因为没有开启地理位置的功能
            LocationUtils.openGpsSettings();
        } else {
            LocationUtils.register(5000L, 5000L, this);
        }
    }

    /**
     * Left empty, so coordinates are taken only from getLastKnownLocation.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void getLastKnownLocation(Location location) {
        mLatitude = location.getLatitude();
        // Updates stop after the first known location, and only when the coarse location
        // permission is granted.
        mLongitude = location.getLongitude();
        // 注销定位监听
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            LocationUtils.unregister();
        }

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    protected void onDestroy() {
        // Unregisters on destroy as well, for the case where no location was delivered; the same
        // permission check guards it.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            LocationUtils.unregister();
        }
        super.onDestroy();
    }
}
