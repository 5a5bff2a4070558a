// Plain stand-in for the SVGA animation renderer (com.opensource.svgaplayer), which is not rebuilt:
// it only lets the app's code run.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that "plays" an {@link SVGAVideoEntity}. Nothing is drawn: a run keeps its state
 * (isAnimating) and, since the animation has no frames, ends on the next main-loop turn and
 * tells the callback onFinished.
 */
public class SVGAImageView extends AppCompatImageView {

    private final Handler mMain = new Handler(Looper.getMainLooper());

    private SVGAVideoEntity mVideoItem;
    private SVGACallback mCallback;
    private boolean mAnimating;

    private final Runnable mFinish = () -> {
        mAnimating = false;
        if (mCallback != null) {
            mCallback.onFinished();
        }
    };

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        stopAnimation();
        mVideoItem = videoItem;
    }

    public void setCallback(SVGACallback callback) {
        mCallback = callback;
    }

    public boolean isAnimating() {
        return mAnimating;
    }

    public void startAnimation() {
        if (mVideoItem == null) {
            return;
        }
        mMain.removeCallbacks(mFinish);
        mAnimating = true;
        if (mVideoItem.frames == 0) {
            // Nothing to draw: every loop (even endless ones) is over at once.
            mMain.post(mFinish);
        }
    }

    /** Goes to a frame, and plays on from it when andPlay is set. */
    public void stepToFrame(int frame, boolean andPlay) {
        stopAnimation();
        if (andPlay) {
            startAnimation();
        }
    }

    /** Ends the run without telling the callback. */
    public void stopAnimation() {
        mMain.removeCallbacks(mFinish);
        mAnimating = false;
    }
}
