/*
 * Takes a photo with the system camera into a new JPEG under the app's files directory, giving the
 * camera a FileProvider content URI with read and write grants so it can write there. The listener
 * gets onSelected only when the camera returns RESULT_OK and the file exists with non-zero length.
 * When no camera app exists or the directory cannot be created, the listener gets onError; a
 * cancelled shot reports nothing.
 */
package com.elvevan.blindbox.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.hjq.base.BaseActivity;

import java.io.File;

/**
 *    desc   : 拍照：交给系统相机拍到应用目录下的文件；没有相机时回调 onError
 */
public final class CameraActivity {

    private CameraActivity() {}

    public static void start(BaseActivity activity, OnCameraListener listener) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            listener.onError("没有可用的相机");
            return;
        }
        // 文件放在 FileProvider 共享的目录里（res/xml/ease_file_paths.xml 的 files-path）
        File dir = new File(activity.getFilesDir(), "easemob");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            listener.onError("无法创建照片文件");
            return;
        }
        // The millisecond timestamp keeps file names distinct between shots.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK && file.isFile() && file.length() > 0) {
                listener.onSelected(file);
            }
        });
    }

    public interface OnCameraListener {

        /** 拍照完成 */
        void onSelected(File file);

        /** 拍照出错 */
        default void onError(String details) {}
    }
}
