/*
 * Runs a legacy android.hardware.Camera preview on a TextureView and reports lifecycle events and
 * frames to a CameraListener. A Builder collects the listener, view, view size, display rotation
 * and preferred camera id; build requires the view, and the constructor registers the helper as
 * the view's surface listener. start opens the camera, sets the orientation and the preview size
 * closest to the view's aspect ratio, attaches a frame callback, and starts preview if the surface
 * exists; otherwise onSurfaceTextureAvailable starts it later. stop and surface destruction free
 * the camera, and release also detaches the listener. start, stop and onSurfaceTextureAvailable
 * synchronize on the helper.
 */
package com.elvevan.blindbox.camera;

import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;
import java.util.List;

/**
 *    desc   : 相机（Camera1）预览：打开指定摄像头、预览到 TextureView，把预览帧交给 CameraListener；
 *             设备没有摄像头时回调 onCameraError
 */
public final class CameraHelper implements TextureView.SurfaceTextureListener {

    private final CameraListener mListener;
    private final TextureView mPreviewView;
    private final Point mPreviewViewSize;
    private final int mRotation;
    private final int mSpecificCameraId;

    private Camera mCamera;
    private int mCameraId;

    private CameraHelper(Builder builder) {
        mListener = builder.cameraListener;
        mPreviewView = builder.previewView;
        mPreviewViewSize = builder.previewViewSize;
        mRotation = builder.rotation;
        mSpecificCameraId = builder.specificCameraId;
        mPreviewView.setSurfaceTextureListener(this);
    }

    public synchronized void start() {
        // A second start while a camera is open does nothing; call stop first to reopen.
        if (mCamera != null) {
            return;
        }
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            notifyError(new IllegalStateException("no camera"));
            return;
        }
        // 指定的摄像头不存在时用第一个
        mCameraId = mSpecificCameraId < count ? mSpecificCameraId : 0;
        try {
            // Camera.open throws a RuntimeException when the camera is busy or cannot connect;
            // that goes to onCameraError and leaves mCamera null, so start can be tried again.
            mCamera = Camera.open(mCameraId);
        } catch (RuntimeException e) {
            notifyError(e);
            return;
        }
        if (mCamera == null) {
            notifyError(new IllegalStateException("camera " + mCameraId + " can't be opened"));
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        // The same value is applied to the camera and passed to onCameraOpened, so the listener
        // sees the rotation the preview uses.
        int displayOrientation = getDisplayOrientation(info);
        mCamera.setDisplayOrientation(displayOrientation);
        Camera.Parameters parameters = mCamera.getParameters();
        // Uses the camera's current preview size when no better match can be chosen; setParameters
        // runs only when a size is available.
        Camera.Size size = getBestSize(parameters.getSupportedPreviewSizes(), parameters.getPreviewSize());
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
            mCamera.setParameters(parameters);
        }
        // Installed before preview starts, so frames go to the listener from the first one; stop
        // removes it before releasing.
        mCamera.setPreviewCallback((data, camera) -> {
            if (mListener != null) {
                mListener.onPreview(data, camera);
            }
        });
        // With no surface yet, preview waits for onSurfaceTextureAvailable.
        SurfaceTexture texture = mPreviewView.getSurfaceTexture();
        if (texture != null) {
            startPreview(texture);
        }
        // Reached even when startPreview has just reported an IOException through onCameraError.
        if (mListener != null) {
            mListener.onCameraOpened(mCamera, mCameraId, displayOrientation,
                    info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
        }
    }

    public synchronized void stop() {
        if (mCamera == null) {
            return;
        }
        // The callback is removed and preview stopped before release, so no frame is delivered for
        // a released camera.
        mCamera.setPreviewCallback(null);
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
        if (mListener != null) {
            mListener.onCameraClosed();
        }
    }

    /**
     * After this the view no longer calls back into the helper, so a new surface will not restart
     * preview.
     */
    public void release() {
        stop();
        mPreviewView.setSurfaceTextureListener(null);
    }

    /**
     * Needs mCamera to be non-null; both callers check that first.
     */
    private void startPreview(SurfaceTexture texture) {
        try {
            mCamera.setPreviewTexture(texture);
            mCamera.startPreview();
        } catch (IOException e) {
            notifyError(e);
        }
    }

    private void notifyError(Exception e) {
        if (mListener != null) {
            mListener.onCameraError(e);
        }
    }

    /** 预览方向：屏幕旋转角度和摄像头安装角度合起来算（前置摄像头要镜像） */
    private int getDisplayOrientation(Camera.CameraInfo info) {
        int degrees;
        // Any value other than the three rotations, including the Builder default 0, counts as 0
        // degrees.
        switch (mRotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front cameras mirror, so the sum is negated. Example: orientation 270 with rotation
            // 90 gives (270+90)%360 = 0, then (360-0)%360 = 0.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Example: orientation 90 with rotation 0 gives 90; with rotation 270 it gives
        // (90-270+360)%360 = 180.
        return (info.orientation - degrees + 360) % 360;
    }

    /** 和预览控件宽高比最接近的预览尺寸 */
    private Camera.Size getBestSize(List<Camera.Size> sizes, Camera.Size defaultSize) {
        // A missing or empty size list, or a view size that is not positive on both axes, keeps
        // defaultSize.
        if (sizes == null || sizes.isEmpty() || mPreviewViewSize == null
                || mPreviewViewSize.x <= 0 || mPreviewViewSize.y <= 0) {
            return defaultSize;
        }
        // The view ratio is long side over short side and is compared with width/height of each
        // size. Example: a 1080x1920 view gives 1.778, so 1280x720 (1.778) beats 640x480 (1.333).
        float ratio = Math.max(mPreviewViewSize.x, mPreviewViewSize.y) / (float) Math.min(mPreviewViewSize.x, mPreviewViewSize.y);
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            float sizeRatio = size.width / (float) size.height;
            float bestRatio = best.width / (float) best.height;
            // Strict less-than keeps the earliest size when ratios tie.
            if (Math.abs(sizeRatio - ratio) < Math.abs(bestRatio - ratio)) {
                best = size;
            }
        }
        return best;
    }

    @Override
    public synchronized void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mCamera != null) {
            startPreview(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // Only reports the current id and rotation; the preview is not restarted or resized.
        if (mListener != null) {
            mListener.onCameraConfigurationChanged(mCameraId, mRotation);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself; the camera is
        // stopped first.
        stop();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {}

    /**
     * Unset fields keep Java defaults: camera id 0, rotation 0, and null listener and view size;
     * only the preview view is required.
     */
    public static final class Builder {

        private CameraListener cameraListener;
        private TextureView previewView;
        private Point previewViewSize;
        private int rotation;
        private int specificCameraId;

        public Builder cameraListener(CameraListener listener) {
            this.cameraListener = listener;
            return this;
        }

        public Builder specificCameraId(int id) {
            this.specificCameraId = id;
            return this;
        }

        public Builder previewOn(TextureView view) {
            this.previewView = view;
            return this;
        }

        public Builder previewViewSize(Point size) {
            this.previewViewSize = size;
            return this;
        }

        public Builder rotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public CameraHelper build() {
            if (previewView == null) {
                throw new IllegalStateException("previewOn(TextureView) is required");
            }
            return new CameraHelper(this);
        }
    }
}
