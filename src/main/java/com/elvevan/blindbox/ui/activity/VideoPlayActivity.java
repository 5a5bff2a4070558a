/*
 * Plays one local video file in a JzvdStd player. Callers build the launch with Builder, which
 * puts the file path and a requested screen orientation into the intent. initData applies the
 * orientation, sets up the player with the path and uses the file name as its title, then starts
 * playback. Back presses go to the player first, and each pause releases all players.
 */
package com.elvevan.blindbox.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;

import java.io.File;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 *    desc   : 播放一个本地视频
 */
public final class VideoPlayActivity extends AppActivity {

    private static final String INTENT_KEY_IN_VIDEO_PATH = "videoPath";
    private static final String INTENT_KEY_IN_ORIENTATION = "orientation";

    private JzvdStd mPlayerView;

    @Override
    protected int getLayoutId() {
        return R.layout.video_play_activity;
    }

    @Override
    protected void initView() {
        mPlayerView = findViewById(R.id.jz_video_play_view);
    }

    @Override
    protected void initData() {
        // Without the extra, the orientation stays SCREEN_ORIENTATION_UNSPECIFIED and the system
        // decides.
        setRequestedOrientation(getInt(INTENT_KEY_IN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
        String path = getString(INTENT_KEY_IN_VIDEO_PATH);
        mPlayerView.setUp(path, new File(path).getName());
        mPlayerView.startVideo();
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player consumes the press, such as leaving its
        // full-screen mode, and then the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here stops playback whenever the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    /**
     * 播放参数
     */
    public static final class Builder {

        private File mVideoSource;
        /**
         * Unless set, orientation is left to the system.
         */
        private int mOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

        public Builder setVideoSource(File file) {
            mVideoSource = file;
            return this;
        }

        public Builder setActivityOrientation(int orientation) {
            mOrientation = orientation;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, VideoPlayActivity.class);
            // Only the path crosses the intent, so initData rebuilds the title from it with
            // File.getName.
            intent.putExtra(INTENT_KEY_IN_VIDEO_PATH, mVideoSource.getPath());
            intent.putExtra(INTENT_KEY_IN_ORIENTATION, mOrientation);
            activity.startActivity(intent);
        }
    }
}
