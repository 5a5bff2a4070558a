// Plain stand-in for the SVGA animation renderer (com.opensource.svgaplayer), which is not rebuilt:
// it only lets the app's code run.
package com.opensource.svgaplayer;

/**
 * A decoded animation. The renderer is not rebuilt, so it holds no frames.
 */
public class SVGAVideoEntity {

    /** Frames to play; always 0 here, so a run ends as soon as it starts. */
    final int frames;

    SVGAVideoEntity() {
        frames = 0;
    }
}
