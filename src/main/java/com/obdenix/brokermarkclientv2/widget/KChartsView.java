/*
 * Renders the candles and the chosen indicator in onDraw over the grid drawn by GridChart. Both
 * halves share first() and candleWidth(), so a day sits in the same horizontal slot above and
 * below. indicator computes every line over the whole list, and drawLower plots only the visible
 * tail with its own vertical range. onTouchEvent keeps touchIndex, which onDraw draws as a
 * vertical line and report turns into listener values. The setters only store data and do not call
 * invalidate.
 */
package com.obdenix.brokermarkclientv2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.obdenix.brokermarkclient.data.model.mystock.OHLCEntity;
import com.obdenix.brokermarkclient.widget.GridChart;

import java.util.List;
import java.util.Locale;

/**
 * The daily K-line chart of the stock detail: candles of the last {@link #setmShowDataNum(int)}
 * days above (red when the day closed at or above its open), and below one of the indicators named
 * by {@link #setLowerChartTabTitles(String[])} (MACD 12/26/9, KDJ 9/3/3, RSI 6); a tap on the lower
 * chart shows the next one. Touching the candles marks a day and, with {@link #setCallBackText}
 * on, tells {@link ClickTextString} its prices, coloured against the day before.
 */
public class KChartsView extends GridChart {

    /**
     * show is false, with empty strings and zero colours, when the finger lifts; otherwise each
     * colour is UP, DOWN or gray against the previous close.
     */
    public interface ClickTextString {
        void callBackText(boolean show, String date, String open, int openColor, String high, int highColor, String low,
                          int lowColor, String close, int closeColor, String upDown, int upDownColor);
    }

    private static final int UP = Color.RED;
    private static final int DOWN = Color.rgb(0x2E, 0x9E, 0x4F);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<OHLCEntity> ohlc;
    /**
     * Slots per chart width, not the data count: 20 days with 50 slots fill only the left 40
     * percent.
     */
    private int mShowDataNum = 50;
    private String[] lowerTitles = new String[0];
    private int lowerIndex;
    private ClickTextString listener;
    private boolean callBackText;
    /**
     * -1 means no day is marked; otherwise this is a list index, not a slot index.
     */
    private int touchIndex = -1;

    public KChartsView(Context context) {
        super(context);
    }

    public KChartsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOHLCData(List<OHLCEntity> ohlc) {
        this.ohlc = ohlc;
        // A mark from the old list could point past the end of the new one.
        touchIndex = -1;
    }

    public void setmShowDataNum(int showDataNum) {
        // At least 1, so candleWidth never divides by zero.
        mShowDataNum = Math.max(1, showDataNum);
    }

    public void setLowerChartTabTitles(String[] titles) {
        lowerTitles = titles == null ? new String[0] : titles;
        // Titles other than KDJ and RSI are computed as MACD, because indicator falls through to
        // it.
        lowerIndex = 0;
    }

    public void setTextStringListener(ClickTextString listener) {
        this.listener = listener;
    }

    public void setCallBackText(boolean callBackText) {
        this.callBackText = callBackText;
    }

    private int first() {
        // 120 days with 50 slots start at 70; 30 days start at 0.
        return Math.max(0, ohlc.size() - mShowDataNum);
    }

    private float left() {
        return getMarginLeft() + 1;
    }

