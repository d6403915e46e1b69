/*
 * Draws a two-candle KChartsView at 560 × 400 and touches the second candle. It checks the text
 * the chart reports for that day and that lifting the finger reports hidden.
 */
package com.obdenix.brokermarkclientv2.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.obdenix.brokermarkclient.data.model.mystock.OHLCEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KChartsViewTest {

    @Test
    public void touchingACandleReportsTheDayAgainstThePreviousClose() {
        KChartsView chart = new KChartsView(RuntimeEnvironment.getApplication());
        final List<String> shown = new ArrayList<>();
        chart.setTextStringListener(new KChartsView.ClickTextString() {
            public void callBackText(boolean show, String date, String open, int openColor, String high, int highColor,
                                     String low, int lowColor, String close, int closeColor, String upDown, int upDownColor) {
                // Folds each callback into one string and tells up from down only by comparing the
                // colour with Color.RED.
                shown.add(show ? date + " " + open + " " + close + " " + upDown + " " + (upDownColor == Color.RED ? "up" : "down") : "hidden");
            }
        });
        chart.setCallBackText(true);
        // With two candles shown, the plot from 101 to 499 splits into two 199-pixel slots. The
        // second slot spans 300 to 499, so x 400 lands inside it.
        chart.setmShowDataNum(2);
        // The fourth value is the close, as the expected text shows: the second day reports open
        // 10.00 and close 11.00. Its change is (11 - 10) / 10 = 10.00% over the first day's close
        // of 10.
        chart.setOHLCData(Arrays.asList(new OHLCEntity(10, 11, 9, 10, 100, "2017-05-02"),
                new OHLCEntity(10, 12, 10, 11, 100, "2017-05-03")));
        chart.setLowerChartTabTitles(new String[]{"MACD", "KDJ", "RSI"});
        // Measuring, laying out and drawing once give the chart its size before the touch, so x
        // 400 maps onto the plot.
        chart.measure(View.MeasureSpec.makeMeasureSpec(560, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 560, 400);
        chart.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(560, 400, android.graphics.Bitmap.Config.ARGB_8888)));

        // the plot runs from x 101 to 499, so the second of two candles starts at 300
        chart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 50, 0));
        // Lifting the finger produces the second callback, with show false, which is recorded as
        // hidden.
        chart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 400, 50, 0));
        assertEquals("[2017-05-03 10.00 11.00 10.00% up, hidden]", shown.toString());
    }
}
