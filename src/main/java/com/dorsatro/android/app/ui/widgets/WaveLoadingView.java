/*
 * Paints two phase-shifted sine waves in translucent white, clipped to the largest centred circle,
 * and keeps itself moving by scheduling the next frame from onDraw. phase grows by 0.1 each frame,
 * so one full wave cycle takes about 63 frames, at least about 1.9 s at the 30 ms delay.
 */
package com.dorsatro.android.app.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Decorative wave behind the home credit ring: a circle half filled with a slowly moving
 * translucent sine wave. It animates only while it is drawn.
 */
public class WaveLoadingView extends View {

    private Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path wavePath = new Path();
    private Path clipPath = new Path();
    private float phase;

    public WaveLoadingView(Context context) {
        super(context);
        wavePaint.setColor(0x33ffffff);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(0x33ffffff);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // A zero size returns before the next frame is posted, so the loop stops until something
        // else redraws the view.
        if (width == 0 || height == 0) {
            return;
        }
        float radius = Math.min(width, height) / 2f;
        clipPath.reset();
        clipPath.addCircle(width / 2f, height / 2f, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        // 两层相位错开的波浪
        for (int layer = 0; layer < 2; layer++) {
            wavePath.reset();
            wavePath.moveTo(0, height);
            // The curve is sampled every 4 px; the path starts and ends at the bottom corners, so
            // closing it fills the area below the curve.
            for (int x = 0; x <= width; x += 4) {
                // x covers one full period across the width, and the second layer is shifted by a
                // quarter period.
                double angle = 2 * Math.PI * x / width + phase + layer * Math.PI / 2;
                // The centre line is at half height with amplitude height/20; for example, a view
                // 200 px tall gives a wave between 90 and 110.
                wavePath.lineTo(x, (float) (height / 2f + height / 20f * Math.sin(angle)));
            }
            wavePath.lineTo(width, height);
            wavePath.close();
            canvas.drawPath(wavePath, wavePaint);
        }
        canvas.restore();
        phase += 0.1f;
        postInvalidateDelayed(30);
    }
}
