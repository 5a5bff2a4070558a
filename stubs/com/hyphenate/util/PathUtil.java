// Stand-in for the Easemob IM SDK (com.hyphenate), not served by any registry: a small working replacement written from this app's calls.
package com.hyphenate.util;

import android.content.Context;

import java.io.File;

/**
 * Where the SDK keeps its files (images taken or converted for sending).
 */
public class PathUtil {

    private static final PathUtil INSTANCE = new PathUtil();

    private File root = new File(System.getProperty("java.io.tmpdir"), "easemob");

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        root = new File(context.getFilesDir(), "easemob");
    }

    public File getImagePath() {
        File dir = new File(root, "image");
        dir.mkdirs();
        return dir;
    }
}
