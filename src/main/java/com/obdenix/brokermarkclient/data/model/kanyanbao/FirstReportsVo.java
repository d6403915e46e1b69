/*
 * Flat record of one report entry, listed through Pagedresult.reports, with a nested V_ATTACH
 * block that repeats some of the top-level attachment fields.
 */
package com.obdenix.brokermarkclient.data.model.kanyanbao;

public class FirstReportsVo {
    public String ACTIVITYSITES;
    public String ACTIVITYTYPE;
    public int ATTACHID;
    public int ATTACHTYPE;
    public int COMPANYNUMBER;
    public int CONTENTSIZE;
    public String CONTENTTYPE;
    public int CONTENT_LENGTH;
    /**
     * CREATEDATE, DATE1 and ISSUEDATE are longs while DATETYPE is an int; each reads as 0 when
     * absent.
     */
    public long CREATEDATE;
    public long DATE1;
    public int DATETYPE;
    public String FILENAME;
    public long ISSUEDATE;
    public String KEYTYPE;
    public int OBJID;
    public int RECEPTIONNUMBER;
    public int RN2;
    public int RN3;
    public String STKCODE;
    public String TITLE;
    public int TOPICSNUMBER;
    public VATTACHBean V_ATTACH;

    /**
     * Repeats the top-level CONTENTSIZE, CONTENTTYPE, CONTENT_LENGTH, FILENAME and OBJID names;
     * V_ATTACH itself is null until set.
     */
    public static class VATTACHBean {
        public int CONTENTSIZE;
        public String CONTENTTYPE;
        public int CONTENT_LENGTH;
        public String FILENAME;
        public int OBJID;
    }
}
