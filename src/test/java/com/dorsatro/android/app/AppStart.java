package com.dorsatro.android.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dorsatro.android.app.ui.activity.DorsaTroAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README, ./start): the stand-in server and the app from its manifest; prints what the
 * launcher screen shows and writes target/start.png. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    /**
     * Drawing gives real pixels only because the class runs in NATIVE graphics mode.
     */
    @Test
    public void start() throws Exception {
        DorsaTroAct act = Robolectric.buildActivity(DorsaTroAct.class).setup().get();
        settle();
        View root = act.getWindow().getDecorView();
        // The exact 720x1280 measure and layout match the bitmap, so the drawing fills it.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        System.out.println("Screen shows: " + texts(act));
        Bitmap b = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        // target/ must already exist, or FileOutputStream throws.
        try (FileOutputStream o = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value 100 is ignored.
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("Screenshot: target/start.png");
    }
}
