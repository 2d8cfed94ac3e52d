/*
 * Draws a horizontal progress bar by filling the left progress/max share of its width with a solid
 * color. setProgress redraws at once, while setMax and setProgressColor take effect on the next
 * draw.
 */
package com.lorrora.android.uitoolkit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class SimpleProgressView extends View {

	private int max = 100;
	private int progress;
	private int progressColor = 0xffff6d00;
	
	public SimpleProgressView(Context context) {
		super(context);
	}

	public SimpleProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SimpleProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		drawProgress(canvas);
		
		super.onDraw(canvas);
	}
	
	public void setProgressColor(int progressColor) {
		this.progressColor = progressColor;
	}
	
	public void setMax(int max) {
		this.max = max;
	}
	
	private void drawProgress(Canvas canvas) {
		canvas.save(Canvas.CLIP_SAVE_FLAG);
		// The math is integer: width 300, progress 40 and max 100 give 300*40/100 = 120 px filled.
		// max must not be 0, because it is the divisor. A progress above max makes the clip extend
		// past the view, so the whole view is filled.
		canvas.clipRect(0, 0, getWidth() * progress / max, getHeight());
		canvas.drawColor(progressColor);
		canvas.restore();
	}
}
