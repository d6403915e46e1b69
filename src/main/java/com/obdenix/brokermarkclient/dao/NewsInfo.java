/*
 * Every field is text, including the read count and creation time, so callers parse numbers and
 * times themselves.
 */
package com.obdenix.brokermarkclient.dao;

/**
 * One news item of a news list answer (the "news" block).
 */
public class NewsInfo {

    private String id;
    private String title;
    private String source;
    private String keyword;
    private String stkcode;
    private String readCount;
    private String createTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getStkcode() {
        return stkcode;
    }

    public String getReadCount() {
        return readCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * url is declared after the getters but is read like the other fields.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
