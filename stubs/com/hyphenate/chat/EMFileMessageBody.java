// Stand-in for the Easemob IM SDK (com.hyphenate), not served by any registry: a small working replacement written from this app's calls.
package com.hyphenate.chat;

import android.net.Uri;

/**
 * A message carrying a local file (kept by its uri as text).
 */
public class EMFileMessageBody extends EMMessageBody {
    private final String localUrl;

    public EMFileMessageBody(Uri localUri) {
        this.localUrl = localUri == null ? "" : localUri.toString();
    }

    public Uri getLocalUri() {
        return Uri.parse(localUrl);
    }
}
