/*
 * Holds five string fields: title, content, timestamp, category and source. Each has a plain
 * getter and setter that does no checking or conversion. Every field is null until its setter
 * runs. The timestamp is kept as text, so anything that compares times must parse it first.
 */
package com.huawei.android.sdk.crowdTest.common.modle;

public class InfoBean {
    private String title;
    private String content;
    private String timestamp;
    private String category;
    private String source;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
