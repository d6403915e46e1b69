/*
 * Previews the brush as a filled dot in the view's centre, with a diameter of paintSize and the
 * paint's colour. The dot is redrawn on every change.
 */
package com.obdenix.brokermarkclient.editImage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 画笔预览：在中心画出当前粗细、颜色的圆点
 */
public class PenSizeView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int paintSize = 10;

    public PenSizeView(Context context) {
        this(context, null);
    }

    public PenSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLUE);
    }

    public void setPaintSize(int size) {
        paintSize = size;
        invalidate();
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is half the size, so the dot is as wide as BrushView's stroke of that width.
        // Math.max shows sizes below 1 as a 1-pixel dot.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.max(1, paintSize) / 2f, paint);
    }
}
