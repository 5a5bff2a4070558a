/*
 * Plays SVGA animations one at a time on a single SVGAImageView, each one named by a URL or an
 * assets file. startAnimator appends the name to mQueue and calls playNext when nothing is
 * playing. playNext takes the head of the queue, decodes it with mParser and starts it on the
 * view. The onFinished callback set in initAnimator calls playNext again, so the queue drains in
 * order until it is empty and mPlaying turns false. A decode error or a malformed URL skips to the
 * next entry.
 */
package com.elvevan.blindbox.other;

import android.content.Context;
import android.text.TextUtils;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 在一个 SVGAImageView 上排队播放 svga 动画（礼物、进场、飘窗）：一个播完再播下一个
 */
public class SvgaUtils {

    private final Context mContext;
    private final SVGAImageView mSvgaImage;
    private SVGAParser mParser;
    /** 等待播放的动画：网络地址或 assets 里的文件名 */
    private final List<String> mQueue = new ArrayList<>();
    /**
     * Set true when playNext takes an entry and false only when it finds the queue empty; while
     * true, startAnimator just queues, so a second call waits instead of cutting the current
     * animation short.
     */
    private boolean mPlaying;

    public SvgaUtils(Context context, SVGAImageView svgaImage) {
        mContext = context;
        mSvgaImage = svgaImage;
    }

    /**
     * 初始化解析器，并在每个动画播完时接着播下一个
     */
    public void initAnimator() {
        mParser = new SVGAParser(mContext);
        if (mSvgaImage == null) {
            return;
        }
        mSvgaImage.setCallback(new SVGACallback() {
            @Override
            public void onPause() {}

            @Override
            public void onFinished() {
                playNext();
            }

            @Override
            public void onRepeat() {}

            @Override
            public void onStep(int frame, double percentage) {}
        });
    }

    /**
     * 播放一个动画；正在播时排到队尾
     */
    public void startAnimator(String svgaName) {
        if (TextUtils.isEmpty(svgaName) || mSvgaImage == null) {
            return;
        }
        // Creates the parser lazily, so startAnimator also works when initAnimator was never
        // called.
        if (mParser == null) {
            initAnimator();
        }
        mQueue.add(svgaName);
        if (!mPlaying) {
            playNext();
        }
    }

    private void playNext() {
        if (mQueue.isEmpty()) {
            mPlaying = false;
            return;
        }
        mPlaying = true;
        // Taken from the head so animations play in the order they were queued.
        String name = mQueue.remove(0);
        SVGAParser.ParseCompletion completion = new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                mSvgaImage.setVideoItem(videoItem);
                mSvgaImage.startAnimation();
            }

            @Override
            public void onError() {
                // 解析失败跳过，播下一个
                playNext();
            }
        };
        if (name.startsWith("http")) {
            try {
                mParser.decodeFromURL(new URL(name), completion, null);
            } catch (MalformedURLException e) {
                playNext();
            }
        } else {
            mParser.decodeFromAssets(name, completion, null);
        }
    }
}
