/*
 * Draws a circular amount gauge: a filled disc, a fixed background track, a gradient progress arc
 * with a white dot at its tip, and centred amount, title and total labels. Callers set a target
 * with setProgress and setMaxValue, and onDraw then eases the drawn value toward that target in
 * steps of 0.01 along an accelerate-decelerate curve, re-invalidating itself until the two match.
 * When animation is on, a Runnable on a static main-thread Handler turns the arc's start by 2
 * degrees every 12 ms until the target reaches the max, then calls the completion listener. All
 * geometry comes from onLayout, so drawing before a layout pass uses zero sizes.
 */
package com.dorsatro.android.app.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.util.AppUtils;

public class CircleProgressBar extends View {

    /**
     * Static and bound to the main looper, so the animator always runs on the UI thread; a pending
     * post holds the animator and through it the view until removed, which onDetachedFromWindow
     * does.
     */
    private static Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Denominator for the arc sweep and the upper clamp in setProgress; also printed, truncated to
     * int, as the total label. Zero makes drawProgress draw a full sweep.
     */
    private float maxValue = 100;

    private int fillColor = Color.parseColor("#ffeeeaff");
    private int trackColor = Color.parseColor("#7df5f5f5");
    private int progressColor = Color.parseColor("#0dfb7d");
    private int titleColor = Color.WHITE;
    private int[] colorScheme;
    /**
     * In pixels; it sets the stroke of the track and arc, the inset of both rects from the edge,
     * and the radius of the tip dot.
     */
    private int strokeWidth = 8;
    /**
     * Canvas angles start at three o'clock and grow clockwise, so -90 starts the arc at twelve
     * o'clock.
     */
    private int startAngle = -90;
    private int sweepAngle = 360;
    private int labelColor = Color.WHITE;
    private boolean needAnim = true;
    private boolean showText = true;
    private boolean clockwise = false;
    /**
     * Smaller of width and height, set in onLayout; labels and gradient are placed from it, so on
     * a non-square view the gauge sits in the top-left square.
     */
    private int diameter;
    private String unit = "";

    private Paint fillPaint;
    private Paint trackPaint;
    private Paint valuePaint;
    private Paint gradientPaint;
    private Paint titlePaint;
    private Paint amountPaint;
    private Paint dividerPaint;

    private RectF trackRect;
    private RectF progressRect;
    private RectF circleBounds;

    private ProgressAnimator animator;
    private OnLoadingCompleteListener loadingListener;

    private Context context;

    /**
     * Extra start rotation added by ProgressAnimator; only the progress arc uses it, the track
     * does not.
     */
    private int angleOffset = 0;
    /**
     * Target value, already clamped to maxValue by setProgress.
     */
    private float currentProgress = 0;
    /**
     * Value actually drawn; onDraw moves it toward currentProgress one frame at a time.
     */
    private float displayProgress = 0;

    /**
     * Easing input in 0..1, advanced 0.01 per getIncrement call and reset only in setProgress.
     */
    float interpolationStep = 0;
    Interpolator interpolator = new AccelerateDecelerateInterpolator();
    Shader shader = null;
    /**
     * Reconfigured on every drawProgress call because drawing the tip dot leaves it white and in
     * fill style.
     */
    Paint progressPaint;

