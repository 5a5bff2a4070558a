// Plain stand-in for the SVGA animation renderer (com.opensource.svgaplayer), which is not rebuilt:
// it only lets the app's code run.
package com.opensource.svgaplayer;

/**
 * Hears the progress of an {@link SVGAImageView} run.
 */
public interface SVGACallback {

    void onPause();

    /** The run ended (all loops played). */
    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
