/*
 * Runs a face verification flow around a round camera preview. The latest NV21 preview frame is
 * kept, and on button press it is turned into an image file and uploaded. The returned URL then
 * goes to a liveness check and to a comparison with ConstantUtils.mFullImgPath; on success it is
 * saved as the user's photo. Setup is ordered: the first layout sizes the square preview and
 * builds the CameraHelper, and opening the camera adds the border view and radius seek bar. The
 * token from initData and a global Content-Type header are shared by the two detection requests.
 */
package com.elvevan.blindbox.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.Log;
import com.elvevan.blindbox.aop.Permissions;
import com.elvevan.blindbox.aop.SingleClick;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.camera.CameraHelper;
import com.elvevan.blindbox.camera.CameraListener;
import com.elvevan.blindbox.camera.RoundBorderView;
import com.elvevan.blindbox.camera.RoundTextureView;
import com.elvevan.blindbox.http.api.BaiduTokenApi;
import com.elvevan.blindbox.http.api.FaceConTrastApi;
import com.elvevan.blindbox.http.api.FaceDetectionApi;
import com.elvevan.blindbox.http.api.UpdateImageApi;
import com.elvevan.blindbox.http.api.UserVideoImgGetApi;
import com.elvevan.blindbox.http.api.UserVideoImgSetApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.other.ConstantUtils;
import com.elvevan.blindbox.widget.CustomButton;
import com.google.gson.Gson;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.body.JsonBody;
import com.hjq.http.listener.HttpCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class FaceDetectionActivity extends AppActivity
        implements ViewTreeObserver.OnGlobalLayoutListener, CameraListener,
        SeekBar.OnSeekBarChangeListener {
    /**
     * Camera index handed to CameraHelper.specificCameraId when the helper is built.
     */
    private static final int CAMERA_ID = 1;
    private AppCompatTextView tvFaceDetectionHint;
    private RoundTextureView rtvFaceDetectionPreview;
    private CustomButton cbFaceDetectionCamera;
    private RoundBorderView roundBorderView;
    //预览
    private Camera.Size previewSize;
    private CameraHelper cameraHelper;
    private SeekBar radiusSeekBar;
    /**
     * Overwritten by every onPreview call, so only the newest frame is kept. Both fields stay null
     * until the first frame arrives, so a click before then fails inside onClick's try block and
     * shows the retry toast.
     */
    private byte[] mData;
    private Camera mCamera;
    /**
     * Stays null until the getToken request succeeds; the detection and comparison requests read
     * it as it is when they are built.
     */
    private String token;

    @Permissions({Manifest.permission.CAMERA})
    @Log
    public static void start(Context context) {
        Intent intent = new Intent(context, FaceDetectionActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK on
        // Android.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_detection;
    }

    @Override
    protected void initView() {
        // Locks the screen to its current rotation, the same rotation initCamera reads once and
        // passes to the CameraHelper.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        tvFaceDetectionHint = findViewById(R.id.tv_face_detection_hint);
        rtvFaceDetectionPreview = findViewById(R.id.rtv_face_detection_preview);
        cbFaceDetectionCamera = findViewById(R.id.cb_face_detection_camera);
        // Provisional radius; onGlobalLayout resizes the view and the seek bar later sets the
        // radius from its progress.
        rtvFaceDetectionPreview.setRadius(SizeUtils.dp2px(150));
        // The preview's real width and height are known only after the first layout pass, which
        // onGlobalLayout waits for.
        rtvFaceDetectionPreview.getViewTreeObserver().addOnGlobalLayoutListener(this);
        setOnClickListener(cbFaceDetectionCamera);
    }

    @Override
    protected void initData() {
        getToken();
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == cbFaceDetectionCamera) {
            Bitmap bitmap;
            try {
                // Width and height must match the dimensions of the NV21 buffer in mData, so they
                // are read from the camera that delivered it.
                int width = mCamera.getParameters().getPreviewSize().width;
                int height = mCamera.getParameters().getPreviewSize().height;
                YuvImage image = new YuvImage(mData,
                        ImageFormat.NV21, width, height,
                        null);
                ByteArrayOutputStream outputSteam = new ByteArrayOutputStream();
                // The whole frame is encoded to JPEG at quality 100 and decoded back, because
                // YuvImage offers no direct conversion to Bitmap.
                image.compressToJpeg(new Rect(0, 0, width, height), 100, outputSteam);
                bitmap = BitmapFactory.decodeByteArray(outputSteam.toByteArray(),
                        0, outputSteam.toByteArray().length);
                Matrix matrix = new Matrix();
                // Rotating by 270 degrees swaps the sides, e.g. a 640x480 frame becomes a 480x640
                // bitmap.
                matrix.setRotate(270);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                // Re-encoded at quality 60, decoded, sampled down to fit 1920x1080, then saved as
                // PNG to the album; that saved file is what gets uploaded.
                byte[] fileByte = ImageUtils.compressByQuality(bitmap,
                        60);
                Bitmap compressByte = ImageUtils.bytes2Bitmap(fileByte);
                compressByte = ImageUtils.compressBySampleSize(compressByte,
                        1920, 1080);
                File file = ImageUtils.save2Album(compressByte, Bitmap.CompressFormat.PNG);
                updateImage(file);
            } catch (Exception e) {
                e.printStackTrace();
                toast("拍照失败，请重试");
            }
        }
    }

    /**
     * Uploads the file with event "verify"; on success the server's full URL starts
     * getFaceDetection. Failures go to HttpCallback's default handling.
     */
    private void updateImage(File file) {

        EasyHttp.post(this)
                .api(new UpdateImageApi()
                        .setImage(file)
                        .setEvent("verify"))
                .request(new HttpCallback<HttpData<UpdateImageApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UpdateImageApi.Bean> result) {
                        getFaceDetection(result.getData().getFullurl());
                    }
                });
    }

    public void getToken() {
        EasyHttp.post(this)
                .api(new BaiduTokenApi().setCommon())
                .request(new HttpCallback<BaiduTokenApi.Bean>(this) {

                    @Override
                    public void onSucceed(BaiduTokenApi.Bean result) {
                        token = result.getAccess_token();
                    }
                });
    }

    /**
     * Sends a JSON array with one entry, e.g. [{"image":"<url>","image_type":"URL"}]. Only a
     * liveness above 0.3 leads on to getFaceConTrast; a nonzero error code shows its message.
     */
    public void getFaceDetection(String Url) {
        List<Map<String, Object>> listParam = new ArrayList<>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("image", Url);
        map.put("image_type", "URL");
        listParam.add(map);
        String jsonString = new Gson().toJson(listParam);
        // The header is set on the global EasyConfig, so it applies to every request until onEnd
        // removes it. onEnd runs whether the call succeeds or fails.
        EasyConfig.getInstance().addHeader("Content-Type", "application/json");
        EasyHttp.post(this)
                .api(new FaceDetectionApi()
                        .setToken(token))
                .body(new JsonBody(jsonString))
                .request(new HttpCallback<FaceDetectionApi.Bean>(this) {

                    @Override
                    public void onSucceed(FaceDetectionApi.Bean result) {
                        if (result.getError_code() == 0) {
                            if (result.getResult().getFace_liveness() > 0.3) {
                                getFaceConTrast(Url);
                            } else {
                                toast("未检测到有效人脸");
                            }
                        } else {
                            toast(result.getError_msg());
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        EasyConfig.getInstance().removeHeader("Content-Type");
                    }
                });
    }

    /**
     * The array holds two entries: the new capture first, then ConstantUtils.mFullImgPath. A score
     * above 80 saves the photo, error 222304 gets its own toast, and other errors show their
     * message.
     */
    public void getFaceConTrast(String Url) {
        List<Map<String, Object>> listParam = new ArrayList<>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("image", Url);
        map.put("image_type", "URL");
        listParam.add(map);
        map = new HashMap<String, Object>();
        map.put("image", ConstantUtils.mFullImgPath);
        map.put("image_type", "URL");
        listParam.add(map);
        String jsonString = new Gson().toJson(listParam);
        // Same global header handling as in getFaceDetection, removed again in onEnd.
        EasyConfig.getInstance().addHeader("Content-Type", "application/json");
        EasyHttp.post(this)
                .api(new FaceConTrastApi()
                        .setToken(token))
                .body(new JsonBody(jsonString))
                .request(new HttpCallback<FaceConTrastApi.Bean>(this) {

                    @Override
                    public void onSucceed(FaceConTrastApi.Bean result) {
                        android.util.Log.e("人脸=!!!!", new Gson().toJson(result));
                        if (result.getError_code() == 0) {
                            if (result.getResult().getScore() > 80) {
                                setUserPhoto(Url);
                            } else {
                                toast("认证未通过");
                            }
                        } else if (result.getError_code() == 222304) {
                            toast("图片过大");
                        } else {
                            toast(result.getError_msg());
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        EasyConfig.getInstance().removeHeader("Content-Type");
                    }
                });
    }

    /**
     * Stores the verified URL as a personal photo with flag "1", then opens
     * CertificationCompleteActivity and closes this screen.
     */
    private void setUserPhoto(String path) {
        EasyHttp.post(this)
                .api(new UserVideoImgSetApi()
                        .setFile_path(path)
                        .setFile_type()
                        .setPersonal_photos("1")
                        .setSecurity())
                .request(new HttpCallback<HttpData<UserVideoImgGetApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<UserVideoImgGetApi.Bean> result) {
                        startActivity(CertificationCompleteActivity.class);
                        finish();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // cameraHelper is null until onGlobalLayout has run, so the first resume skips this and
        // initCamera starts the camera itself.
        if (cameraHelper != null) {
            cameraHelper.start();
        }
    }

    @Override
    protected void onPause() {
        // Stopped on pause and released on destroy; both are skipped if layout never built the
        // helper.
        if (cameraHelper != null) {
            cameraHelper.stop();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (cameraHelper != null) {
            cameraHelper.release();
        }
        super.onDestroy();
    }

    @Override
    public void onGlobalLayout() {
        // Removed first because resizing below triggers another layout, which would otherwise
        // build a second CameraHelper.
        rtvFaceDetectionPreview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ViewGroup.LayoutParams params = rtvFaceDetectionPreview.getLayoutParams();
        // Square side is three quarters of the shorter side, e.g. a 1080x1600 view gives 810x810.
        int length = Math.min(rtvFaceDetectionPreview.getWidth(), rtvFaceDetectionPreview.getHeight()) * 3 / 4;
        params.width = length;
        params.height = length;
        rtvFaceDetectionPreview.setLayoutParams(params);
        rtvFaceDetectionPreview.turnRound();
        initCamera();
    }

    //初始化相机
    void initCamera() {
        cameraHelper = new CameraHelper.Builder()
                .cameraListener(this)
                .specificCameraId(CAMERA_ID)
                .previewOn(rtvFaceDetectionPreview)
                .previewViewSize(new Point(rtvFaceDetectionPreview.getLayoutParams().width, rtvFaceDetectionPreview.getLayoutParams().height))
                .rotation(getWindowManager().getDefaultDisplay().getRotation())
                .build();
        cameraHelper.start();

    }

    @Override
    public void onCameraOpened(Camera camera, int cameraId, final int displayOrientation, boolean isMirror) {
        // Called off the UI thread by the helper, so view changes are posted with runOnUiThread.
        previewSize = camera.getParameters().getPreviewSize();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = rtvFaceDetectionPreview.getLayoutParams();
                // With no quarter turn the preview ratio is used as is; otherwise the sides swap,
                // e.g. width 810, preview 640x480 at 90 degrees gives height 810*640/480 = 1080.
                if (displayOrientation % 180 == 0) {
                    params.height = params.width * previewSize.height / previewSize.width;
                } else {
                    params.height = params.width * previewSize.width / previewSize.height;

                }
                rtvFaceDetectionPreview.setLayoutParams(params);

                // border view and seek bar are only added once
                if (radiusSeekBar != null) {
                    return;
                }
                // The border view shares the preview's layout params, so it overlays the same area
                // in the parent FrameLayout.
                roundBorderView = new RoundBorderView(getContext());
                ((FrameLayout) (rtvFaceDetectionPreview.getParent())).addView(roundBorderView, rtvFaceDetectionPreview.getLayoutParams());

                radiusSeekBar = new SeekBar(getContext());
                radiusSeekBar.setOnSeekBarChangeListener(FaceDetectionActivity.this);
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // The bar spans the screen width and a quarter of its height, pinned to the
                // bottom.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(metrics.widthPixels, metrics.heightPixels / 4);
                layoutParams.gravity = Gravity.BOTTOM;
                radiusSeekBar.setLayoutParams(layoutParams);
                ((FrameLayout) (rtvFaceDetectionPreview.getParent())).addView(radiusSeekBar);
                // Posted so it runs after the bar is attached; full progress calls
                // onProgressChanged with radius min/2, which makes a full circle.
                radiusSeekBar.post(() -> radiusSeekBar.setProgress(radiusSeekBar.getMax()));
            }
        });
    }

    @Override
    public void onPreview(byte[] nv21, Camera camera) {
        // The helper calls this for every frame; the buffer is kept without copying.
        mData = nv21;
        mCamera = camera;
    }

    @Override
    public void onCameraClosed() {
        android.util.Log.e("====", "onCameraClosed");
    }

    @Override
    public void onCameraError(Exception e) {
        android.util.Log.e("====", "onCameraError");
        e.printStackTrace();
    }

    @Override
    public void onCameraConfigurationChanged(int cameraID, int displayOrientation) {
        android.util.Log.e("====", "onCameraConfigurationChanged");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The radius scales linearly with progress, e.g. an 810 px side at progress 50 of 100
        // gives 810*50/2/100 = 202. roundBorderView is always set before the bar exists, so it is
        // not null here.
        rtvFaceDetectionPreview.setRadius(Math.min(rtvFaceDetectionPreview.getWidth(), rtvFaceDetectionPreview.getHeight()) * progress / 2 / seekBar.getMax());
        rtvFaceDetectionPreview.turnRound();

        roundBorderView.setRadius(Math.min(roundBorderView.getWidth(), roundBorderView.getHeight()) * progress / 2 / seekBar.getMax());
        roundBorderView.turnRound();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
