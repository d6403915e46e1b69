/*
 * Links a roadshow to one user by toUserId, with toUserName, an int delStatus and a date-time
 * String createTime.
 */
package com.obdenix.brokermarkclient.data.model.meeting;

public class RoadShowUserEntity {
    /**
     * id : 37912
     * roadshowId : 5740
     * groupType : 106
     * toUserId : 1915
     * delStatus : 0
     * createTime : 2016-08-18 17:13:35
     * toUserName :
     */
    public int id;
    public int roadshowId;
    public int groupType;
    public int toUserId;
    public int delStatus;
    public String createTime;
    public String toUserName;
}
