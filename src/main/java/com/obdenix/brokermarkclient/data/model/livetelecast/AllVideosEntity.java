/*
 * One video entry in HistoryVideoAllList.object; duration, contentsize and contenttime are held as
 * Strings, so any numeric use needs parsing.
 */
package com.obdenix.brokermarkclient.data.model.livetelecast;

public class AllVideosEntity {
    public int docid;
    public String analystname;
    public int analystid;
    public int contenttype;
    public String msgid;
    public int customerid;
    public String cancelstatus;
    public String duration;
    public String contenttime;
    public String streamname;
    public String contentsize;
}
