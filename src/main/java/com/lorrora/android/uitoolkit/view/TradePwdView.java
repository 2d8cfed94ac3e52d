/*
 * Draws a password entry box in place of TextView's text: a rounded outer shape, a white inner
 * rounded rectangle inset 5 px, dividerCount - 1 vertical dividers, and one black dot per
 * character of the current text, from left to right. onTextChanged keeps charCount equal to the
 * text length, so callers fill the box by changing the text. setIsSelected switches the outer
 * shape and the dividers to the selected color. super.onDraw is not called, so the characters
 * themselves never show.
 */
package com.lorrora.android.uitoolkit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

public class TradePwdView extends TextView {

    /**
     * 第一层描边颜色
     */
    private int borderColor = 0xffcccccc;
    /**
     * 选中态第二层描边颜色
     */
    private int selectedColor = 0xffeb5120;
    /**
     * 第一层描边宽度
     */
    private float strokeWidth = 0.5f;
    /**
     * 第一层描边圆角半径
     */
    private float cornerRadius = 4;
    /**
     * 分隔数
     */
    private int dividerCount = 6;
    /**
     * 点颜色
     */
    private int dotColor = Color.BLACK;
    /**
     * 点的半径
     */
    private float dotRadius = 8;
    /**
     * 第二层圆角半径
     */
    private float innerRadius = 3;
    /**
     * 是否选中
     */
    private boolean selected;
    /**
     * 已经输入的字符数
     */
    private int charCount;

    /**
     * The paints are reused on every draw. onDraw changes borderPaint's color and width between
     * steps, so each use sets the color it needs first.
     */
    private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TradePwdView(Context context) {
        super(context);

        initPaints();
    }

    public TradePwdView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaints();
    }

    public TradePwdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initPaints();
    }

    /**
     * 画笔句柄初始化
     */
    public void initPaints(){
        borderPaint.setColor(borderColor);
        borderPaint.setAntiAlias(true);

        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(selectedColor);
        strokePaint.setAntiAlias(true);

        // The dots are drawn as filled circles whose size comes from the dotRadius passed to
        // drawCircle.
        dotPaint.setStrokeWidth(dotRadius);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(dotColor);
    }

    /**
     * 设置是否选中
     *
     * @param selected 是否选中
     */
    public void setIsSelected(boolean selected) {
        // Stored in this class's own field rather than View's selected state, so View's
        // setSelected does not change the drawing.
        this.selected = selected;
        invalidate();
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        if (selected) {
            // In the selected state the whole bounds are filled with the selected color. The white
            // inner rectangle then covers everything but a 5 px rim, which leaves a colored ring.
            RectF roundRect = new RectF(0, 0, width, height);
            borderPaint.setColor(borderColor);
            canvas.drawRoundRect(roundRect, cornerRadius, cornerRadius, strokePaint);

            // Example: a 600 x 100 box gets an inner rectangle from (5, 5) to (595, 95).
            RectF innerRoundRect = new RectF(roundRect.left + 5, roundRect.top + 5, roundRect.right - 5, roundRect.bottom - 5);
            borderPaint.setColor(Color.WHITE);
            canvas.drawRoundRect(innerRoundRect, innerRadius, innerRadius, borderPaint);

            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(1f);
            // 分隔线
            for (int i = 1; i < dividerCount; i++) {
                // The math is integer: width 600 with 6 cells gives x = 100, 200, 300, 400 and
                // 500. Starting at i = 1 and stopping below dividerCount skips the two outer
                // edges.
                float x = width * i / dividerCount;
                float startY = 0;
                float stopY = height;
                canvas.drawLine(x, startY, x, stopY, strokePaint);
            }
        } else {
            RectF roundRect = new RectF(0, 0, width, height);
            borderPaint.setColor(borderColor);
            canvas.drawRoundRect(roundRect, cornerRadius, cornerRadius, borderPaint);

            RectF innerRoundRect = new RectF(roundRect.left + 5, roundRect.top + 5, roundRect.right - 5, roundRect.bottom - 5);
            borderPaint.setColor(Color.WHITE);
            canvas.drawRoundRect(innerRoundRect, innerRadius, innerRadius, borderPaint);

            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(1f);
            // 分隔线
            for (int i = 1; i < dividerCount; i++) {
                float x = width * i / dividerCount;
                float startY = 0;
                float stopY = height;
                canvas.drawLine(x, startY, x, stopY, borderPaint);
            }
        }

        // height / 2 is integer division, so with an odd height the dot centers land on a whole
        // pixel just above the middle.
        float centerY = height / 2;

        // Half a cell width, also in integer math: 600 / 6 / 2 = 50, so the dots sit at 50, 150,
        // 250 and so on.
        float centerOffsetX = width / dividerCount / 2;

        // One dot is drawn per character, and nothing here limits the count. Whoever sets the text
        // must keep its length within dividerCount for every dot to fall inside a cell.
        for (int i = 0; i < charCount; i++) {
            float charCenterX = width * i / dividerCount + centerOffsetX;
            canvas.drawCircle(charCenterX, centerY, dotRadius, dotPaint);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // The count is recomputed from the whole text on every change, so deletions and pastes
        // update it the same way single additions do.
        charCount = text.toString().length();
        invalidate();
    }
}
