/*
 * Read-only holder of one watched subject: its ids, name, keyword or stock code, the new-item
 * count, and lists of new notices and reports.
 */
package com.obdenix.brokermarkclient.dao;

import java.util.List;

/**
 * What an information-center queue watches (a stock, a keyword or an analyst) with its new notices and reports.
 */
public class ParamObj {

    private String id;
    private String searchId;
    private String subject;
    private String name;
    private String keyword;
    private String stkcode;
    /**
     * newCount is text, not a number, so callers must parse it before comparing or adding.
     */
    private String newCount;
    private String time;
    /**
     * Nothing here initializes the two lists, so each is null when it was not filled. Check before
     * iterating.
     */
    private List<GgList> ggList;
    private List<Report> reports;

    public String getId() {
        return id;
    }

    public String getSearchId() {
        return searchId;
    }

    public String getSubject() {
        return subject;
    }

    public String getName() {
        return name;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getStkcode() {
        return stkcode;
    }

    public String getNewCount() {
        return newCount;
    }

    public String getTime() {
        return time;
    }

    public List<GgList> getGgList() {
        return ggList;
    }

    public List<Report> getReports() {
        return reports;
    }
}
