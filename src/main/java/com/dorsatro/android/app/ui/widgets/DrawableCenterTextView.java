package com.dorsatro.android.app.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that draws its left or right compound drawable together with the text in the middle.
 * With a left drawable the text is expected left-aligned, with a right one right-aligned (as the
 * home limit button sets Gravity.RIGHT with its arrow); the pair is shifted to the centre.
 */
public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        // Only the left or right drawable counts. Left wins if both are set.
        Drawable drawable = drawables[0] != null ? drawables[0] : drawables[2];
        if (drawable != null) {
            float bodyWidth = getPaint().measureText(getText().toString())
                    + getCompoundDrawablePadding() + drawable.getIntrinsicWidth();
            // Example: inner width 300, text 100, padding 8, icon 24 gives space = (300 - 132) / 2
            // = 84.
            float space = (getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2;
            canvas.save();
            // Shifts right for a left drawable and left for a right one, matching the text's
            // alignment side.
            canvas.translate(drawables[0] != null ? space : -space, 0);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
