/*
 * The ruler's state is the pixel offset of the selected value from min; touch handling, the
 * selection setters and onDraw all read or write it. A drag moves the offset continuously, and the
 * selected value is the offset divided by scaleWidth and rounded, with min added. On release the
 * offset snaps back onto the selected tick. min and max start at 0, so initScaleRange or
 * setScaleRange must set a range before selection or dragging can produce any value other than 0.
 * onDraw places each tick relative to the fixed centre line from the offset, and draws only the
 * ticks near the visible area.
 */
package com.dorsatro.android.app.ui.widgets.scaleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Horizontal ruler: one tick per value from min to max, scaleWidth px apart; the value under the
 * fixed centre line is the selected one. Dragging scrolls the ruler (onManualMove once per drag,
 * onScaleChanged on every new value, onScaleFinished on release). setScaleSelectPosition(index)
 * selects min + index and reports a change; setScaleDefault and the range setters report nothing.
 */
public class HorizontalScaleView extends View {

    public interface OnManualMoveListener {
        void onManualMove();
    }

    /**
     * min and max bound the values; select() keeps selected inside them, and a drag can only reach
     * values inside them.
     */
    private int min;
    private int max;
    private int selected;
    /**
     * Distance in pixels between neighbouring ticks; it divides the offset in the drag and draw
     * math, so it must stay positive.
     */
    private int scaleWidth = 10;
    /** 1：刻度从顶部向下画、文字在下方；其它：刻度从底部向上画、文字在上方 */
    private int direction;
    /** 选中值相对 min 的像素偏移，拖动时连续变化 */
    private float offset;
    /**
     * lastX is the x of the previous move event, so each move scrolls by its own delta; downX is
     * the press x, used only for the slop test.
     */
    private float lastX;
    private float downX;
    /**
     * Set once the finger passes touchSlop, and cleared on release; before that a move scrolls
     * nothing.
     */
    private boolean dragging;
    private int touchSlop;
    private OnScaleChangeListener scaleChangeListener;
    private OnManualMoveListener manualMoveListener;
    private Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HorizontalScaleView(Context context) {
        this(context, null);
    }

    public HorizontalScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        tickPaint.setColor(0xffcccccc);
        tickPaint.setStrokeWidth(density);
        textPaint.setColor(0xff999999);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        indicatorPaint.setColor(0xffff7f00);
        indicatorPaint.setStrokeWidth(2 * density);
    }

    public void initScaleRange(int min, int max) {
        this.min = min;
        this.max = max;
        // A new range always starts at min and reports nothing to the listener.
        select(min);
    }

    /** The current (or default) value is kept and clamped into the new range. */
    public void setScaleRange(int min, int max) {
        this.min = min;
        this.max = max;
        select(selected);
    }

    /** Takes the value as is; a later setScaleRange clamps it into the range. */
    public void setScaleDefault(int position) {
        selected = position;
        offset = (selected - min) * scaleWidth;
        invalidate();
    }

    /**
     * Selects min + index (e.g. min 5 and index 30 select 35). Only a real change is reported,
     * with onScaleChanged and onScaleFinished, so LoanFrag rebinds the periods for a typed amount.
     */
    public void setScaleSelectPosition(int index) {
        int previous = selected;
        select(min + index);
        if (selected != previous && scaleChangeListener != null) {
            scaleChangeListener.onScaleChanged(selected);
            scaleChangeListener.onScaleFinished(selected);
        }
    }

    public void setDirection(int direction) {
        this.direction = direction;
        invalidate();
    }

    public void setScaleWidth(int scaleWidth) {
        this.scaleWidth = scaleWidth;
        offset = (selected - min) * scaleWidth;
        invalidate();
    }

    public void setOnScaleChangeListener(OnScaleChangeListener listener) {
        this.scaleChangeListener = listener;
    }

    public void setManualMove(OnManualMoveListener listener) {
        this.manualMoveListener = listener;
    }

    private void select(int value) {
        // Clamps, then places the offset on the tick: with min 5, max 50, value 60 and scaleWidth
        // 10, selected is 50 and offset is 450.
        selected = Math.max(min, Math.min(max, value));
        offset = (selected - min) * scaleWidth;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                dragging = false;
                // Keeps scrolling parents from taking over the horizontal drag until UP or CANCEL
                // hands the touch back.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    // Resets lastX to the current x so that the distance covered while crossing
                    // the slop is not applied as a jump.
                    lastX = event.getX();
                    if (manualMoveListener != null) {
                        manualMoveListener.onManualMove();
                    }
                }
                if (dragging) {
                    // 手指左移，刻度尺左移，数值变大
                    offset = Math.max(0, Math.min((max - min) * scaleWidth, offset + lastX - event.getX()));
                    lastX = event.getX();
                    // Rounds to the nearest tick: an offset of 47 with scaleWidth 10 gives 4.7,
                    // which rounds to 5, so min + 5 is selected; the listener hears only when this
                    // value changes.
                    int value = min + Math.round(offset / scaleWidth);
                    if (value != selected) {
                        selected = value;
                        if (scaleChangeListener != null) {
                            scaleChangeListener.onScaleChanged(selected);
                        }
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (dragging) {
                    dragging = false;
                    // Snaps the ruler so that it rests exactly on the selected tick, however far
                    // between ticks the finger stopped.
                    offset = (selected - min) * scaleWidth;
                    invalidate();
                    if (scaleChangeListener != null) {
                        scaleChangeListener.onScaleFinished(selected);
                    }
                }
                return true;
        }
        // Other actions, such as a second pointer, go to View's default handling.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float centerX = width / 2f;
        boolean fromTop = direction == 1;
        float textHeight = textPaint.getTextSize();
        // Leaves 1.5 text heights of the view for the labels.
        float rulerHeight = height - textHeight * 1.5f;
        // 只画可见范围内的刻度
        int first = Math.max(min, min + (int) ((offset - centerX) / scaleWidth) - 1);
        int last = Math.min(max, min + (int) ((offset + centerX) / scaleWidth) + 1);
        for (int value = first; value <= last; value++) {
            // The selected value lands on centerX; other ticks lie scaleWidth apart on either
            // side.
            float x = centerX + (value - min) * scaleWidth - offset;
            // Lengths depend on the value itself, not on value - min: multiples of 10 are longest,
            // multiples of 5 medium, the rest short.
            float length = rulerHeight * (value % 10 == 0 ? 0.6f : value % 5 == 0 ? 0.45f : 0.3f);
            if (fromTop) {
                canvas.drawLine(x, 0, x, length, tickPaint);
            } else {
                canvas.drawLine(x, height, x, height - length, tickPaint);
            }
            if (value % 10 == 0) {
                // Without a listener the label is the plain number.
                String text = scaleChangeListener != null ? scaleChangeListener.getScaleText(value)
                        : String.valueOf(value);
                canvas.drawText(text, x, fromTop ? length + textHeight * 1.2f : height - length - textHeight * 0.4f,
                        textPaint);
            }
        }
        if (fromTop) {
            // The indicator is drawn after the ticks so it lies on top of them, 0.8 of the ruler
            // height long.
            canvas.drawLine(centerX, 0, centerX, rulerHeight * 0.8f, indicatorPaint);
        } else {
            canvas.drawLine(centerX, height, centerX, height - rulerHeight * 0.8f, indicatorPaint);
        }
    }
}
