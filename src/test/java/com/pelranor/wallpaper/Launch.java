package com.pelranor.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The start of the app: Robolectric stands in for the phone, launches MainActivity as the
 * launcher would and draws its window to target/screen.png. Not a test: run it with
 * mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    /** Draws the window as the phone would show it now, once the pending layout has run. */
    static Bitmap drawScreen(MainActivity activity) {
        // Without running the queued layout first, the window can still have zero width or height,
        // and createBitmap throws on a zero size.
        ShadowLooper.idleMainLooper();
        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        return screen;
    }

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start and resume, so its window is attached
        // before it is drawn.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream cannot open.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            drawScreen(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The app's screen is drawn in target/screen.png");
    }
}
