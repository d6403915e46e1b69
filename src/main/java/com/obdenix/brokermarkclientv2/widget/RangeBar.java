/*
 * Lays four evenly spaced stops across the width, 24dp in from each side, and draws a line through
 * them with labels above. The selected stop is larger and coloured. Every touch event picks the
 * stop closest in x and selects it at once, so the bar follows a drag, but the listener hears only
 * when the finger lifts.
 */
package com.obdenix.brokermarkclientv2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The font-size bar: four stops (小, 中, 大, 特大) on a line. A tap or a drag ends on the nearest
 * stop, which is selected and given to {@link OnRangeBarListener#onClick(int)}.
 */
public class RangeBar extends View {

    public interface OnRangeBarListener {
        void onClick(int position);
    }

    private static final String[] LABELS = {"小", "中", "大", "特大"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private OnRangeBarListener listener;
    private int mSelectPosition;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(13 * density);
    }

    public void setOnRangeBarListener(OnRangeBarListener listener) {
        this.listener = listener;
    }

    public void setmSelectPosition(int position) {
        // Any index is clamped into 0..3: -1 becomes 0 and 7 becomes 3.
        mSelectPosition = Math.max(0, Math.min(LABELS.length - 1, position));
        invalidate();
    }

    private float stopX(int i) {
        float margin = 24 * density;
        // At density 1 and width 348: margin 24, span 300, so stop 2 lies at 24 + 200 = 224.
        return margin + (getWidth() - 2 * margin) * i / (LABELS.length - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 56dp of height, which resolveSize limits by the parent's spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize((int) (56 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The line sits at 65% of the height, leaving room above it for the labels.
        float lineY = getHeight() * 0.65f;
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(2 * density);
        canvas.drawLine(stopX(0), lineY, stopX(LABELS.length - 1), lineY, paint);
        for (int i = 0; i < LABELS.length; i++) {
            boolean selected = i == mSelectPosition;
            paint.setColor(selected ? Color.parseColor("#1E88E5") : Color.GRAY);
            canvas.drawText(LABELS[i], stopX(i), lineY - 14 * density, paint);
            canvas.drawCircle(stopX(i), lineY, (selected ? 9 : 4) * density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int nearest = 0;
        for (int i = 1; i < LABELS.length; i++) {
            // The comparison is strictly less-than, so a touch exactly between two stops keeps the
            // left one.
            if (Math.abs(event.getX() - stopX(i)) < Math.abs(event.getX() - stopX(nearest))) {
                nearest = i;
            }
        }
        // Selecting on every event, down and move included, redraws the bar as the finger moves.
        setmSelectPosition(nearest);
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            // Fires only on lift, with the final stop; a cancelled gesture reports nothing.
            listener.onClick(nearest);
        }
        // Returning true keeps the rest of the gesture coming after the down event.
        return true;
    }
}
