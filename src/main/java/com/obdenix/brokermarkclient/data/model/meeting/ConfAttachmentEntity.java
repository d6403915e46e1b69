package com.obdenix.brokermarkclient.data.model.meeting;

/**
 * 会议邀请函的 Entity
 */

public class ConfAttachmentEntity {
    /**
     * attach_file :
     * attach_type : jpg
     * confId : 112
     * filePath : files/2016/9/26/app-20160926-5.jpg
     * id : 11265
     * totalPage: 10
     * attach_status
     */

    public String attach_file;
    public String attach_type;
    /**
     * confId and id are strings here, while other meeting models keep confId as an int.
     */
    public String confId;
    public String filePath;
    public String id;
    /**
     * A missing totalPage reads as 0 pages.
     */
    public int totalPage;
    public String attach_status;
}
