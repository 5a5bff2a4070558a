// Stand-in for the Easemob UI kit (com.hyphenate.easeui, the copy this app built on), not served by any registry: a small working replacement written from this app's calls.
package com.hyphenate.easeui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;

public class EaseCompat {

    /** 给相机等外部应用的文件地址（FileProvider，见清单） */
    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
    }

    private static Intent imageIntent() {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
    }

    /** 打开相册选图，结果回到 onActivityResult(requestCode) */
    public static void openImage(Activity activity, int requestCode) {
        activity.startActivityForResult(imageIntent(), requestCode);
    }

    public static void openImage(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(imageIntent(), requestCode);
    }
}
