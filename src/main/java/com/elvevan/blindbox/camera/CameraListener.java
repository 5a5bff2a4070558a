package com.elvevan.blindbox.camera;

import android.hardware.Camera;

/**
 * Receives camera lifecycle events. onPreview hands over raw frame bytes whose layout depends on
 * the preview format, so decode them accordingly.
 */
public interface CameraListener {

    /**
     * 相机打开事件回调
     *
     * @param camera       当前相机的实例
     * @param cameraId     当前相机的ID
     * @param displayOrientation 当前相机显示的旋转角度
     * @param isMirror           当前相机预览数据是否镜像
     */
    void onCameraOpened(Camera camera, int cameraId, int displayOrientation, boolean isMirror);

    /**
     * 预览数据回调
     *
     * @param data   回调数据，其格式由{@link Camera.Parameters#getPreviewFormat()}决定
     * @param camera 当前相机的实例
     */
    void onPreview(byte[] data, Camera camera);

    /**
     * 相机关闭事件回调
     */
    void onCameraClosed();

    /**
     * 相机操作异常回调
     * @param e Exception
     */
    void onCameraError(Exception e);

    /**
     * 相机配置改变事件的回调
     *
     * @param cameraID           当前相机的ID
     * @param displayOrientation 当前相机显示的旋转角度
     */
    void onCameraConfigurationChanged(int cameraID, int displayOrientation);
}
