package com.pelranor.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
}
