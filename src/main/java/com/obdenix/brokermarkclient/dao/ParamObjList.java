/*
 * Read-only news entry whose id, title, body and time are all kept as text with no parsing here.
 */
package com.obdenix.brokermarkclient.dao;

/**
 * One news item of an information-center queue.
 */
public class ParamObjList {

    private String id;
    private String title;
    private String content;
    private String time;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
