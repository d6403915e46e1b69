/*
 * One application against a news item, pairing the applicant's message with the approval status,
 * message and time.
 */
package com.obdenix.brokermarkclient.data.model.meeting;

public class NewsApplies {
    public String title;
    public long createTime;
    public int userId;
    public long approveTime;
    public String realName;
    public String applyMessage;
    public int status;
    public String approveMessage;
    public int newsId;
    public int cjType;
}
