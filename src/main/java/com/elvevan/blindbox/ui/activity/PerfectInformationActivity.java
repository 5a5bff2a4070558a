/*
 * Collects a new user's profile (nickname, avatar, gender, birthday and age, invite code) together
 * with device identifiers and location, then submits it and opens the home screen. On data load it
 * fetches a random nickname and avatar and starts the OAID lookup. When OtherUtil.afterTime() is
 * true, it also reads the IMEI and asks for location permission, which leads through the Handler
 * to LocationUtils. Avatar changes run from image selection through cropping to an upload whose
 * returned url replaces mAvatarUrl. Fields such as mCity, mLatitude, oaid and imei are filled
 * asynchronously and read only when the commit button builds the UserInfoUpdateApi request.
 */
package com.elvevan.blindbox.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.SingleClick;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.RandomNameIconApi;
import com.elvevan.blindbox.http.api.UpdateImageApi;
import com.elvevan.blindbox.http.api.UserInfoUpdateApi;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.other.ConstantUtils;
import com.elvevan.blindbox.other.LocationUtils;
import com.elvevan.blindbox.other.OtherUtil;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.dialog.DateDialog;
import com.elvevan.blindbox.ui.dialog.PermissionTipsDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.FileContentResolver;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.hjq.widget.view.ClearEditText;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Calendar;
import java.util.List;

/**
 * 完善信息页面
 */
public class PerfectInformationActivity extends AppActivity implements LocationUtils.OnLocationChangeListener {

    private RelativeLayout rlPerfectInfoFace;
    private AppCompatImageView ivPerfectInfoFace;
    private AppCompatImageView ivPerfectInfoMen;
    private AppCompatImageView ivPerfectInfoWomen;
    private ClearEditText etPerfectInfoNickname;
    private AppCompatTextView etPerfectInfoBirthday;
    private ClearEditText etPerfectInfoCode;
    private AppCompatButton btnPerfectInfoCommit;

    /**
     * Opens this screen and passes the given type as the "type" extra; nothing in this class reads
     * that extra back.
     */
    public static void start(Context context, String type) {
        Intent intent = new Intent(context, PerfectInformationActivity.class);
        intent.putExtra("type", type);
        // A non-Activity context has no task to launch into, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Server-side avatar path sent on submit; it stays empty until loadNameIcon or an avatar
     * upload succeeds.
     */
    private String mAvatarUrl = "";
    /**
     * Default city, sent unchanged unless getLastKnownLocation replaces it before submit.
     */
    private String mCity = "全国";
    /**
     * -1 means no gender chosen, 0 men, 1 women; setPerfectInfo refuses to submit while it is -1.
     */
    private int mGender = -1;
    /**
     * Kept as a string and parsed with Integer.parseInt at submit; it stays "18" until a date is
     * picked in the dialog, even though the birthday label already shows a default date.
     */
    private String mAge = "18";
    /**
     * Default coordinates, sent as-is when no location fix arrives before the commit button is
     * pressed.
     */
    private double mLatitude = 37f;
    private double mLongitude = 117f;
    /**
     * Filled asynchronously by the OAID callback and getImei; either may still be empty at submit
     * time.
     */
    private String oaid = "";
    private String imei = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_perfect_information;
    }

    @Override
    protected void initView() {
        rlPerfectInfoFace = findViewById(R.id.rl_perfect_info_face);
        ivPerfectInfoFace = findViewById(R.id.iv_perfect_info_face);
        ivPerfectInfoMen = findViewById(R.id.iv_perfect_info_men);
        ivPerfectInfoWomen = findViewById(R.id.iv_perfect_info_women);
        etPerfectInfoNickname = findViewById(R.id.et_perfect_info_nickname);
        etPerfectInfoBirthday = findViewById(R.id.et_perfect_info_birthday);
        etPerfectInfoCode = findViewById(R.id.et_perfect_info_code);
        btnPerfectInfoCommit = findViewById(R.id.btn_perfect_info_commit);

        // Default birthday in the same unpadded year-month-day form that the date dialog listener
        // writes.
        etPerfectInfoBirthday.setText("2002-1-1");

        // Preselects men here, but initData clears this selection and resets mGender to -1.
        ivPerfectInfoMen.setSelected(true);
        mGender = 0;

        setOnClickListener(rlPerfectInfoFace, ivPerfectInfoMen,
                ivPerfectInfoWomen, etPerfectInfoBirthday, btnPerfectInfoCommit);

        // The IMEI read, like the location request in initData, only happens when
        // OtherUtil.afterTime() returns true.
        if(OtherUtil.afterTime()){
            getImei();
        }
    }

