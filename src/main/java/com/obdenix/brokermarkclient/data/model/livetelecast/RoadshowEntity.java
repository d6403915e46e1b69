/*
 * Roadshow record nested in LiveTelecastResult.ObjectBean, holding timing, owner, document and
 * broadcast-state fields.
 */
package com.obdenix.brokermarkclient.data.model.livetelecast;

public class RoadshowEntity {
    public String title;
    public int type;
    /**
     * expireTime, endTime, publishTime, updateTime and startTime are longs, while int fields such
     * as status, onair, openLevel and liveType read 0 when absent.
     */
    public long expireTime;
    public String bceDocTitle;
    public int bceDocPageCount;
    public String bceDocumentId;
    public int userId;
    public long endTime;
    public String description;
    public String concept;
    public int hasResponse;
    public int replyCnt;
    public int ownerOpenLevel;
    public String customerName;
    public long publishTime;
    public String openName;
    public int id;
    public int customerId;
    public int status;
    public long updateTime;
    public String bcePublishStatus;
    public int liveType;
    public int hasNewMsg;
    public int openId;
    public String randomCode;
    public long startTime;
    public int onair;
    public int openLevel;
    public String userName;


}