    private float candleWidth() {
        return (getWidth() - getMarginRight() - 1 - left()) / mShowDataNum;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (ohlc == null || ohlc.isEmpty()) {
            return;
        }
        float upper = getmUperChartHeight();
        int first = first();
        double max = Double.MIN_VALUE, min = Double.MAX_VALUE;
        for (int i = first; i < ohlc.size(); i++) {
            max = Math.max(max, ohlc.get(i).getHigh());
            min = Math.min(min, ohlc.get(i).getLow());
        }
        float w = candleWidth();
        paint.setTextSize(DEFAULT_AXIS_TITLE_SIZE);
        paint.setColor(Color.GRAY);
        canvas.drawText(String.format(Locale.CHINA, "%.2f", max), 2, DEFAULT_AXIS_TITLE_SIZE, paint);
        canvas.drawText(String.format(Locale.CHINA, "%.2f", min), 2, upper - 4, paint);
        for (int i = first; i < ohlc.size(); i++) {
            OHLCEntity e = ohlc.get(i);
            float x = left() + (i - first) * w;
            paint.setColor(e.getClose() >= e.getOpen() ? UP : DOWN);
            float top = y(Math.max(e.getOpen(), e.getClose()), max, min, 2, upper - 2);
            float bottom = y(Math.min(e.getOpen(), e.getClose()), max, min, 2, upper - 2);
            canvas.drawLine(x + w / 2, y(e.getHigh(), max, min, 2, upper - 2), x + w / 2, y(e.getLow(), max, min, 2, upper - 2), paint);
            // The body spans the middle 80 percent of the slot and is at least 1 px tall, so a day
            // whose open equals its close still shows.
            canvas.drawRect(x + w * 0.1f, top, x + w * 0.9f, Math.max(bottom, top + 1), paint);
        }
        if (lowerTitles.length > 0) {
            // The lower chart starts below the upper one, leaving room for its title text.
            drawLower(canvas, upper + DEFAULT_AXIS_TITLE_SIZE + 4, getHeight() - 2);
        }
        // The marker line is drawn only while the touched day is visible.
        if (touchIndex >= first && touchIndex < ohlc.size()) {
            paint.setColor(Color.LTGRAY);
            float x = left() + (touchIndex - first) * w + w / 2;
            canvas.drawLine(x, 1, x, getHeight() - 1, paint);
        }
    }

    /**
     * Maps a value linearly from [min, max] to [bottom, top]: 15 in 10..20 with top 2 and bottom
     * 102 lands at 52, and a flat range draws in the middle.
     */
    private static float y(double value, double max, double min, float top, float bottom) {
        return max == min ? (top + bottom) / 2 : (float) (bottom - (value - min) / (max - min) * (bottom - top));
    }

    private void drawLower(Canvas canvas, float top, float bottom) {
        String title = lowerTitles[lowerIndex];
        paint.setColor(Color.GRAY);
        canvas.drawText(title, left() + 2, top - 4, paint);
        double[][] lines = indicator(title);
        int first = first();
        // One range over all lines keeps them comparable, for example MACD's bars against DIF and
        // DEA.
        double max = -Double.MAX_VALUE, min = Double.MAX_VALUE;
        for (double[] line : lines) {
            for (int i = first; i < line.length; i++) {
                max = Math.max(max, line[i]);
                min = Math.min(min, line[i]);
            }
        }
        float w = candleWidth();
        int[] colors = {Color.rgb(0xF9, 0xA8, 0x25), Color.rgb(0x1E, 0x88, 0xE5), Color.MAGENTA};
        for (int l = 0; l < lines.length; l++) {
            double[] line = lines[l];
            // The third MACD line is drawn as bars from the zero level, coloured by sign.
            if ("MACD".equals(title) && l == 2) {
                float zero = y(0, max, min, top, bottom);
                for (int i = first; i < line.length; i++) {
                    paint.setColor(line[i] >= 0 ? UP : DOWN);
                    float x = left() + (i - first) * w + w / 2;
                    canvas.drawLine(x, zero, x, y(line[i], max, min, top, bottom), paint);
                }
                continue;
            }
            paint.setColor(colors[l]);
            // Other lines join consecutive slot centres, starting one day in so each segment has a
            // left point.
            for (int i = first + 1; i < line.length; i++) {
                float x0 = left() + (i - 1 - first) * w + w / 2;
                canvas.drawLine(x0, y(line[i - 1], max, min, top, bottom), x0 + w, y(line[i], max, min, top, bottom), paint);
            }
        }
    }