    /**
     * Picks a way to read the device id by API level: nothing on Android 10 and up,
     * TelephonyManager.getImei on 8 and 9, getDeviceId below 8.
     */
    private void getImei(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            imei = "";
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (ContextCompat.checkSelfPermission(PerfectInformationActivity.this, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                // Permission is already granted, so the id is read right away.
                imei = tm.getImei();
            } else {
                // Shows an explanation dialog alongside the runtime request; imei is only set
                // later in onGranted, so a quick submit can still send it empty.
                PermissionTipsDialog permissionTipsDialog = new PermissionTipsDialog(this, R.style.home_vip_dialog);
                permissionTipsDialog.show();
                permissionTipsDialog.setTitleTips("权限说明");
                permissionTipsDialog.setInfo("手机：允许和ta访问您的录音权限来实现向对方发送语音消息");
                XXPermissions.with(this)
                        .permission(Manifest.permission.READ_PHONE_STATE)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                imei = tm.getImei();
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                ToastUtils.show("你拒绝了权限，无法使用录音权限");
                            }
                        });
            }
        } else if (ContextCompat.checkSelfPermission(PerfectInformationActivity.this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        }
    }

    @Override
    protected void initData() {
        // Clears both flags stored through SpConfigUtils before the profile is filled in.
        SpConfigUtils.setIsFirstOpen("");
        SpConfigUtils.setIsRecommend("");
        // Drops any gender selection, including the default set in initView, so the user must pick
        // a gender before the commit check passes.
        ivPerfectInfoMen.setSelected(false);
        ivPerfectInfoWomen.setSelected(false);
        mGender = -1;

        if(OtherUtil.afterTime()){
            // Requests location with code 100, which onRequestPermissionsResult matches to start
            // locating.
            if (OtherUtil.lacksPermission(this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION})) {
                OtherUtil.requestPermissions(this, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, 100);
            } else {
                // Permissions are already held, so locating starts through the handler straight
                // away.
                handler.sendEmptyMessage(0);
            }
        }

        loadNameIcon();

        // The OAID arrives in a callback that may run after this method returns; oaid stays empty
        // when the supplier is null or reports no support.
        MdidSdkHelper.InitSdk(this, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean b, IdSupplier idSupplier) {
                if (idSupplier != null && idSupplier.isSupported()) {
                    Log.e("获取OAID：", idSupplier.getOAID());
                    oaid = idSupplier.getOAID();
                }
            }
        });
    }

    /**
     * Prefills a random avatar and nickname from the server, so the user can submit without
     * choosing either.
     */
    private void loadNameIcon() {
        EasyHttp.post(this)
                .api(new RandomNameIconApi())
                .request(new OnHttpListener<HttpData<RandomNameIconApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<RandomNameIconApi.Bean> result) {
                        if (result.getData() != null) {
                            // The send_header path is what gets submitted, while show_header is
                            // the address displayed.
                            mAvatarUrl = result.getData().getSend_header();
                            // CenterCrop followed by CircleCrop fills the view first and then
                            // rounds the image.
                            GlideApp.with(getActivity())
                                    .load(result.getData().getShow_header())
                                    .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                                    .into(ivPerfectInfoFace);
                            etPerfectInfoNickname.setText(result.getData().getNickname());
                        }
                    }

                    // On failure nothing changes, so the avatar path stays empty and the nickname
                    // stays blank for the user to type.
                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For code 100, message 0 is sent for each entry whether granted or denied, so with two
        // location permissions getLocation runs twice.
        if (requestCode == 100) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(0);
                }
            }

        } else if (requestCode == 1) {
            // For code 1, each granted entry stores the MD5 of PhoneUtils.getIMEI(); each denied
            // entry only shows a toast.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    imei = EncryptUtils.encryptMD5ToString(PhoneUtils.getIMEI());
                } else {
                    toast("拒绝权限");
                }
            }
        }
    }
    /**
     * Message 0 is the only message handled, and it calls getLocation on the handler's looper
     * thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                getLocation();
            }
        }
    };

    @SingleClick
    @Override
    public void onClick(View view) {
        // Both storage permissions must be held to open the picker; if either is missing, a tips
        // dialog is shown and both are requested.
        if (view == rlPerfectInfoFace) {
            // 检查权限，使用权限申请组件申请权限
            if (!XXPermissions.isGranted(PerfectInformationActivity.this, Permission.READ_EXTERNAL_STORAGE)
                    || !XXPermissions.isGranted(PerfectInformationActivity.this, Permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionTipsDialog permissionTipsDialog = new PermissionTipsDialog(this, R.style.home_vip_dialog);
                permissionTipsDialog.show();
                permissionTipsDialog.setTitleTips("相册权限说明");
                permissionTipsDialog.setInfo("相册：允许和ta访问相册来选取图片来上传修改您的头像");
                XXPermissions.with(PerfectInformationActivity.this)
                        .permission(Permission.READ_EXTERNAL_STORAGE)
                        .permission(Permission.WRITE_EXTERNAL_STORAGE)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                ImageSelectActivity.start(PerfectInformationActivity.this, data -> {
                                    // Only the first selected path is used, and it goes on to
                                    // cropping.
                                    File sourceFile = new File(data.get(0));
                                    cropImageFile(sourceFile);
                                });
                            }


                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                toast("你拒绝了权限，无法访问相册");
                            }
                        });
            } else {
                ImageSelectActivity.start(PerfectInformationActivity.this, data -> {
                    File sourceFile = new File(data.get(0));
                    cropImageFile(sourceFile);
                });
            }

        } else if (view == ivPerfectInfoMen) {
            // Exactly one gender view stays selected, and mGender follows it.
            ivPerfectInfoMen.setSelected(true);
            ivPerfectInfoWomen.setSelected(false);
            mGender = 0;

        } else if (view == ivPerfectInfoWomen) {
            ivPerfectInfoMen.setSelected(false);
            ivPerfectInfoWomen.setSelected(true);
            mGender = 1;

        } else if (view == etPerfectInfoBirthday) {

            new DateDialog.Builder(this)
                    .setTitle(getString(R.string.date_title))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setDate("2002-01-01")
                    .setListener((dialog, year, month, day) -> {
                        // The dialog's month is 1-based, so the label reads, for example,
                        // "2000-3-15".
                        etPerfectInfoBirthday.setText(year + "-" + month + "-" + day);
                        Calendar c = Calendar.getInstance();
                        c.set(Calendar.YEAR, year);
                        // Calendar months are 0-based, so March (3) is stored as 2 before the age
                        // is computed.
                        c.set(Calendar.MONTH, month - 1);
                        c.set(Calendar.DAY_OF_MONTH, day);
                        mAge = ConstantUtils.BirthdayToAge(c) + "";
                    })
                    .show();

        } else if (view == btnPerfectInfoCommit) {
            setPerfectInfo();
        }
    }

    /**
     * 图片裁剪
     */
    final void cropImageFile(File sourceFile) {

        // Crop results come back through this listener; both outcomes end in an upload.
        ImageCropActivity.start(this, sourceFile, 1, 1, new ImageCropActivity.OnCropListener() {

            @Override
            public void onSucceed(Uri fileUri, String fileName) {
                File file;
                // From Android 10 the result is a content Uri, so FileContentResolver wraps it in
                // place of a file path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    file = new FileContentResolver(getActivity(), fileUri, fileName);
                } else {
                    try {
                        file = new File(new URI(fileUri.toString()));
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        file = new File(fileUri.toString());
                    }
                }
                // The cropped copy is a temporary file, so it is deleted after a successful
                // upload.
                updateCropImage(file, true);
            }

            @Override
            public void onError(String details) {
                // 如果裁剪失败，原样返回
                updateCropImage(sourceFile, false);
            }

        });
    }

    /**
     * 更新裁剪图片
     */
    private void updateCropImage(File file, boolean deleteFile) {
        EasyHttp.post(PerfectInformationActivity.this)
                .api(new UpdateImageApi().setImage(file).setEvent("header"))
                .request(new HttpCallback<HttpData<UpdateImageApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UpdateImageApi.Bean> data) {
                        // The relative url is kept for submit, while fullurl is loaded for
                        // display.
                        mAvatarUrl = data.getData().getUrl();
                        GlideApp.with(getActivity())
                                .load(data.getData().getFullurl())
                                .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                                .into(ivPerfectInfoFace);
                        // Deletion happens only inside onSucceed, so a failed upload leaves the
                        // file in place.
                        if (deleteFile) {
                            file.delete();
                        }
                    }
                });
    }

    /**
     * Counts submit attempts for "Unauthorized" retries; it is reset to 1 on success or when
     * retrying stops.
     */
    private int retryCount = 1;

    private void setPerfectInfo() {
        // Checks run in order: nickname, birthday text, gender, then age; the first failing one
        // shows its hint and stops.
        if (etPerfectInfoNickname.getText().toString().isEmpty()) {
            toast(getString(R.string.perfect_information_name_hint));
            return;
        } else if (etPerfectInfoBirthday.getText().toString().isEmpty()) {
            toast(getString(R.string.perfect_information_birthday_hint));
            return;
        } else if (mGender == -1) {
            toast(getString(R.string.perfect_information_sex_hint));
            return;
        }
        // Age comes from the date dialog, or the "18" default when no date was picked.
        if(Integer.parseInt(mAge) < 18){
            toast("未成年人不得注册");
            return;
        }
        // The loading dialog is hidden in each callback path, on success and on every non-retrying
        // failure.
        showDialog();
        EasyHttp.post(PerfectInformationActivity.this)
                .api(new UserInfoUpdateApi().setNickname(etPerfectInfoNickname.getText().toString())
                        .setGender(mGender + "")
                        .setChannel("yyb")
                        .setBirthday(etPerfectInfoBirthday.getText().toString())
                        .setAvatar(mAvatarUrl)
                        .setCity(mCity)
                        .setOaid(oaid)
                        .setInvite_unid(etPerfectInfoCode.getText().toString())
                        .setImei(EncryptUtils.encryptMD5ToString(imei))
                        .setLng(mLongitude + "")
                        .setLat(mLatitude + "")
                        .setAge(mAge))
                .request(new HttpCallback<HttpData<UserInfoUpdateApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserInfoUpdateApi.Bean> data) {
                        hideDialog();
                        retryCount = 1;
                        // Stores the nickname, avatar and gender the server returns, not the local
                        // inputs.
                        SpConfigUtils.setNickName(data.getData().getUserinfo().getNickname());
                        SpConfigUtils.setAvatar(data.getData().getUserinfo().getAvatar());
                        SpConfigUtils.setGender(data.getData().getUserinfo().getGender());
                        // Starts the home screen before finishing, so the user does not come back
                        // to this form.
                        HomeActivity.start(getContext());
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On "Unauthorized" the whole request is rebuilt and resent; from
                        // retryCount 1 it increments up to 5, so there are five attempts at most
                        // before the error toast.
                        if ("Unauthorized".equals(e.getMessage())) {
                            if (retryCount == 5) {
                                hideDialog();
                                retryCount = 1;
                                toast("信息提交失败,请稍后再试");
                            } else {
                                retryCount++;
                                setPerfectInfo();
                            }
                        } else {
                            // Other failures hide the dialog and fall back to HttpCallback's
                            // default handling.
                            hideDialog();
                            super.onFail(e);
                        }
                    }
                });
    }


    /**
     * 获取定位
     */
    private void getLocation() {
        // Any exception from register is printed and ignored, leaving the default city and
        // coordinates in place.
        try {
            LocationUtils.register(5000, 5000, this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates are ignored; only the last-known-location callback changes the stored position.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void getLastKnownLocation(Location location) {
        // Overwrites the default coordinates, then derives the city name from them.
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
        mCity = LocationUtils.getLocality(mLatitude, mLongitude);
        Log.e("获取位置==",mLatitude + "==" + mLongitude + "==" + mCity);
        // Stops location updates after the first fix, but only while coarse location permission is
        // held.
        if (ActivityCompat.checkSelfPermission(
                this, android.Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            // 关闭定位服务
            LocationUtils.unregister();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters again when the screen is destroyed, in case no location fix ever arrived.
        if (ActivityCompat.checkSelfPermission(
                this, android.Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            // 关闭定位服务
            LocationUtils.unregister();
        }
    }

}
