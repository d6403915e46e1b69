/*
 * Holds one subscription entry's settings and counts. id and newCount are Strings while searchId
 * and searchType are ints and lastReportTime is a long, so numeric work on newCount needs parsing
 * first.
 */
package com.obdenix.brokermarkclientv2.presentation.viewmodel;

public class MySubscribeVo {
    public String id;
    public int searchId;
    public String title;
    public String content;
    public String type;
    public boolean isOpen;
    public int searchType;
    public String keyType;
    public boolean isTemplate;
    public String newCount;
    public long lastReportTime;

    /**
     * Parameter order matches field order, so the eleven arguments map one to one onto the fields.
     */
    public MySubscribeVo(String id, int searchId, String title, String content, String type,
                         boolean isOpen, int searchType, String keyType, boolean isTemplate, String newCount, long lastReportTime) {
        this.id = id;
        this.searchId = searchId;
        this.title = title;
        this.content = content;
        this.type = type;
        this.isOpen = isOpen;
        this.searchType = searchType;
        this.keyType = keyType;
        this.isTemplate = isTemplate;
        this.newCount = newCount;
        this.lastReportTime = lastReportTime;
    }
}
