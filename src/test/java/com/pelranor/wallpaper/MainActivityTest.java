package com.pelranor.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();

    /** Sets the sliders to a colour and taps the swatch, as the user stores a colour. */
    private int store(View swatch, int red, int green, int blue) {
        activity.seekBar1.setProgress(red);
        activity.seekBar2.setProgress(green);
        activity.seekBar3.setProgress(blue);
        swatch.performClick();
        return Color.argb(255, red, green, blue);
    }

    private int background() {
        return ((ColorDrawable) activity.topLayout.getBackground()).getColor();
    }

    @Test
    public void startShowsTheEditorFullScreenInTheSliderColour() {
        int hidden = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        controller.pause();
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        controller.resume();
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(hidden, activity.getWindow().getDecorView().getSystemUiVisibility() & hidden);
        assertEquals(Color.argb(255, activity.seekBar1.getProgress(), activity.seekBar2.getProgress(),
                activity.seekBar3.getProgress()), background());
        assertEquals(View.VISIBLE, activity.col1.getVisibility());
        assertEquals(View.VISIBLE, activity.textCol2.getVisibility());
        assertEquals(View.GONE, activity.col3.getVisibility());
        assertEquals(View.GONE, activity.textCol4.getVisibility());
        assertEquals(View.GONE, activity.seekBar4.getVisibility());
    }

    @Test
    public void tappingASwatchStoresTheSliderColourWithItsHexInABlackRing() {
        int colour = store(activity.col1, 10, 255, 0);
        assertEquals("#0aff00", activity.textCol1.getText().toString());
        assertEquals(colour, activity.colors[0]);
        assertEquals(View.VISIBLE, activity.detailsLayout.getVisibility());
        Bitmap swatch = Bitmap.createBitmap(activity.col1.getWidth(), activity.col1.getHeight(), Bitmap.Config.ARGB_8888);
        activity.col1.draw(new Canvas(swatch));
        assertEquals(colour, swatch.getPixel(swatch.getWidth() / 2, swatch.getHeight() / 2));
        assertEquals(Color.BLACK, swatch.getPixel(1, swatch.getHeight() / 2));
    }
}
