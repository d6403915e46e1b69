/*
 * Shows a hue ring around a centre circle filled with the colour being considered, starting with
 * initialColor. Touching or dragging on the ring sets the centre to the colour at that angle.
 * Lifting the finger inside the centre reports that colour to the listener and closes the dialog.
 */
package com.obdenix.brokermarkclient.editImage.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

/**
 * 取色对话框：色环上点选颜色，点中心圆确定
 */
public class ColorPickerDialog extends Dialog {

    public interface OnColorChangedListener {
        void colorChanged(int color);
    }

    private final OnColorChangedListener mListener;
    private final int mInitialColor;

    public ColorPickerDialog(Context context, OnColorChangedListener listener, int initialColor) {
        super(context);
        mListener = listener;
        mInitialColor = initialColor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ColorRingView(getContext(), mInitialColor));
        setTitle("选择颜色");
    }

    /**
     * The list starts and ends on the same colour, so the sweep has no seam where the angle wraps
     * from 1 back to 0.
     */
    private static final int[] COLORS = {0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF,
            0xFF00FF00, 0xFFFFFF00, 0xFFFF0000};

    private class ColorRingView extends View {
        private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint centre = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;

        ColorRingView(Context context, int color) {
            super(context);
            size = (int) (200 * context.getResources().getDisplayMetrics().density);
            // The gradient is centred on (0,0) because onDraw translates the canvas to the view's
            // centre before drawing.
            ring.setShader(new SweepGradient(0, 0, COLORS, null));
            ring.setStyle(Paint.Style.STROKE);
            ring.setStrokeWidth(size / 6f);
            centre.setColor(color);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(size, size);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The radius is inset by half the stroke width, so the ring's outer edge touches the
            // view edge instead of being clipped.
            float r = size / 2f - ring.getStrokeWidth() / 2f;
            canvas.translate(size / 2f, size / 2f);
            canvas.drawCircle(0, 0, r, ring);
            canvas.drawCircle(0, 0, size / 6f, centre);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX() - size / 2f;
            float y = event.getY() - size / 2f;
            boolean inCentre = Math.sqrt(x * x + y * y) <= size / 6f;
            if (event.getAction() == MotionEvent.ACTION_UP && inCentre) {
                mListener.colorChanged(centre.getColor());
                dismiss();
            } else if (!inCentre) {
                // atan2 gives -π..π, measured clockwise on screen from the right, just as
                // SweepGradient runs. Dividing by 2π and adding 1 to negative values maps the
                // angle to 0..1.
                float unit = (float) (Math.atan2(y, x) / (2 * Math.PI));
                centre.setColor(colorAt(unit < 0 ? unit + 1 : unit));
                invalidate();
            }
            return true;
        }

        /** 色环上 0..1 处的颜色 */
        private int colorAt(float unit) {
            // For example, unit 0.25 gives p = 1.5, i = 1 and f = 0.5, so each channel lies
            // halfway from COLORS[1] to COLORS[2]. At unit 1, i is clamped to 5 and f = 1, giving
            // COLORS[6].
            float p = unit * (COLORS.length - 1);
            int i = Math.min((int) p, COLORS.length - 2);
            float f = p - i;
            int c0 = COLORS[i];
            int c1 = COLORS[i + 1];
            return Color.argb(255, mix(Color.red(c0), Color.red(c1), f),
                    mix(Color.green(c0), Color.green(c1), f), mix(Color.blue(c0), Color.blue(c1), f));
        }

        private int mix(int a, int b, float f) {
            return a + Math.round(f * (b - a));
        }
    }
}
