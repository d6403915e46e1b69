/*
 * setFanClickAbleDatas turns data rows into FanItems laid end to end around the circle, and
 * onSizeChanged sizes the square fanRectF they are drawn in. setToFirst rotates every slice and
 * marks one as selected, which onDraw shifts outward. A tap is mapped back to a slice by its
 * distance from the centre and its angle, and that slice goes to the listener set by
 * setOnFanClick.
 */
package com.obdenix.brokermarkclientv2.widget.sector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obdenix.brokermarkclient.tool.Tool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A pie chart whose slices can be tapped. Each data row gives a slice its name ("name"), its size
 * ("number") and its percent ("percent"); the slice that setToFirst was given is drawn pulled out
 * by the offset ratio of the radius.
 */
public class SectorChartView extends View {
    private final List<FanItem> fans = new ArrayList<>();
    private final RectF fanRectF = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double offset;
    private FanItem selected;
    private OnFanItemClickListener onFanClick;

    public SectorChartView(Context context) {
        this(context, null);
    }

    public SectorChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFanClickAbleDatas(int[] colors, double offset, List<Map<String, Object>> datas) {
        this.offset = offset;
        // The radius depends on offset, so a view that is already laid out has its rectangle
        // recomputed with the new value.
        if (getWidth() > 0 && getHeight() > 0) {
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
        fans.clear();
        selected = null;
        float total = 0;
        for (Map<String, Object> map : datas) {
            total += number(map.get("number"));
        }
        float start = 0;
        for (int i = 0; i < datas.size(); i++) {
            Map<String, Object> map = datas.get(i);
            // Sweeps are shares of the summed numbers: numbers 1 and 3 give 90 and 270 degrees,
            // starting at 0 and 90. If the total is not positive, every slice gets an equal share.
            float sweep = total > 0 ? 360f * number(map.get("number")) / total : 360f / datas.size();
            fans.add(new FanItem(Tool.instance().getString(map.get("name")), number(map.get("percent")),
                    colors[i % colors.length], start, sweep));
            start += sweep;
        }
        invalidate();
    }

    /**
     * Missing or unparsable values count as zero; null becomes the text null, which fails to
     * parse.
     */
    private static float number(Object value) {
        try {
            return Float.parseFloat(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setOnFanClick(OnFanItemClickListener onFanClick) {
        this.onFanClick = onFanClick;
    }

    public RectF getFanRectF() {
        return fanRectF;
    }

    /**
     * Turns the pie so that the slice's middle lies at 90 degrees (straight down) and pulls it out.
     */
    public void setToFirst(FanItem fanItem) {
        // For example, a slice from 0 sweeping 90 has its middle at 45, so every slice turns by 45
        // and a slice starting at 90 moves to 135.
        float turn = 90 - (fanItem.getStartAngle() + fanItem.getAngle() / 2);
        for (FanItem fan : fans) {
            // Adding 360 before the second modulo maps negative results into 0-360: -30 becomes
            // 330.
            fan.setStartAngle(((fan.getStartAngle() + turn) % 360 + 360) % 360);
        }
        selected = fanItem;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The circle is shrunk so the pulled-out slice still fits: a 400 by 300 view with offset
        // 0.1 gives 150 / 1.1 - 4, about 132.
        float radius = (float) (Math.min(w, h) / 2f / (1 + offset)) - 4;
        fanRectF.set(w / 2f - radius, h / 2f - radius, w / 2f + radius, h / 2f + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The pull distance is offset times the radius, applied along the selected slice's middle
        // angle.
        float pull = (float) (fanRectF.width() / 2 * offset);
        for (FanItem fan : fans) {
            paint.setColor(fan.getColor());
            canvas.save();
            if (fan == selected) {
                double middle = Math.toRadians(fan.getStartAngle() + fan.getAngle() / 2);
                canvas.translate((float) Math.cos(middle) * pull, (float) Math.sin(middle) * pull);
            }
            canvas.drawArc(fanRectF, fan.getStartAngle(), fan.getAngle(), true, paint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && onFanClick != null) {
            float dx = event.getX() - fanRectF.centerX();
            float dy = event.getY() - fanRectF.centerY();
            if (Math.hypot(dx, dy) <= fanRectF.width() / 2) {
                // With y growing downward, atan2 gives angles clockwise from three o'clock, as
                // drawArc uses them, normalised here to 0-360.
                float touched = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
                for (FanItem fan : fans) {
                    // The difference modulo 360 handles slices that wrap past 0: a slice from 330
                    // sweeping 60 holds a touch at 10, since (10 - 330 + 360) % 360 is 40.
                    if ((touched - fan.getStartAngle() + 360) % 360 < fan.getAngle()) {
                        onFanClick.onFanClick(fan);
                        break;
                    }
                }
            }
        }
        // Consuming every event, the down included, is what lets the view receive the later up.
        return true;
    }
}
