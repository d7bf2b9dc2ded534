/*
 * Robolectric tests that drive MainActivity through its sliders, swatches and buttons, then check
 * view visibility, stored colours, the window background and pixels drawn by Launch.drawScreen.
 * JUnit builds a new instance per test, so each test starts from a freshly set-up activity. The
 * store helper sets the three sliders and then taps a swatch, returning the opaque colour that
 * swatch should now hold. Drawn gradients are compared with assertNear rather than exact equality.
 * Wallpaper results are read from the bitmap the shadow WallpaperManager recorded.
 */
package com.pelranor.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PaintDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * setup() takes the activity through create, start and resume, so its views exist before any
     * test touches them.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();

    /** Sets the sliders to a colour and taps the swatch, as the user stores a colour. */
    private int store(View swatch, int red, int green, int blue) {
        // The sliders must be set before the click, because the swatch takes whatever colour they
        // show at that moment; for example, store(col1, 10, 255, 0) returns 0xff0aff00.
        activity.seekBar1.setProgress(red);
        activity.seekBar2.setProgress(green);
        activity.seekBar3.setProgress(blue);
        swatch.performClick();
        return Color.argb(255, red, green, blue);
    }

    private int background() {
        // This cast only holds while the background is a plain colour; once a gradient is shown,
        // it is a PaintDrawable and this throws ClassCastException.
        return ((ColorDrawable) activity.topLayout.getBackground()).getColor();
    }

    /** A drawn gradient's pixel is the expected colour give or take dithering and rounding. */
    private static void assertNear(int expected, int actual) {
        // Each RGB channel may differ by at most 3 and alpha is ignored. Against red 0xffff0000,
        // 0xfffd0203 passes and 0xfffb0000 fails.
        assertTrue(Integer.toHexString(actual) + " is not near " + Integer.toHexString(expected),
                Math.abs(Color.red(expected) - Color.red(actual)) <= 3
                        && Math.abs(Color.green(expected) - Color.green(actual)) <= 3
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 3);
    }

    private static void press(View button, int times) {
        for (int i = 0; i < times; i++) {
            button.performClick();
        }
    }

    @Test
    public void startShowsTheEditorFullScreenInTheSliderColour() {
        // Pausing, clearing the flags and resuming checks that resume reapplies full screen and
        // hidden navigation, not just onCreate.
        int hidden = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        controller.pause();
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        controller.resume();
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(hidden, activity.getWindow().getDecorView().getSystemUiVisibility() & hidden);
        // Before any swatch is stored, the background is the sliders' current values at full
        // alpha.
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
        // Each channel is written as two lower-case hex digits with no alpha, so 10 becomes "0a".
        assertEquals("#0aff00", activity.textCol1.getText().toString());
        assertEquals(colour, activity.colors[0]);
        assertEquals(View.VISIBLE, activity.detailsLayout.getVisibility());
        Bitmap swatch = Bitmap.createBitmap(activity.col1.getWidth(), activity.col1.getHeight(), Bitmap.Config.ARGB_8888);
        activity.col1.draw(new Canvas(swatch));
        // The centre pixel is the stored colour, while x = 1 lies on the swatch's black ring.
        assertEquals(colour, swatch.getPixel(swatch.getWidth() / 2, swatch.getHeight() / 2));
        assertEquals(Color.BLACK, swatch.getPixel(1, swatch.getHeight() / 2));
    }

    @Test
    public void slidersRepaintTheBackground() {
        activity.seekBar1.setProgress(200);
        activity.seekBar2.setProgress(30);
        activity.seekBar3.setProgress(90);
        assertEquals(Color.argb(255, 200, 30, 90), background());
    }

    @Test
    public void gradientsButtonCyclesTwoThreeFourTwoAndKeepsTheColours() {
        activity.selectGradients.performClick();
        assertEquals(View.VISIBLE, activity.col3.getVisibility());
        assertEquals(View.VISIBLE, activity.textCol3.getVisibility());
        assertEquals(View.GONE, activity.col4.getVisibility());
        int third = store(activity.col3, 1, 2, 3);
        activity.selectGradients.performClick();
        assertEquals(View.VISIBLE, activity.col4.getVisibility());
        assertEquals(View.VISIBLE, activity.textCol4.getVisibility());
        activity.selectGradients.performClick();
        assertEquals(View.GONE, activity.col3.getVisibility());
        assertEquals(View.GONE, activity.textCol3.getVisibility());
        assertEquals(View.GONE, activity.col4.getVisibility());
        assertEquals(View.GONE, activity.textCol4.getVisibility());
        assertEquals(third, activity.colors[2]);
    }

    @Test
    public void orientationButtonDrawsTheSwatchesAsAGradientAndTurnsIt() {
        int red = store(activity.col1, 255, 0, 0);
        int blue = store(activity.col2, 0, 0, 255);
        // One press with two stored swatches draws red at the top fading to blue at the bottom.
        // Sampling at x = 2 keeps the check off the very edge.
        activity.selectOrientation.performClick();
        Bitmap screen = Launch.drawScreen(activity);
        int bottom = screen.getHeight() - 1;
        assertNear(red, screen.getPixel(2, 0));
        assertNear(blue, screen.getPixel(2, bottom));

        activity.selectGradients.performClick();
        int green = store(activity.col3, 0, 255, 0);
        // Four presses with three colours turn the gradient so that it runs green at the top, blue
        // in the middle and red at the bottom.
        press(activity.selectOrientation, 4);
        screen = Launch.drawScreen(activity);
        assertNear(red, screen.getPixel(2, bottom));
        assertNear(blue, screen.getPixel(2, bottom / 2));
        assertNear(green, screen.getPixel(2, 0));
    }

    @Test
    public void showHideHidesTheControlsAndRedrawsOnceASwatchIsStored() {
        activity.showHide.performClick();
        assertEquals(View.GONE, activity.mainLayout.getVisibility());
        assertEquals(View.GONE, activity.detailsLayout.getVisibility());
        assertEquals(View.GONE, activity.designLayout.getVisibility());
        assertEquals(View.GONE, activity.selectGradients.getVisibility());
        assertTrue(activity.showHide.isShown() && activity.selectOrientation.isShown() && activity.wallpaper.isShown());
        // With no swatch stored, hiding the controls leaves the plain slider colour as the
        // background.
        assertTrue(activity.topLayout.getBackground() instanceof ColorDrawable);

        activity.showHide.performClick();
        assertTrue(activity.seekBar1.isShown() && activity.col1.isShown() && activity.textCol1.isShown()
                && activity.selectGradients.isShown());

        // Once col1 holds a colour, hiding the controls swaps in a drawn gradient.
        activity.col1.performClick();
        activity.showHide.performClick();
        assertTrue(activity.topLayout.getBackground() instanceof PaintDrawable);
    }

    @Test
    public void wallpaperButtonSetsTheDrawnGradientOnlyOnceOneIsDrawn() {
        WallpaperManager manager = WallpaperManager.getInstance(activity);
        // Before any gradient is drawn, the button only shows a toast asking for an orientation
        // and sets no system wallpaper.
        activity.wallpaper.performClick();
        assertEquals("Change Orientation", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));

        int red = store(activity.col1, 255, 0, 0);
        int blue = store(activity.col2, 0, 0, 255);
        activity.selectOrientation.performClick();
        // Idling the main looper here lets the gradient be laid out and drawn before the wallpaper
        // button reads it.
        Launch.drawScreen(activity);
        activity.wallpaper.performClick();
        assertEquals("Setting Wallpaper", ShadowToast.getTextOfLatestToast());
        Bitmap wallpaper = shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM);
        Point display = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(display);
        // The stored wallpaper is the display's size, and its first and last rows keep the
        // gradient's end colours.
        assertEquals(display, new Point(wallpaper.getWidth(), wallpaper.getHeight()));
        assertNear(red, wallpaper.getPixel(0, 0));
        assertNear(blue, wallpaper.getPixel(0, wallpaper.getHeight() - 1));
    }
}
