// Plain stand-in for the SVGA animation renderer (com.opensource.svgaplayer), which is not rebuilt:
// it only lets the app's code run.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * "Decodes" an animation: nothing is downloaded or drawn. An asset that is not there is reported
 * through onError; otherwise onComplete gets an animation without frames. Callbacks come on the
 * main thread, later, as after a real decode.
 */
public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    /** Told of the files behind a played animation; not used here (the app passes null). */
    public interface PlayCallback {
    }

    private final Handler mMain = new Handler(Looper.getMainLooper());

    private final Context mContext;

    public SVGAParser(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void decodeFromAssets(String name, ParseCompletion callback, PlayCallback playCallback) {
        boolean found;
        try (InputStream in = mContext.getAssets().open(name)) {
            found = true;
        } catch (IOException e) {
            found = false;
        }
        report(found, callback);
    }

    public void decodeFromURL(URL url, ParseCompletion callback, PlayCallback playCallback) {
        report(url != null, callback);
    }

    private void report(boolean ok, ParseCompletion callback) {
        if (callback == null) {
            return;
        }
        mMain.post(() -> {
            if (ok) {
                callback.onComplete(new SVGAVideoEntity());
            } else {
                callback.onError();
            }
        });
    }
}
