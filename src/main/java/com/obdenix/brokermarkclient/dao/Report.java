/*
 * Read-only report entry whose writing time stays text and is not parsed here.
 */
package com.obdenix.brokermarkclient.dao;

/**
 * One new report under an information-center queue.
 */
public class Report {

    private String id;
    private String title;
    private String writeTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getWriteTime() {
        return writeTime;
    }
}
