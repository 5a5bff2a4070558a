package com.elvevan.blindbox;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.view.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

/** PNG of a window (an activity's or a dialog's). Needs @GraphicsMode(NATIVE): in LEGACY mode nothing is drawn. */
public final class Screenshots {
    private Screenshots() {}

    public static File save(Window window, File png) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();                 // pending layout/draw work
        View root = window.getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // ShadowPixelCopy renders the window with HardwareRenderer (elevation shadows included)
        AtomicInteger result = new AtomicInteger(-1);
        PixelCopy.request(window, bmp, result::set, new Handler(Looper.getMainLooper()));
        shadowOf(Looper.getMainLooper()).idle();                 // delivers the listener callback
        if (result.get() != PixelCopy.SUCCESS) {                 // fallback: software draw
            bmp.eraseColor(0);
            root.draw(new Canvas(bmp));
        }
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, out)) throw new IOException("compress failed: " + png);
        }
        return png;
    }
}
