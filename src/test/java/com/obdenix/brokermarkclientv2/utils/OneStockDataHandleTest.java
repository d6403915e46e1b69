/*
 * Builds RTALLJSON frames from timed price points and checks OneStockDataHandle in two steps.
 * getOneStockAllData turns every entry of the frame's data array into a row map.
 * getOneStockTimesData then turns those rows into chart points, and getLeftTitle later scales
 * them. The point times are set from the day the test runs, so the filtering by trading day and
 * minute is tested against the current date.
 */
package com.obdenix.brokermarkclientv2.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdenix.brokermarkclient.dao.PathDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** The stock detail's time-share series, from the hq websocket's RTALLJSON frame to chart points. */
@RunWith(RobolectricTestRunner.class)
public class OneStockDataHandleTest {

    /**
     * Of the six rows, three become points: yesterday's row, 9:31:10 and 14:59. The rows at 9:29,
     * 9:31:40 and 12:00 are dropped but still serve as the volume base for the point after them.
     */
    @Test
    public void todaysPointsKeepOnePerTradingMinuteAndVolumesBecomeLotsPerPoint() {
        String frame = "{\"command\":\"RTALLJSON\",\"data\":["
                + point(-1, 10, 0, 0, 10.0f, 1000) // yesterday: always kept
                + "," + point(0, 9, 29, 0, 10.1f, 3000) // before the opening
                + "," + point(0, 9, 31, 10, 10.4f, 12345)
                + "," + point(0, 9, 31, 40, 10.5f, 13000) // same minute again
                + "," + point(0, 12, 0, 0, 10.5f, 15000) // lunch break
                + "," + point(0, 14, 59, 0, 10.6f, 22345) + "]}";

        List<Map<String, Object>> rows = OneStockDataHandle.getOneStockAllData(frame);
        ArrayList<PathDao> points = OneStockDataHandle.getOneStockTimesData(rows);

        assertEquals(6, rows.size());
        assertEquals(3, points.size());
        // The first point reports a volume of 0 even though its row holds 1000, since no earlier
        // row precedes it.
        assertEquals(0, points.get(0).getVolume(), 0);
        assertEquals(93, points.get(1).getVolume(), 0); // (12345 - 3000) / 100
        assertEquals(73, points.get(2).getVolume(), 0); // (22345 - 15000) / 100, the lunch row still counts

        String[] left = OneStockDataHandle.getLeftTitle(points);
        // Index 2 holds the lower bound. The range 10.6 - 10.0 = 0.6, and 10% of it is 0.06, so
        // the axis runs from 9.94 up to 10.66.
        assertEquals("9.94", left[2]); // 10.0 - 10% of the 10.0..10.6 range
        // The arithmetic is (10.4 - 9.94) / (10.66 - 9.94) = 0.46 / 0.72 ≈ 0.639.
        assertEquals(0.639f, points.get(1).getPercent(), 0.01f); // 10.4 within 9.94..10.66
        // The change is measured against priceLast: (10.6 - 10.0) / 10.0 = 6%.
        assertEquals(6f, points.get(2).getUpDownPercent(), 0.001f);
    }

    @Test
    public void aPriceThatHasNotMovedIsDrawnAcrossTheMiddle() {
        String frame = "{\"command\":\"RTALLJSON\",\"data\":[" + point(-1, 10, 0, 0, 10.0f, 1000) + "]}";
        ArrayList<PathDao> points = OneStockDataHandle.getOneStockTimesData(OneStockDataHandle.getOneStockAllData(frame));

        // Called only for its effect of setting each point's percent; the returned titles are not
        // checked here.
        OneStockDataHandle.getLeftTitle(points);
        assertEquals(1, points.size());
        // With one price the range is zero, so the point sits at 0.5 instead of being divided by
        // zero.
        assertEquals(0.5f, points.get(0).getPercent(), 0.001f);
    }

    @Test
    public void aFrameOfAnotherCommandOrNoJsonGivesNoRows() {
        // A frame with another command gives an empty list rather than null.
        assertTrue(OneStockDataHandle.getOneStockAllData("{\"command\":\"RTLASTJSON\",\"data\":[]}").isEmpty());
        // Text that is not JSON also gives an empty list instead of an exception.
        assertTrue(OneStockDataHandle.getOneStockAllData("not json").isEmpty());
    }

    /**
     * Builds one data entry for day offset day from today, at an exact hour, minute and second
     * with millis zeroed, so minute boundaries are exact. avgPrice repeats price, and priceLast is
     * fixed at 10.0 as the base for the up/down percent.
     */
    private static String point(int day, int hour, int minute, int second, float price, int volume) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DAY_OF_MONTH, day);
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, second);
        time.set(Calendar.MILLISECOND, 0);
        return "{\"tradeDate\":" + time.getTimeInMillis() + ",\"price\":" + price + ",\"avgPrice\":" + price
                + ",\"priceLast\":10.0,\"volume\":" + volume + "}";
    }
}
