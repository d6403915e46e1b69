/*
 * Read-only record of id, docid, title, body and update time, all text. The fixed serialVersionUID
 * keeps serialized notes readable after recompiling.
 */
package com.obdenix.brokermarkclient.dao;

import java.io.Serializable;

/**
 * A note the user wrote on a report.
 */
public class UserNotes implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String docid;
    private String title;
    private String content;
    private String updateTime;

    public String getId() {
        return id;
    }

    public String getDocid() {
        return docid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
