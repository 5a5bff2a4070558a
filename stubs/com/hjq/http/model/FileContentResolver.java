/* Stand-in for EasyHttp (com.hjq.http), not served by any registry: a small working replacement written from this app's calls. */
package com.hjq.http.model;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 以 File 的身份上传一个 content Uri（Android 10 起的分区存储）：名字取自 fileName，内容从 ContentResolver 读
 */
public class FileContentResolver extends File {

    private final ContentResolver mContentResolver;
    private final Uri mContentUri;

    public FileContentResolver(Context context, Uri uri, String fileName) {
        super(fileName);
        mContentResolver = context.getContentResolver();
        mContentUri = uri;
    }

    public InputStream openInputStream() throws FileNotFoundException {
        return mContentResolver.openInputStream(mContentUri);
    }
}
