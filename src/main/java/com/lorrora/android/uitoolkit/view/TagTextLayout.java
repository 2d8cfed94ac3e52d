/*
 * Reads tag styling from the TagTextLayout styleable: the background inset and two corner radii,
 * the text margins, four paddings and a text size. Every value is resolved to pixels once in the
 * constructor and is final, so a change needs a new view. The defaults are given in dp and scaled
 * by density, except the left margin, which is 0, and the text size.
 */
package com.lorrora.android.uitoolkit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lorrora.android.uitoolkit.R;

public class TagTextLayout extends LinearLayout {


    /**
     * 标签背景 离开Text左右宽度
     */
    private final int tagBgInsetWidth;
    /**
     * Outer and inner corner radii of the tag background, in pixels.
     */
    private final int tagBgOuterRadius;
    private final int tagBgInnerRadius;
    /**
     * 标签里的文字距离左边的距离
     */
    private final int tagTextMarginLeft;
    /**
     * 标签文字距离右边的距离
     */
    private final int tagTextMarginRight;
    /**
     * 标签文字距离左边的偏移
     */
    private final int tagTextPaddingLeft;
    /**
     * 标签文字顶部偏移
     */
    private final int tagTextPaddingTop;
    /**
     * 标签文字右侧偏移
     */
    private final int tagTextPaddingRight;
    /**
     * 标签文字底部偏移
     */
    private final int tagTextPaddingBottom;
    /**
     * 标签字体大小
     */
    private final int tagTextSize;

    public TagTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The density converts the dp-style defaults. At density 2.0, 1 dp becomes 2 px and 3 dp
        // becomes 6 px. The int cast truncates, so at density 1.5 one dp gives 1 px.
        float density = getResources().getDisplayMetrics().density;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TagTextLayout);


        // getDimensionPixelSize rounds an XML dimension to whole pixels and uses the given default
        // when the attribute is absent.
        tagBgInsetWidth = typedArray.getDimensionPixelSize(R.styleable.TagTextLayout_tagBgInsetWidth, (int) (1 * density));
        tagBgOuterRadius = typedArray.getDimensionPixelSize(R.styleable.TagTextLayout_tagBgOuterRadius, (int) (2 * density));
        tagBgInnerRadius = typedArray.getDimensionPixelSize(R.styleable.TagTextLayout_tagBgInnerRadius, (int) (1 * density));

        tagTextMarginLeft = typedArray.getDimensionPixelSize(R.styleable.TagTextLayout_tagTextMarginLeft, 0);
        tagTextMarginRight = typedArray.getDimensionPixelSize(R.styleable.TagTextLayout_tagTextMarginRight, (int) (3 * density));
        // This default is 12 used directly as pixels. At density 3.0 the other defaults scale (1
        // dp becomes 3 px), but this one stays 12 px.
        tagTextSize = typedArray.getDimensionPixelSize(R.styleable.TagTextLayout_tagTextSize, 12);
        tagTextPaddingLeft = typedArray.getDimensionPixelSize(R.styleable.TagTextLayout_tagTextPaddingLeft, (int)(2 * density));
        tagTextPaddingTop = typedArray.getDimensionPixelSize(R.styleable.TagTextLayout_tagTextPaddingTop, (int)(1 * density));
        tagTextPaddingRight = typedArray.getDimensionPixelSize(R.styleable.TagTextLayout_tagTextPaddingRight, (int)(2 * density));
        tagTextPaddingBottom = typedArray.getDimensionPixelSize(R.styleable.TagTextLayout_tagTextPaddingBottom, (int)(1 * density));

        // The TypedArray is recycled only after every attribute has been read, since it must not
        // be read after recycling.
        typedArray.recycle();
    }
}
