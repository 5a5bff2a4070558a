/*
 * Crops an image file to a centred region of the requested aspect ratio, shrinks it to at most
 * MAX_SIZE on the longer side and saves it as a quality-90 JPEG in the cache directory. start
 * passes the path and the ratio as extras and maps the result back to the listener. RESULT_OK with
 * the file's Uri and name goes to onSucceed, and RESULT_ERROR with a message goes to onError. All
 * the work runs in initData, which sets a result and finishes on success, on decode failure and on
 * save failure.
 */
package com.elvevan.blindbox.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.hjq.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 *    desc   : 图片裁剪：按比例取图片中间的部分，存到缓存目录
 */
public final class ImageCropActivity extends AppActivity {

    private static final String INTENT_KEY_IN_SOURCE_IMAGE_PATH = "imagePath";
    private static final String INTENT_KEY_IN_CROP_RATIO_X = "cropRatioX";
    private static final String INTENT_KEY_IN_CROP_RATIO_Y = "cropRatioY";
    private static final String INTENT_KEY_OUT_FILE_NAME = "fileName";
    private static final String INTENT_KEY_OUT_ERROR = "error";

    /** 裁剪出错的结果码 */
    private static final int RESULT_ERROR = -2;

    /** 裁剪后的最长边 */
    private static final int MAX_SIZE = 1080;

    public static void start(BaseActivity activity, File file, int cropRatioX, int cropRatioY, OnCropListener listener) {
        Intent intent = new Intent(activity, ImageCropActivity.class);
        intent.putExtra(INTENT_KEY_IN_SOURCE_IMAGE_PATH, file.toString());
        intent.putExtra(INTENT_KEY_IN_CROP_RATIO_X, cropRatioX);
        intent.putExtra(INTENT_KEY_IN_CROP_RATIO_Y, cropRatioY);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            // Other result codes, such as a cancel, reach neither callback.
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                listener.onSucceed(data.getData(), data.getStringExtra(INTENT_KEY_OUT_FILE_NAME));
            } else if (resultCode == RESULT_ERROR && data != null) {
                listener.onError(data.getStringExtra(INTENT_KEY_OUT_ERROR));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {}

    @Override
    protected void initData() {
        String path = getString(INTENT_KEY_IN_SOURCE_IMAGE_PATH);
        // 先按大小缩小采样，避免大图占满内存
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side is at most 2160; for example, with a 5000
        // px side, 5000 and 2500 are too big and 5000/4 = 1250 stops at inSampleSize 4.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE * 2) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            onError(getString(R.string.image_crop_error_decode));
            return;
        }

        // 按比例取中间的部分
        int width = source.getWidth();
        int height = source.getHeight();
        int ratioX = getInt(INTENT_KEY_IN_CROP_RATIO_X);
        int ratioY = getInt(INTENT_KEY_IN_CROP_RATIO_Y);
        if (ratioX > 0 && ratioY > 0) {
            // Compares width/height with ratioX/ratioY by cross-multiplying in long, which avoids
            // overflow and division, then trims the side that is too long; for example, 1250x1000
            // at 1:1 gives width 1000.
            if ((long) width * ratioY > (long) height * ratioX) {
                width = height * ratioX / ratioY;
            } else {
                height = width * ratioY / ratioX;
            }
        }
        // Centres the crop; in that example the offsets are (1250 - 1000) / 2 = 125 px from the
        // left and 0 from the top.
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);
        // A 1000 px square gives 1.08, capped at 1, so it is not scaled; a 2000x1500 crop gives
        // 0.54 and becomes 1080x810.
        float scale = Math.min(1f, (float) MAX_SIZE / Math.max(width, height));
        if (scale < 1f) {
            cropped = Bitmap.createScaledBitmap(cropped, Math.round(width * scale), Math.round(height * scale), true);
        }

        // The millisecond timestamp keeps successive crops from overwriting each other.
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (IOException e) {
            e.printStackTrace();
            onError(getString(R.string.image_crop_error_save));
            return;
        }
        // Returns a file Uri of the cache file together with its bare name, which start hands to
        // onSucceed.
        setResult(RESULT_OK, new Intent()
                .setData(Uri.fromFile(file))
                .putExtra(INTENT_KEY_OUT_FILE_NAME, file.getName()));
        finish();
    }

    private void onError(String details) {
        setResult(RESULT_ERROR, new Intent().putExtra(INTENT_KEY_OUT_ERROR, details));
        finish();
    }

    public interface OnCropListener {

        /**
         * 裁剪成功回调
         *
         * @param fileUri  文件路径
         * @param fileName 文件名称
         */
        void onSucceed(Uri fileUri, String fileName);

        /**
         * 错误回调
         *
         * @param details 错误详情
         */
        void onError(String details);
    }
}
