/*
 * One group linked to a roadshow. Here roadshowId and delStatus are Strings, unlike the int
 * versions in RoadShowOpenEntity, and createTime is a date-time String.
 */
package com.obdenix.brokermarkclient.data.model.meeting;

public class RoadShowGroupEntity {
    /**
     * id : 21749
     * roadshowId : 5740
     * groupId : 8827
     * delStatus : 0
     * createTime : 2016-08-18 17:13:35
     * groupName : 机构类型_其它保险资产管理公司
     * groupType : 104
     */
    public int id;
    public String roadshowId;
    public int groupId;
    public String delStatus;
    public String createTime;
    public int groupType;
    public String groupName;
}
