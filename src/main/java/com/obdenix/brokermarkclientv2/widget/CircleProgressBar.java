/*
 * Draws a grey ring with a white arc for the share done. setMaxProgress and setProgress store the
 * value and call invalidate, and onDraw derives every size from the view's current width and
 * height.
 */
package com.obdenix.brokermarkclientv2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形下载进度：圆环上从顶部顺时针画出 progress / maxProgress 的弧
 */
public class CircleProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int maxProgress = 100;
    private int progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Stroke and radius scale with the shorter side: a 120x120 view gets a 10 px stroke and
        // radius 50, so the ring's outer edge at 55 stays inside the 60 px half width.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.GRAY);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.WHITE);
        // Progress over the maximum is clamped to a full circle, and a maximum of 0 draws no arc;
        // 30 of 100 sweeps 108 degrees clockwise from the top (-90).
        float sweep = maxProgress > 0 ? 360f * Math.min(progress, maxProgress) / maxProgress : 0;
        canvas.drawArc(oval, -90, sweep, false, paint);
    }
}
