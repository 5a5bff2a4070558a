// Stand-in for the Easemob IM SDK (com.hyphenate), not served by any registry: a small working replacement written from this app's calls.
package com.hyphenate.chat;

import android.net.Uri;

public class EMVoiceMessageBody extends EMFileMessageBody {
    /** 时长（秒） */
    private final int length;

    public EMVoiceMessageBody(Uri localUri, int length) {
        super(localUri);
        this.length = length;
    }

    public int getLength() {
        return length;
    }
}
