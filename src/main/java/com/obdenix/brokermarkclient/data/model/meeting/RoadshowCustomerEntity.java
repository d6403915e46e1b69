/*
 * Links a roadshow to one customer by toCustomerId. It has the same shape as RoadShowUserEntity
 * and RoadShowOpenEntity; only the target id and name fields differ.
 */
package com.obdenix.brokermarkclient.data.model.meeting;

public class RoadshowCustomerEntity {

    /**
     * id : 41762
     * roadshowId : 5740
     * groupType : 106
     * toCustomerId : 345
     * delStatus : 0
     * createTime : 2016-08-18 17:13:35
     * toCustomerName :
     */

    public int id;
    public int roadshowId;
    public int groupType;
    public int toCustomerId;
    public int delStatus;
    public String createTime;
    public String toCustomerName;
}