    /**
     * Rebuilds the track and gradient paints and recomputes the rects and gradient for the current
     * bounds, so the new width reaches the strokes; the animator is kept.
     */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        initTrackPaint();
        initProgressPaint();
        // Passing changed=true forces the geometry branch even though the bounds did not move.
        onLayout(true, getLeft(), getTop(), getRight(), getBottom());
    }

    public CircleProgressBar(Context context) {
        super(context);
        this.progressPaint = new Paint();
        this.context = context;
        initAll();
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.progressPaint = new Paint();
        this.context = context;
        // Attributes are read before initAll so the paints and the animator are built from the
        // styled values rather than the field defaults.
        readAttributes(attrs);
        initAll();
    }

    /**
     * Missing attributes keep the field defaults. Animation survives only for full-circle sweeps:
     * 270 turns needAnim off, while 360 or -360 keeps the configured flag.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        fillColor = attributes.getColor(R.styleable.CircleProgressBar_cpb_a_fillColor, fillColor);
        progressColor = attributes.getColor(R.styleable.CircleProgressBar_cpb_b_progressColor, progressColor);
        trackColor = attributes.getColor(R.styleable.CircleProgressBar_cpb_c_trackColor, trackColor);
        labelColor = attributes.getColor(R.styleable.CircleProgressBar_cpb_d_labelColor, labelColor);
        strokeWidth = attributes.getDimensionPixelOffset(R.styleable.CircleProgressBar_cpb_e_strokeWidth, strokeWidth);
        startAngle = attributes.getInt(R.styleable.CircleProgressBar_cpb_f_startAngle, startAngle);
        sweepAngle = attributes.getInt(R.styleable.CircleProgressBar_cpb_j_sweepAngle, sweepAngle);
        showText = attributes.getBoolean(R.styleable.CircleProgressBar_cpb_h_showText, showText);
        clockwise = attributes.getBoolean(R.styleable.CircleProgressBar_cpb_i_clockwise, clockwise);
        needAnim = attributes.getBoolean(R.styleable.CircleProgressBar_cpb_g_needAnim, needAnim);
        unit = attributes.getString(R.styleable.CircleProgressBar_cpb_k_unit);
        // A missing unit attribute yields null, normalised to an empty suffix.
        unit = unit == null ? "" : unit;
        // 需要动画之前，需判断sweepAngle
        // 取模运算参数正负数不影响结果
        needAnim = (sweepAngle % 360 == 0) && needAnim;
        attributes.recycle();
    }

    private void initAll() {
        initFillPaint();
        initTrackPaint();
        initProgressPaint();
        initTextPaints();
        initRects();
        // Runs last because it depends on needAnim; without animation the animator stays null and
        // restartAnimator posts nothing.
        initAnimator();
    }

    private void initFillPaint() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);
    }

    private void initTrackPaint() {
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(trackColor);
    }

    private void initProgressPaint() {
        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        gradientPaint.setDither(true);
        gradientPaint.setStyle(Paint.Style.STROKE);
        gradientPaint.setStrokeCap(Paint.Cap.ROUND);
        gradientPaint.setStrokeWidth(strokeWidth);
    }

    private void initTextPaints() {
        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(labelColor);

        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setColor(titleColor);
        titlePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getContext().getResources().getDisplayMetrics()));

        amountPaint = new Paint();
        amountPaint.setAntiAlias(true);
        amountPaint.setColor(Color.parseColor("#afe2ff"));
        amountPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getContext().getResources().getDisplayMetrics()));

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setColor(Color.parseColor("#66c8ff"));
        dividerPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getContext().getResources().getDisplayMetrics()));
    }

    private void initRects() {
        trackRect = new RectF();
        progressRect = new RectF();
        circleBounds = new RectF();
    }

    private void initAnimator() {
        if (needAnim) {
            animator = new ProgressAnimator();
        }
    }

    private void updateGradient() {
        Shader shader = null;
        if (colorScheme != null && colorScheme.length != 0) {
            // The gradient runs diagonally from the view origin to just inside the far corner,
            // e.g. diameter 200 and stroke 8 give size 196. With no color scheme the paints keep
            // their current shader.
            float size = diameter - strokeWidth / 2;
            shader = new LinearGradient(0, 0, size, size, colorScheme, null, Shader.TileMode.CLAMP);
        }
        if (shader != null) {
            setShader(shader);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each measure pass cancels and reposts the animator, so rotation and the completion check
        // restart whenever the view is re-measured.
        restartAnimator();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // Example: a 300x200 view gives diameter 200; with stroke 8 both arc rects span
            // 8..192, a radius of 92.
            diameter = Math.min(getWidth(), getHeight());

            int offset = strokeWidth;
            int size = diameter - strokeWidth;

            trackRect.set(offset, offset, size, size);
            progressRect.set(offset, offset, size, size);
            circleBounds.set(strokeWidth / 2, strokeWidth / 2, diameter - strokeWidth / 2, diameter - strokeWidth / 2);
            updateGradient();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawTrack(canvas);
        drawProgress(canvas);
        drawLabels(canvas);
        // Example: target 50 with interpolationStep reaching 0.5 gives interpolation 0.5 and a
        // drawn value of 25; at step 1 it reaches 50 and redrawing stops.
        if (displayProgress < currentProgress) {
            displayProgress = currentProgress * getIncrement();
            if (displayProgress > currentProgress) {
                displayProgress = currentProgress;
            }
            invalidate();
        } else if (displayProgress > currentProgress) {
            displayProgress = currentProgress;
            invalidate();
        }
    }

    private float getIncrement() {
        // The step grows by 0.01 per call until it reaches 1, then stays at the curve's end value
        // 1, so at most about a hundred frames pass before the target is shown.
        return interpolator.getInterpolation(interpolationStep < 1 ? (interpolationStep += 0.01) : 1);
    }

    private void drawBackground(Canvas canvas) {
        // The disc uses progressRect's radius, so it ends at the middle of the stroke.
        canvas.drawCircle(progressRect.centerX(), progressRect.centerY(), progressRect.height() / 2, fillPaint);
    }

    private void drawLabels(Canvas canvas) {
        String text = AppUtils.formatMoney(displayProgress) + unit;
        // Zero is written as a literal 0.00 instead of going through AppUtils.formatMoney.
        if (displayProgress == 0) {
            text = "0.00" + unit;
        }
        // The amount text scales with the ring: diameter 200 and stroke 8 give (200 - 16) / 4.4 =
        // 41 px after truncation.
        int textSize = (int) ((diameter - strokeWidth * 2) / 4.4);
        valuePaint.setTextSize(textSize);
        Paint.FontMetrics fm = valuePaint.getFontMetrics();
        float textHeight = (float) Math.ceil(fm.descent - fm.top);
        float textWidth = valuePaint.measureText(text);
        float x = (diameter - textWidth) / 2;
        // Baseline sits 0.7 text sizes below the top of a text box centred vertically in the
        // square.
        float y = (float) ((diameter - textHeight) / 2 + textSize * 0.7);
        canvas.drawText(text, x, y, valuePaint);
        if (showText) {
            int textSize2 = (int) titlePaint.getTextSize();
            Paint.FontMetrics fm2 = titlePaint.getFontMetrics();
            float textHeight2 = (float) Math.ceil(fm2.descent - fm2.top);
            String str2 = "可用额度(元)";
            float textWidth2 = titlePaint.measureText(str2);
            x = (diameter - textWidth2) / 2;
            // The title is placed above the amount baseline by one title line height plus 1.8
            // title sizes.
            float titleY = y - textHeight2 - textSize2 * 1.8f;
            canvas.drawText(str2, x, titleY, titlePaint);

            // Integer division before the cast, then the line runs from diameter/3 to twice that,
            // the middle third of the width.
            float divideLineX = (float) (diameter / 3);
            float divideLineY = y + 1 * textHeight2;
            canvas.drawLine(divideLineX, divideLineY, divideLineX + divideLineX, divideLineY + AppUtils.dpToPx(1.5f), dividerPaint);
            String str3 = "总额度：" + (int) maxValue + "元";
            // Measured with titlePaint but drawn with amountPaint; both are set to 15sp in
            // initTextPaints.
            float textWidth3 = titlePaint.measureText(str3);
            x = (diameter - textWidth3) / 2;
            y = y + 2.5f * textHeight2;
            canvas.drawText(str3, x, y, amountPaint);

        }
    }

    private void drawProgress(Canvas canvas) {
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(progressColor);
        // A vertical gradient from white at the top of the ring to light blue at the bottom,
        // rebuilt on every frame.
        int[] mColors = new int[]{Color.WHITE, 0xFFC2E7FF,};

        LinearGradient lg2 = new LinearGradient(progressRect.left,progressRect.top,progressRect.left,progressRect.bottom,mColors,
                null, Shader.TileMode.CLAMP);
        progressPaint.setShader(lg2);

        float sweepAngle1 = (angleOffset + startAngle);
        float sweepAngle2;
        // With a zero max the arc is drawn full; otherwise the drawn share of the sweep, e.g. 25
        // of 100 over 360 degrees gives 90.
        if (maxValue == 0) {
            sweepAngle2 = this.sweepAngle;
        } else {
            sweepAngle2 = (displayProgress / maxValue) * this.sweepAngle;
        }
        canvas.drawArc(progressRect, sweepAngle1, sweepAngle2, false, progressPaint);

        // 进度末端的圆点
        float angle = sweepAngle1 + sweepAngle2;
        float x = progressRect.centerX();
        // Degrees are converted to radians; Canvas angles and cos/sin with a downward y axis
        // agree, so the dot lands on the arc's end.
        float x1 = (float) (x + progressRect.width() / 2 * Math.cos(angle * Math.PI / 180.0));
        float y = progressRect.centerY();
        float y1 = (float) (y + progressRect.height() / 2 * Math.sin(angle * Math.PI / 180.0));
        progressPaint.setColor(Color.WHITE);
        progressPaint.setStyle(Paint.Style.FILL);
        // Radius equals strokeWidth, so the dot is twice as wide as the arc stroke.
        canvas.drawCircle(x1,y1,1f*strokeWidth,progressPaint);
    }

    private void drawTrack(Canvas canvas) {
        // Uses startAngle without angleOffset, so the track stays still while the progress arc
        // rotates.
        canvas.drawArc(trackRect, startAngle, this.sweepAngle, false, trackPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // Stops reposting so the static handler releases the animator and this view.
            uiHandler.removeCallbacks(animator);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("instance_state", super.onSaveInstanceState());
        bundle.putFloat("state_current_progress", currentProgress);
        // displayProgress is not stored, so after a restore onDraw eases up again from zero to the
        // saved target.
        bundle.putInt("state_angle_step", angleOffset);
        bundle.putBoolean("state_need_show_text", showText);
        bundle.putBoolean("state_need_anim", needAnim);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            currentProgress = bundle.getFloat("state_current_progress");
            angleOffset = bundle.getInt("state_angle_step");
            needAnim = bundle.getBoolean("state_need_anim");
            showText = bundle.getBoolean("state_need_show_text");
            Parcelable p = bundle.getParcelable("instance_state");
            super.onRestoreInstanceState(p);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * Relies on the animator having been created at construction when needAnim was true.
     */
    private void restartAnimator() {
        if (animator != null) {
            uiHandler.removeCallbacks(animator);
        }
        if (needAnim) {
            uiHandler.post(animator);
        }
    }

    private void setShader(Shader shader) {
        gradientPaint.setShader(shader);
        // The label shares the gradient only when it is drawn in the progress color and the text
        // is shown.
        if (labelColor == progressColor && showText) {
            valuePaint.setShader(shader);
        }
    }

    /**
     * Ticks every 12 ms and adds 2 degrees per tick, about 167 degrees per second, while the
     * target is below the max.
     */
    private class ProgressAnimator implements Runnable {

        @Override
        public void run() {
            // When progress reaches the max it is clamped to it, the reposting stops, and the
            // listener fires once per run that reaches the max.
            if (currentProgress >= maxValue) {
                currentProgress = maxValue;
                advanceAngle();
                uiHandler.removeCallbacks(this);
                if (loadingListener != null) {
                    loadingListener.onComplete(CircleProgressBar.this);
                }
            } else {
                advanceAngle();
                uiHandler.postDelayed(this, 12);
            }
        }

        private void advanceAngle() {
            angleOffset = angleOffset + 2;
            invalidate();
        }
    }

    /**
     * Callable from any thread: invalidate on the main thread, postInvalidate elsewhere.
     */
    public void refresh() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    public void setProgress(float progress) {
        float step = 0;
        // Easing restarts from the previous target rather than from what was last drawn.
        displayProgress = currentProgress;
        // Progress above the max is clamped to it; with max 100.5, 120 becomes 100.5.
        currentProgress = progress > maxValue ? maxValue : progress;
        // Example: previous 40, new 80; the loop advances the step until 80 × interpolation
        // reaches 40, near step 0.5, so drawing resumes at about 40 instead of 0. The loop ends
        // because the curve reaches 1 and the new target exceeds the old.
        if (displayProgress > 0 && displayProgress < currentProgress) {
            // 从上次显示的进度处继续递增
            interpolationStep = 0;
            while (step < displayProgress) {
                step = currentProgress * getIncrement();
            }
            displayProgress = step;
        }
        // With animation on, redraws come from the animator's invalidate calls instead.
        if (!needAnim) {
            refresh();
        }
    }

    /**
     * An existing currentProgress above a lowered max is not re-clamped here.
     */
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        if (!needAnim) {
            refresh();
        }
    }

    public void setColorScheme(int... colors) {
        // Read only by updateGradient, so new colors take effect on the next layout with changed
        // bounds.
        this.colorScheme = colors;
    }

    /**
     * Called on the main thread by the animator whenever a run finds the target at or above the
     * max.
     */
    public void setLoadingCallBack(OnLoadingCompleteListener listener) {
        this.loadingListener = listener;
    }

    public interface OnLoadingCompleteListener {
        void onComplete(View view);
    }
}
