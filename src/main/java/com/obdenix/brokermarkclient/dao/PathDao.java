/*
 * A mutable data point. Each value is set and read through its own setter and getter, and nothing
 * here computes one field from another. It also serves as the base of BaseDataInfo, so fields
 * added here appear in both.
 */
package com.obdenix.brokermarkclient.dao;

import java.io.Serializable;

/**
 * One point of an index line: its time and date, the value and change of the index and of the Shenzhen and GEM boards beside it.
 */
public class PathDao implements Serializable {

    /**
     * A fixed serialVersionUID lets serialized points read back after recompiling, as long as the
     * field changes stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * time and date are stored apart, and nothing here keeps them in step.
     */
    private long time;
    private String date;
    private float data;
    /**
     * percent is stored as the caller computed it, and nothing here ties it to data.
     */
    private float percent;
    private float dataSz;
    private float percentSz;
    private float dataGem;
    private float percentGem;
    private float avgPrice;
    private float priceLast;
    /**
     * volume is an int, so a count above 2147483647 cannot be held. The caller must fit it into an
     * int before setVolume.
     */
    private int volume;
    private float upDownPercent;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public float getData() {
        return data;
    }

    public void setData(float data) {
        this.data = data;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public float getDataSz() {
        return dataSz;
    }

    public void setDataSz(float dataSz) {
        this.dataSz = dataSz;
    }

    public float getPercentSz() {
        return percentSz;
    }

    public void setPercentSz(float percentSz) {
        this.percentSz = percentSz;
    }

    public float getDataGem() {
        return dataGem;
    }

    public void setDataGem(float dataGem) {
        this.dataGem = dataGem;
    }

    public float getPercentGem() {
        return percentGem;
    }

    public void setPercentGem(float percentGem) {
        this.percentGem = percentGem;
    }

    public float getAvgPrice() {
        return avgPrice;
    }

    public void setAvgPrice(float avgPrice) {
        this.avgPrice = avgPrice;
    }

    public float getPriceLast() {
        return priceLast;
    }

    public void setPriceLast(float priceLast) {
        this.priceLast = priceLast;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public float getUpDownPercent() {
        return upDownPercent;
    }

    public void setUpDownPercent(float upDownPercent) {
        this.upDownPercent = upDownPercent;
    }
}