    /** MACD gives DIF, DEA and the bars; KDJ gives K, D and J; RSI gives the 6-day RSI. */
    double[][] indicator(String title) {
        int n = ohlc.size();
        if ("KDJ".equals(title)) {
            double[] k = new double[n], d = new double[n], j = new double[n];
            double pk = 50, pd = 50;
            for (int i = 0; i < n; i++) {
                double high = -Double.MAX_VALUE, low = Double.MAX_VALUE;
                for (int m = Math.max(0, i - 8); m <= i; m++) {
                    high = Math.max(high, ohlc.get(m).getHigh());
                    low = Math.min(low, ohlc.get(m).getLow());
                }
                // RSV places the close in the 9-day high-low range: high 12, low 8 and close 11
                // give 75, so day one has K 58.33, D 52.78 and J 69.44.
                double rsv = high == low ? 50 : (ohlc.get(i).getClose() - low) / (high - low) * 100;
                pk = pk * 2 / 3 + rsv / 3;
                pd = pd * 2 / 3 + pk / 3;
                k[i] = pk;
                d[i] = pd;
                j[i] = 3 * pk - 2 * pd;
            }
            return new double[][]{k, d, j};
        }
        if ("RSI".equals(title)) {
            double[] rsi = new double[n];
            for (int i = 0; i < n; i++) {
                double gain = 0, loss = 0;
                // Sums up to six daily changes, fewer at the start; day 0 has no change and gets
                // 50.
                for (int m = Math.max(1, i - 5); m <= i; m++) {
                    double change = ohlc.get(m).getClose() - ohlc.get(m - 1).getClose();
                    if (change > 0) {
                        gain += change;
                    } else {
                        loss -= change;
                    }
                }
                // Changes +1, -1, +2, 0, +1, -1 give gain 4 and loss 2, so RSI 66.67.
                rsi[i] = gain + loss == 0 ? 50 : gain / (gain + loss) * 100;
            }
            return new double[][]{rsi};
        }
        double[] dif = new double[n], dea = new double[n], bar = new double[n];
        double ema12 = 0, ema26 = 0, d9 = 0;
        for (int i = 0; i < n; i++) {
            double close = ohlc.get(i).getClose();
            // The EMAs use weights 2/13, 2/27 and 2/10 and are seeded with the first close or DIF,
            // so on day 0 DIF, DEA and the bar are all 0.
            ema12 = i == 0 ? close : ema12 * 11 / 13 + close * 2 / 13;
            ema26 = i == 0 ? close : ema26 * 25 / 27 + close * 2 / 27;
            dif[i] = ema12 - ema26;
            d9 = i == 0 ? dif[i] : d9 * 8 / 10 + dif[i] * 2 / 10;
            dea[i] = d9;
            bar[i] = 2 * (dif[i] - dea[i]);
        }
        return new double[][]{dif, dea, bar};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (ohlc == null || ohlc.isEmpty()) {
            return true;
        }
        boolean inUpper = event.getY() < getmUperChartHeight();
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Only a tap released below the candles with no day marked moves to the next
            // indicator, wrapping from the last to the first; a drag that began on the candles and
            // ends below does not switch.
            if (!inUpper && touchIndex < 0 && lowerTitles.length > 0 && action == MotionEvent.ACTION_UP) {
                lowerIndex = (lowerIndex + 1) % lowerTitles.length;
            }
            // Lifting always clears the mark and, with callbacks on, hides the listener's values.
            touchIndex = -1;
            if (callBackText && listener != null) {
                listener.callBackText(false, "", "", 0, "", 0, "", 0, "", 0, "", 0);
            }
            invalidate();
            return true;
        }
        if (inUpper) {
            // An x left of the first slot clamps to the first visible day, and one past the last
            // candle to the last day; with left 11 and slot width 10, x 56 marks first() + 4.
            touchIndex = Math.min(ohlc.size() - 1, first() + (int) Math.max(0, (event.getX() - left()) / candleWidth()));
            if (callBackText && listener != null) {
                report(touchIndex);
            }
            invalidate();
        }
        // Consuming every event keeps the move and up events arriving after the down.
        return true;
    }

    private void report(int index) {
        OHLCEntity e = ohlc.get(index);
        // The first day has no earlier close, so its open stands in; a previous close of 0 gives a
        // change of 0 instead of dividing by zero. A previous close of 10 with close 10.5 gives
        // "5.00%".
        double prevClose = index > 0 ? ohlc.get(index - 1).getClose() : e.getOpen();
        double change = prevClose == 0 ? 0 : (e.getClose() - prevClose) / prevClose * 100;
        listener.callBackText(true, e.getDate(), format(e.getOpen()), color(e.getOpen(), prevClose), format(e.getHigh()),
                color(e.getHigh(), prevClose), format(e.getLow()), color(e.getLow(), prevClose), format(e.getClose()),
                color(e.getClose(), prevClose), String.format(Locale.CHINA, "%.2f%%", change), color(e.getClose(), prevClose));
    }

    private static String format(double v) {
        // Locale.CHINA fixes the decimal point as '.' whatever the device locale.
        return String.format(Locale.CHINA, "%.2f", v);
    }

    private static int color(double value, double prevClose) {
        return value > prevClose ? UP : value < prevClose ? DOWN : Color.GRAY;
    }
}
