/*
 * Links a user to an open, with a manageType. createTime and updateTime are Strings here, while
 * the sample shows numeric values.
 */
package com.obdenix.brokermarkclient.data.model.meeting;

public class UserOpenEntity {

    /**
     * realName :
     * id : 305
     * createTime : 1471845514000
     * updateTime : 1471845514000
     * userId : 698
     * name :
     * manageType : 2
     * openId : 46
     */

    public String realName;
    public int id;
    public String createTime;
    public String updateTime;
    public int userId;
    public String name;
    public int manageType;
    public int openId;
}
