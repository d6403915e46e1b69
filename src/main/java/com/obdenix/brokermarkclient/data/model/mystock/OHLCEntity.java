/*
 * Holds one immutable chart candle: the prices, volume and date are fixed by the constructor and
 * only read afterwards.
 */
package com.obdenix.brokermarkclient.data.model.mystock;

/**
 * One candle of a K-line chart: open, high, low and close prices, the volume and its date.
 */
public class OHLCEntity {

    private double open;
    private double high;
    private double low;
    private double close;
    private double volume;
    private String date;

    /**
     * The five doubles are positional, so swapped arguments still compile and give a wrong candle;
     * nothing checks that low ≤ open, close ≤ high.
     */
    public OHLCEntity(double open, double high, double low, double close, double volume, String date) {
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
        this.volume = volume;
        this.date = date;
    }

    public double getOpen() {
        return open;
    }

    public double getHigh() {
        return high;
    }

    public double getLow() {
        return low;
    }

    public double getClose() {
        return close;
    }

    public double getVolume() {
        return volume;
    }

    public String getDate() {
        return date;
    }
}
