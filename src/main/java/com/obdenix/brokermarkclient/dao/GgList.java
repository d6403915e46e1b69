package com.obdenix.brokermarkclient.dao;

/**
 * One new notice under an information-center queue.
 */
public class GgList {

    private String id;
    private String title;
    private String time;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }
}
