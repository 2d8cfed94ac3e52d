/*
 * A percent-sizing frame layout that can force its height to a fixed multiple of its width. The
 * ratio comes from a string attribute or from setHeightWidthRatio, and FloatParser turns it into a
 * float. While the ratio is not positive, the layout measures as its parent allows.
 */
package com.lorrora.android.uitoolkit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.percent.PercentFrameLayout;
import android.util.AttributeSet;

import com.lorrora.android.uitoolkit.R;
import com.lorrora.android.uitoolkit.d.FloatParser;

public class RatioPercentFrameLayout extends PercentFrameLayout {
    /**
     * Height divided by width; a value of zero or below turns the forced ratio off.
     */
    private float heightWidthRatio;

    public RatioPercentFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioPercentFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioPercentFrameLayout);
        heightWidthRatio = FloatParser.parseFloat(typedArray.getString(R.styleable.RatioPercentFrameLayout_height_width_ratio));
        typedArray.recycle();
    }

    public void setHeightWidthRatio(String heightWidthRatio) {
        this.heightWidthRatio = FloatParser.parseFloat(heightWidthRatio);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass measures normally. When a ratio is set, a second pass with both specs
        // EXACTLY replaces that result, so children are measured against the final size. The width
        // is taken from the spec's size, not the measured width. Example: a width spec of 300 px
        // and a ratio of 0.5 give a height of 150, and the int cast truncates any fraction.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (heightWidthRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (width * heightWidthRatio);
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }
}
