/*
 * Replaces the library refresh drawable with one stroked arc in the primary colour, whose start
 * angle follows the drawable's level. Each level change triggers a redraw, so the arc turns as the
 * level moves.
 */
package com.dorsatro.android.app.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;

import com.baoyz.widget.PullRefreshLayout;
import com.dorsatro.android.app.R;

/**
 * 旧版列表页的下拉刷新图标：主题色的一段圆弧，随 level 转动
 */
public class RefreshDrawable extends com.baoyz.widget.RefreshDrawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RefreshDrawable(Context context, PullRefreshLayout layout) {
        super(context, layout);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        paint.setColor(context.getResources().getColor(R.color.colorPrimary));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The radius keeps one stroke width clear so the stroke is not cut at the bounds; for
        // example, 60 px bounds at density 3 give 30 - 9 = 21 px.
        float r = Math.min(b.width(), b.height()) / 2f - paint.getStrokeWidth();
        canvas.drawArc(b.centerX() - r, b.centerY() - r, b.centerX() + r, b.centerY() + r,
                getLevel() * 360f / 10000, 270, false, paint);
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        // Returning true reports that the drawable's appearance changed.
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
