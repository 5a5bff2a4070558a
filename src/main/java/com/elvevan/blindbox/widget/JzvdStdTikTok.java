/*
 * A video player where tapping the picture pauses playback, and tapping again resumes it.
 */
package com.elvevan.blindbox.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * 抖音式全屏视频播放器：点一下画面暂停，再点一下继续
 */
public class JzvdStdTikTok extends JzvdStd {

    public JzvdStdTikTok(Context context) {
        super(context);
    }

    public JzvdStdTikTok(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void clickSurfaceContainer() {
        // Only the playing and paused states are handled here directly. Every other state falls
        // through to the parent's tap handling.
        if (state == STATE_PLAYING) {
            mediaInterface.pause();
            onStatePause();
        } else if (state == STATE_PAUSE) {
            mediaInterface.start();
            onStatePlaying();
        } else {
            super.clickSurfaceContainer();
        }
    }
}
