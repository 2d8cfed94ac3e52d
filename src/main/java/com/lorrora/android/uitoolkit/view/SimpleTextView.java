/*
 * Draws one line of text centered in the view with a single Paint, whose size, white color and
 * font metrics are fixed at construction. setText stores the string and asks for a redraw through
 * postInvalidate, so it can be called off the UI thread. No measuring is done here, so the view's
 * size comes from its layout parameters.
 */
package com.lorrora.android.uitoolkit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class SimpleTextView extends View {

    String text;
    Paint paint;

    /**
     * Given in dp; initPaint turns it into pixels.
     */
    int defaultTextSize = 12;
    int textSize = defaultTextSize;
    int textColor = Color.WHITE;
    Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    float baseOffset = 0;

    public SimpleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public SimpleTextView(Context context) {
        this(context, null);
    }

    public SimpleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaint() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Example: 12 dp at density 3.0 gives 36 px, and the cast truncates any fraction.
        textSize = (int) (defaultTextSize * metrics.density);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        // The metrics are read only once, so they match only the text size set just above.
        paint.getFontMetrics(fontMetrics);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A null text is replaced with an empty string so that measureText and drawText get a
        // value. After the first draw, getText no longer returns null.
        if(text==null){
            text = "";
        }
        // Vertical placement is half the free height above the line box, plus textSize as the
        // baseline offset. Example: with height 60, a line box (bottom - top) of 42 and textSize
        // 36, y = (60 - 42) / 2 + 36 = 45.
        float y = (getHeight() - (fontMetrics.bottom - fontMetrics.top)) / 2 + textSize;
        float x = (getWidth() - measureTextWidth(text)) / 2;
        canvas.drawText(text, x, y, paint);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        postInvalidate();
    }

    private float measureTextWidth(String text) {
        return paint.measureText(text);
    }
}
