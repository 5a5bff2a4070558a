/*
 * Shows the signed-in user's nickname and avatar on a certificate card and collects a location. On
 * onRightClick it turns the card into a PNG, uploads it, and posts it with a fixed caption.
 * initData is routed through the permissions aspect, which receives a closure whose run calls
 * initDataBody; that body fills the views and starts location lookup. Location callbacks write the
 * coordinate and city fields, and upload success writes imageUrl. addDynamic reads all of them, so
 * whatever values are present at upload time go into the post. A successful post shows the server
 * message and closes the screen.
 */
package com.elvevan.blindbox.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.Permissions;
import com.elvevan.blindbox.aop.PermissionsAspect;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.DynamicAddApi;
import com.elvevan.blindbox.http.api.UpdateImageApi;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.other.LocationUtils;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.io.File;
import java.lang.annotation.Annotation;
import java.util.Arrays;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * @description:美神认证
 */
public class GoddessCertificateActivity extends AppActivity implements LocationUtils.OnLocationChangeListener {

    /**
     * Permissions annotation of initData, looked up by reflection on the first call and reused
     * after that.
     */
    private static Annotation sPermissionsAnnotation;
    /**
     * Describes the execution of initData; each call builds a fresh join point from it.
     */
    private static final JoinPoint.StaticPart INIT_DATA_PART;

    static {
        Factory factory = new Factory("GoddessCertificateActivity.java", GoddessCertificateActivity.class);
        // Modifier code "4" matches protected, the modifier initData is declared with.
        INIT_DATA_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "initData", "com.elvevan.blindbox.ui.activity.GoddessCertificateActivity", "",
                        "", "", "void"), 67);
    }

    private RelativeLayout rlImg;

    private ImageView goddess_user_icon;
    private TextView goddess_user_name;

    /**
     * These keep their defaults of 0 and the city placeholder if no last known location arrives
     * before posting, and those defaults are then sent.
     */
    private double mLatitude = 0d, mLongitude = 0d;
    private String mCity = "保密", imageUrl = "";

    /**
     * Fixed caption sent with every post; its leading tags are wrapped in an HTML font element
     * with a colour.
     */
    private String content = "<font color=\"#FD7DFC\"> #官方认证女神 #颜值天花板</font> 要酷，要美，要做所有人的女神，我的真人星球已经准备好了，希望在最美的时光遇到最好的你，快来拆我的星球吧~";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goddess_certificate;
    }

    @Override
    protected void initView() {
        rlImg = (RelativeLayout) findViewById(R.id.rl_img);
        goddess_user_icon = (ImageView) findViewById(R.id.goddess_user_icon);
        goddess_user_name = (TextView) findViewById(R.id.goddess_user_name);

    }

    /**
     * Called from the closure's run, after initView has set the views; fills the name and avatar,
     * then starts location lookup last.
     */
    static final void initDataBody(GoddessCertificateActivity activity, JoinPoint point) {
        activity.goddess_user_name.setText(SpConfigUtils.getNickName());
        GlideApp.with(activity).load(SpConfigUtils.getAvatar()).circleCrop().into(activity.goddess_user_icon);
        activity.getLocation();
    }

    @Permissions({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    @Override
    protected void initData() {
        try {
            // Runs the body through the permission aspect
            JoinPoint point = Factory.makeJP(INIT_DATA_PART, this, this);
            // aspectOf returns the single shared aspect instance that handles every advised call.
            PermissionsAspect aspect = PermissionsAspect.aspectOf();
            // Order matters: the closure reads index 0 as the activity and index 1 as the join
            // point.
            Object[] state = {this, point};
            // Links the closure to a proceeding join point, so proceeding on it runs the closure
            // and therefore initDataBody.
            ProceedingJoinPoint joinPoint = new GoddessCertificateActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = sPermissionsAnnotation;
            // Reflection happens once; later calls reuse the cached annotation.
            if (annotation == null) {
                annotation = GoddessCertificateActivity.class.getDeclaredMethod("initData")
                        .getAnnotation(Permissions.class);
                sPermissionsAnnotation = annotation;
            }
            // Passes the closure and the required permission list to the aspect; initDataBody runs
            // only if the aspect proceeds on the join point.
            aspect.aroundJoinPoint(joinPoint, (Permissions) annotation);
        } catch (Throwable throwable) {
            // Checked exceptions from reflection or the advice are rethrown unchanged, without
            // wrapping, although initData declares none.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Starts one upload per path, and each success overwrites imageUrl and triggers its own post,
     * so two paths would give two posts. onRightClick passes a single path, which gives one upload
     * and one post.
     */
    private void updateCropImage(List<String> files) {
        for (int i = 0; i < files.size(); i++) {
            EasyHttp.post(this).api(new UpdateImageApi()
                    .setImage(new File(files.get(i)))
                    .setEvent("bbs")
            ).request(new HttpCallback<HttpData<UpdateImageApi.Bean>>(this) {
                @Override
                public void onSucceed(HttpData<UpdateImageApi.Bean> data) {
                    imageUrl = data.getData().getUrl();
                    addDynamic();
                }
            });
        }
    }

    /**
     * Sends the caption, the uploaded image URL, the coordinates and the city. Coordinates become
     * strings by concatenation; for example, 0d becomes "0.0".
     */
    private void addDynamic() {
        EasyHttp.post(this)
                .api(new DynamicAddApi()
                        .setContent(content)
                        .setImages(imageUrl)
                        .setLatitude(mLatitude + "")
                        .setLongitude(mLongitude + "")
                        .setAddress(mCity)
                        .setOpenswitch("1"))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        toast(data.getMessage());
                        // Closes the screen only after the server accepts the post.
                        finish();
                    }
                });
    }

    private void getLocation() {
        // When both checks fail, the user is sent to the settings and no listener is registered
        // here; otherwise this activity receives the location callbacks below.
        if (!LocationUtils.isGpsEnabled() && !LocationUtils.isLocationEnabled()) {
            LocationUtils.openGpsSettings();
        }else {
            LocationUtils.register(5000, 5000, this);
        }

    }


    @Override
    public void onRightClick(View view) {
        // Renders only the card layout, not the whole screen, into the bitmap that is uploaded.
        Bitmap bmp = ConvertUtils.view2Bitmap(rlImg);
        File file = ImageUtils.save2Album(bmp, Bitmap.CompressFormat.PNG);
        // A null result means the save failed, so nothing is uploaded.
        if (file == null) {
            return;
        }
        Log.e("文件==", file.getAbsolutePath());
        updateCropImage(Arrays.asList(file.getAbsolutePath()));
    }


    @Override
    public void getLastKnownLocation(Location location) {
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
        // City is resolved from the coordinates just stored.
        mCity = LocationUtils.getLocality(mLatitude, mLongitude);
        // The listener is removed after the first fix only while coarse location permission is
        // granted; otherwise it stays registered until onDestroy.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationUtils.unregister();
        }
    }

    /**
     * Left empty, so only getLastKnownLocation updates the location fields.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    protected void onDestroy() {
        // Removes the location listener, which getLastKnownLocation may have left registered.
        LocationUtils.unregister();
        super.onDestroy();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * T is inferred as RuntimeException at the call site, so Java's checked-exception rule lets
     * any Throwable pass. The return type only lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
