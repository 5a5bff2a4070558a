// Stand-in for the Easemob UI kit (com.hyphenate.easeui, the copy this app built on), not served by any registry: a small working replacement written from this app's calls.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EaseImageUtils {

    /**
     * 把图片转存为 JPEG 文件；读不出图片时返回原地址
     */
    public static Uri imageToJpeg(Context context, Uri imageUri, File target) {
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(imageUri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return imageUri;
        }
        if (bitmap == null) {
            return imageUri;
        }
        target.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return imageUri;
        }
        return Uri.fromFile(target);
    }
}
