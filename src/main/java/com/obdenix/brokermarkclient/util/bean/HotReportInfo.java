/*
 * Holds one hot report as plain fields filled through setters and read back unchanged, except the
 * write time, which is stored as a number and turned into a date string only when read. Nothing is
 * checked, so any field may be null or zero until set.
 */
package com.obdenix.brokermarkclient.util.bean;

import com.obdenix.brokermarkclient.tool.Tool;

/**
 * A hot report of the day on HotStocksActivity: title, stars, broker, author, write time and
 * summary.
 */
public class HotReportInfo {

    private String title;
    private String author;
    private String brokerName;
    private String summary;
    private int star;
    /**
     * Kept only as a long; no text form is stored, so setWriteTime alone decides what getWriteTime
     * shows.
     */
    private long writeTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    /**
     * The write time as yyyy-MM-dd.
     */
    public String getWriteTime() {
        // Formatted anew through the shared Tool instance on every call, so a later setWriteTime
        // is reflected at once.
        return Tool.instance().getTimeDate(writeTime);
    }

    public void setWriteTime(long writeTime) {
        this.writeTime = writeTime;
    }
}
