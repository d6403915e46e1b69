/*
 * Links a roadshow to one open by toOpenId, with toOpenName; createTime is a date-time String, not
 * a long.
 */
package com.obdenix.brokermarkclient.data.model.meeting;

public class RoadShowOpenEntity {

    /**
     * id : 23130
     * roadshowId : 5740
     * groupType : 104
     * toOpenId : 121
     * delStatus : 0
     * createTime : 2016-08-18 17:13:35
     * toOpenName : 测试155
     */
    public int id;
    public int roadshowId;
    public int groupType;
    public int toOpenId;
    public int delStatus;
    public String createTime;
    public String toOpenName;
}
