/*
 * Plain holder with public fields; createTime and updateTime stay Strings rather than parsed
 * dates.
 */
package com.obdenix.brokermarkclient.data.model.demand;

public class UserOpen {

    public int id;
    public int userId;
    public int openId;
    public String name;
    public int manageType;
    public String createTime;
    public String updateTime;
    public String realName;
}
