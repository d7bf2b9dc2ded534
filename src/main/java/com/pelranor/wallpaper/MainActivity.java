/*
 * Lets the user mix a colour with red, green, blue and alpha seek bars, store it into two to four
 * swatches, preview a linear gradient of those swatches across the screen, and set that gradient
 * as the device wallpaper. Seek bar moves update the r/g/b/a fields and the solid preview, and
 * swatch taps copy the current colour into the colors array. FillCustomGradient turns
 * colorNumbers, colors and orientationFromTo into a shader-backed background and leaves that
 * shader on the shared paint. setWallpaper then draws with that paint, so a gradient must be built
 * first, which isWPready tracks.
 */
package com.pelranor.wallpaper;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import java.io.IOException;

public class MainActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    SeekBar seekBar1, seekBar2, seekBar3, seekBar4;
    TextView col1, col2, col3, col4;
    TextView textCol1, textCol2, textCol3, textCol4;
    ImageButton selectOrientation, selectGradients, showHide, wallpaper;
    ConstraintLayout topLayout, mainLayout, detailsLayout;
    LinearLayout designLayout, colorLayout, colorGrad;
    /**
     * Colour channels, each 0..255 from the seek bar maximums; together they form the colour shown
     * in topLayout and stored on a swatch tap.
     */
    int rColor, gColor, bColor, aColor;
    /**
     * Index 0..7 choosing the gradient direction in FillCustomGradient; it starts at 7 so the
     * first orientation tap wraps it to 0.
     */
    int orientationFromTo;
    /**
     * One ARGB slot per swatch, each white until its swatch is tapped; only the first colorNumbers
     * slots reach the gradient.
     */
    int[] colors = {Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF")};
    GradientDrawable gradientDrawable;
    GradientDrawable.Orientation gradientOrientation;
    Display display;
    int displayWidth, displayHeight;
    /**
     * True while the control panels are visible; selectShowHide flips it.
     */
    boolean hideOrShow;
    Bitmap wallpaperToSet;
    /**
     * Shared between the gradient's shader factory, which installs the shader on it, and the
     * wallpaper writers, which draw with it.
     */
    Paint paint;
    String textC1, textC2, textC3, textC4;
    View colView1, colView2, colView3, colView4;
    /**
     * colSelected becomes true after any swatch tap; isWPready becomes true once
     * FillCustomGradient has built a gradient and gates the wallpaper button.
     */
    boolean colSelected, isWPready;

    /**
     * Number of swatches in use, cycled 2, 3, 4, 2 by the gradients button.
     */
    int colorNumbers = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        hideSystemUI();

        topLayout = findViewById(R.id.topLayout);
        mainLayout = findViewById(R.id.mainLayout);
        designLayout = findViewById(R.id.designLayout);
        detailsLayout = findViewById(R.id.detailsLayout);
        seekBar1 = findViewById(R.id.seekbar1);
        seekBar2 = findViewById(R.id.seekbar2);
        seekBar3 = findViewById(R.id.seekbar3);
        seekBar4 = findViewById(R.id.seekbar4);
        selectOrientation = findViewById(R.id.selectOrientation);
        selectGradients = findViewById(R.id.selectGradients);
        showHide = findViewById(R.id.showHide);
        wallpaper = findViewById(R.id.wallpaper);
        col1 = findViewById(R.id.col1);
        col2 = findViewById(R.id.col2);
        col3 = findViewById(R.id.col3);
        col4 = findViewById(R.id.col4);
        textCol1 = findViewById(R.id.textCol1);
        textCol2 = findViewById(R.id.textCol2);
        textCol3 = findViewById(R.id.textCol3);
        textCol4 = findViewById(R.id.textCol4);

        // Starting at 7 means the first orientation tap gives 0, the first case in the endpoint
        // table.
        orientationFromTo = 7;
        gradientOrientation = GradientDrawable.Orientation.TOP_BOTTOM;
        gradientDrawable = new GradientDrawable(gradientOrientation, colors);
        hideOrShow = true;
        aColor = 255;
        seekBar1.setMax(255);
        seekBar2.setMax(255);
        seekBar3.setMax(255);
        seekBar4.setMax(255);
        seekBar1.setThumb(ResourcesCompat.getDrawable(this.getResources(), R.drawable.seekbar_thumb, null));
        seekBar2.setThumb(ResourcesCompat.getDrawable(this.getResources(), R.drawable.seekbar_thumb, null));
        seekBar3.setThumb(ResourcesCompat.getDrawable(this.getResources(), R.drawable.seekbar_thumb, null));

        // Math.random() is below 1, so each channel lands in 0..254.
        rColor = (int) (Math.random() * 255);
        gColor = (int) (Math.random() * 255);
        bColor = (int) (Math.random() * 255);
        // The listeners are registered only after these calls, so no onProgressChanged runs for
        // these initial values and the background is set by hand just below.
        seekBar1.setProgress(rColor);
        seekBar2.setProgress(gColor);
        seekBar3.setProgress(bColor);
        // Alpha starts fully opaque, matching aColor = 255.
        seekBar4.setProgress(255);

        topLayout.setBackgroundColor(Color.argb(aColor, rColor, gColor, bColor));

        seekBar1.setOnSeekBarChangeListener(this);
        seekBar2.setOnSeekBarChangeListener(this);
        seekBar3.setOnSeekBarChangeListener(this);
        seekBar4.setOnSeekBarChangeListener(this);

        selectOrientation.setOnClickListener(this);
        selectGradients.setOnClickListener(this);
        showHide.setOnClickListener(this);
        wallpaper.setOnClickListener(this);

        col1.setOnClickListener(this);
        col2.setOnClickListener(this);
        col3.setOnClickListener(this);
        col4.setOnClickListener(this);

        // The screen size is read once here; the gradient endpoints and the wallpaper bitmap both
        // use these pixel sizes.
        display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        displayWidth = size.x;
        displayHeight = size.y;

        // Hides the swatches and labels beyond the starting count of two, the same layout
        // setSelectGradients gives for 2.
        if (colorNumbers == 2){
            col3.setVisibility(View.GONE);
            col4.setVisibility(View.GONE);

            textCol3.setVisibility(View.GONE);
            textCol4.setVisibility(View.GONE);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        hideSystemUI();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){

        // The bar is identified by reference, and fromUser is not checked, so changes from code
        // update the colour too.
        if (seekBar == seekBar1) {
            rColor = progress;
        }
        else if (seekBar == seekBar2) {
            gColor = progress;
        }
        else if (seekBar == seekBar3) {
            bColor = progress;
        }
        else if (seekBar == seekBar4) {
            aColor = progress;
        }

        // Rebuilds the whole ARGB colour on every change, e.g. a=255, r=10, g=255, b=0 gives
        // opaque 0xFF0AFF00.
        topLayout.setBackgroundColor(Color.argb(aColor, rColor, gColor, bColor));



    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar){

    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar){

    }

    @Override
    public void onClick(View view){
        // Runs before the switch, so a swatch tap both opens the details panel and stores the
        // colour below.
        if (view.getId() == R.id.col1 || view.getId() == R.id.col2 || view.getId() == R.id.col3 || view.getId() == R.id.col4) {
            colSelected = true;
            detailsLayout.setVisibility(View.VISIBLE);
        }
        switch (view.getId()){
            case R.id.selectOrientation:
                setSelectOrientation();
                break;
            case R.id.selectGradients:
                setSelectGradients();
                break;
            case R.id.showHide:
                selectShowHide();
                break;
            case R.id.wallpaper:
                // isWPready is set only by FillCustomGradient, reached through an orientation tap
                // or by hiding the panels after a swatch tap.
                if(isWPready){
                    Toast.makeText(getApplicationContext(), "Setting Wallpaper", Toast.LENGTH_SHORT).show();
                    setWallpaper(view);
                }
                else {
                    Toast.makeText(getApplicationContext(), "Change Orientation", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.col1:
                // Stores the colour with its alpha, while the label below shows only RGB, e.g.
                // r=10, g=255, b=0 gives "#0aff00".
                colors[0] = Color.argb(aColor, rColor, gColor, bColor);
                customView(view, colors[0] , ResourcesCompat.getColor(getResources(), R.color.black, null));
                textC1 = "#" + intToHex(rColor) + intToHex(gColor) + intToHex(bColor);
                textCol1.setText(textC1);
                break;
            case R.id.col2:
                colors[1] = Color.argb(aColor, rColor, gColor, bColor);
                customView(view, colors[1] , ResourcesCompat.getColor(getResources(), R.color.black, null));
                textC2 = "#" + intToHex(rColor) + intToHex(gColor) + intToHex(bColor);
                textCol2.setText(textC2);
                break;
            case R.id.col3:
                colors[2] = Color.argb(aColor, rColor, gColor, bColor);
                customView(view, colors[2] , ResourcesCompat.getColor(getResources(), R.color.black, null));
                textC3 = "#" + intToHex(rColor) + intToHex(gColor) + intToHex(bColor);
                textCol3.setText(textC3);
                break;
            case R.id.col4:
                colors[3] = Color.argb(aColor, rColor, gColor, bColor);
                customView(view, colors[3] , ResourcesCompat.getColor(getResources(), R.color.black, null));
                textC4 = "#" + intToHex(rColor) + intToHex(gColor) + intToHex(bColor);
                textCol4.setText(textC4);
                break;

        }
    }

    /**
     * Cycles the swatch count and shows only that many swatches and labels; 4 wraps to 2.
     */
    private void setSelectGradients() {
        colorNumbers += 1;
        if (colorNumbers > 4){
            colorNumbers = 2;
        }
        if (colorNumbers == 2) {
            col3.setVisibility(View.GONE);
            col4.setVisibility(View.GONE);

            textCol3.setVisibility(View.GONE);
            textCol4.setVisibility(View.GONE);
        }
        else if (colorNumbers == 3) {
            col3.setVisibility(View.VISIBLE);
            col4.setVisibility(View.GONE);

            textCol3.setVisibility(View.VISIBLE);
            textCol4.setVisibility(View.GONE);
        }
        else if (colorNumbers == 4) {
            col3.setVisibility(View.VISIBLE);
            col4.setVisibility(View.VISIBLE);

            textCol3.setVisibility(View.VISIBLE);
            textCol4.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Steps the direction index 0..7, wrapping after 7, and repaints the preview at once without
     * setting the wallpaper.
     */
    private void setSelectOrientation() {
        orientationFromTo +=1;
        if (orientationFromTo > 7){
            orientationFromTo = 0;
        }

        FillCustomGradient(orientationFromTo, false);
    }

    /**
     * Integer.toHexString gives one or two lowercase digits for 0..255, so a single digit is
     * left-padded: 10 gives "a", then "0a"; 255 gives "ff".
     */
    private String intToHex(int decimalColor){
        String hexColor = Integer.toHexString(decimalColor);
        if (hexColor.length() == 1){
            hexColor = "0" +hexColor;
        }
        return hexColor;

    }

    /**
     * Replaces the view's background with an oval filled with backgroundColor and a 3-pixel stroke
     * of borderColor.
     */
    public static void customView(View view, int backgroundColor, int borderColor)
    {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(backgroundColor);
        gradientDrawable.setStroke(3, borderColor);
        view.setBackground(gradientDrawable);
    }

    /**
     * Hiding the panels leaves the full screen for the preview; if a swatch has been set, the
     * gradient is rebuilt first so it shows instead of the plain colour.
     */
    private void selectShowHide() {
        if (hideOrShow) {
            hideOrShow = false;
            mainLayout.setVisibility(View.GONE);
            detailsLayout.setVisibility(View.GONE);
            designLayout.setVisibility(View.GONE);
            seekBar4.setVisibility(View.GONE);
            selectGradients.setVisibility(View.GONE);

            if (colSelected) {

                FillCustomGradient(orientationFromTo, false);

            }
        }
        else {
            hideOrShow = true;
            mainLayout.setVisibility(View.VISIBLE);
            detailsLayout.setVisibility(View.VISIBLE);
            designLayout.setVisibility(View.VISIBLE);
            // seekBar4 is set GONE here as in the hiding branch, so the alpha bar is not brought
            // back.
            seekBar4.setVisibility(View.GONE);
            selectGradients.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Maps index 0..7 to a GradientDrawable orientation and rebuilds gradientDrawable from the
     * current colors; other values keep the previous orientation.
     */
    private void changeOrientation(int orientationToChange) {

        switch (orientationToChange){
            case 1:
                gradientOrientation = GradientDrawable.Orientation.RIGHT_LEFT;
                break;
            case 2:
                gradientOrientation = GradientDrawable.Orientation.BR_TL;
                break;
            case 3:
                gradientOrientation = GradientDrawable.Orientation.BOTTOM_TOP;
                break;
            case 4:
                gradientOrientation = GradientDrawable.Orientation.BL_TR;
                break;
            case 5:
                gradientOrientation = GradientDrawable.Orientation.LEFT_RIGHT;
                break;
            case 6:
                gradientOrientation = GradientDrawable.Orientation.TL_BR;
                break;
            case 7:
                gradientOrientation = GradientDrawable.Orientation.TOP_BOTTOM;
                break;
            case 0:
                gradientOrientation = GradientDrawable.Orientation.TR_BL;
                break;
        }
        gradientDrawable = new GradientDrawable(gradientOrientation, colors);
        WallpaperManager.getInstance(this);
    }

    /**
     * Builds the gradient preview on topLayout from the first colorNumbers swatches and the given
     * direction, and optionally writes it as the wallpaper too.
     */
    private void FillCustomGradient(int orientationToChange, boolean setWP) {
        Drawable[] grad = new Drawable[1];
        paint = new Paint();

        // Gradient line runs from (mx0, my0) to (mx1, my1) in screen pixels
        int mx0 = displayWidth, my0 = 0, mx1 = displayWidth, my1 = displayHeight;
        // colorFactory must have exactly as many entries as cPos, since LinearGradient pairs each
        // colour with one stop position.
        int[] colorFactory = new int[colorNumbers];
        float[] cPos = new float[]{0,1};
        switch (colorNumbers){
            case 1:
                cPos = new float[]{0};

                break;
            case 2:
                cPos = new float[]{0,1};

                break;
            case 3:
                cPos = new float[]{0,(float)0.5,1};

                break;
            // Four evenly spaced stops: 0, 0.33, 0.66, 1.
            case 4:
                cPos = new float[]{0,(float)0.33,(float)0.66,1};

                break;
        }
        // Copies only the swatches in use, so hidden swatch slots are left out of the gradient.
        for (int i = 0; i < colorNumbers; i++) {
            colorFactory[i] = colors[i];
        }
        // Each case moves the gradient endpoints to screen corners or edges. For example, 7 gives
        // (displayWidth, 0) to (0, displayHeight), and 3 gives (0, displayHeight) to (displayWidth, 0).
        // Values outside 0..7 keep the defaults, a vertical line down the right edge.
        switch (orientationToChange){
            case 0:
                mx0 = 0;
                mx1 = 0;
                break;
            case 1:
                mx0 = 0;
                break;
            case 2:
                mx0 = 0;
                my1 = 0;
                break;
            case 3:
                mx0 = 0;
                my0 = displayHeight;
                my1 = 0;
                break;
            case 4:
                my0 = displayHeight;
                my1 = 0;
                break;
            case 5:
                my0 = displayHeight;
                mx1 = 0;
                my1 = 0;
                break;
            case 6:
                my0 = displayHeight;
                mx1 = 0;
                break;
            case 7:
                mx1 = 0;
                break;

        }

        // Effectively final copies so the anonymous shader factory below can capture them.
        float[] finalCPos = cPos;
        int finalMx1 = mx1;
        int finalMx0 = mx0;
        int finalMy1 = my1;
        int finalMy0 = my0;
        ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                // Uses the saved screen-pixel endpoints, not the width and height passed in; CLAMP
                // repeats the end colours past the endpoints.
                LinearGradient lin_grad = new LinearGradient(finalMx0, finalMy0, finalMx1, finalMy1, colorFactory, finalCPos, Shader.TileMode.CLAMP);
                // Installing the shader on the shared paint is what lets setWallpaper draw the
                // same gradient later, once resize has run.
                paint.setDither(true);
                paint.setShader(lin_grad);
                return lin_grad;

            }
        };

        // A rectangular PaintDrawable with a shader factory, so the framework calls resize when it
        // sizes the drawable.
        PaintDrawable p = new PaintDrawable();
        p.setShape(new RectShape());
        p.setShaderFactory(sf);

        grad[0] = p;

        new LayerDrawable(grad);

        // Setting this background is what gets the drawable sized, which runs resize and fills
        // paint's shader.
        topLayout.setBackground(p);
        isWPready = true;

        // The callers shown pass false, so the wallpaper is written by setWallpaper instead.
        if (setWP) {
            // One ARGB_8888 bitmap at screen size takes 4 bytes per pixel, e.g. 1080 x 2340 is
            // about 10 MB.
            Bitmap wallpaperBitmap = Bitmap.createBitmap(displayWidth, displayHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(wallpaperBitmap);
            canvas.drawRect(new RectF(0, 0, displayWidth, displayHeight), paint);
            WallpaperManager myWPM = WallpaperManager.getInstance(this);

            try {
                myWPM.setBitmap(wallpaperBitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }



    /**
     * Renders a screen-sized bitmap with the shared gradient paint and hands it to
     * WallpaperManager; an IOException is only printed, so the user sees just the earlier toast.
     */
    private void setWallpaper(View view) {

        Bitmap wallpaperBitmap = Bitmap.createBitmap(displayWidth, displayHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(wallpaperBitmap);
        canvas.drawRect(new RectF(0, 0, displayWidth, displayHeight), paint);
        WallpaperManager myWPM = WallpaperManager.getInstance(this);

        try {
            myWPM.setBitmap(wallpaperBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Hides the action bar and requests immersive fullscreen; onResume calls it again so the bars
     * are hidden each time the activity returns.
     */
    private void hideSystemUI() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        View decorView = getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE;

        decorView.setSystemUiVisibility(flags);
    }

    /**
     * Clears the fullscreen flags set by hideSystemUI so the system bars show again.
     */
    private void showSystemUI() {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_VISIBLE);
    }



}
