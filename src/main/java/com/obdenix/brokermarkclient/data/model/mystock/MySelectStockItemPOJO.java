/*
 * Holds one stock list's header: id, owner userId, name, stkcount and a default_list flag.
 * createTime and updateTime are longs because the sample's thirteen-digit values exceed the int
 * limit of 2147483647.
 */
package com.obdenix.brokermarkclient.data.model.mystock;

import java.io.Serializable;

public class MySelectStockItemPOJO implements Serializable {
    /**
     * createTime : 1450692622422
     * id : 57473883
     * tdate : 20150123
     * name : currentUser
     * updateTime : 1450692622000
     * userId : 39496256
     * stkcount : 1
     * default_list : true
     */

    private static final long serialVersionUID = 5847545174534373238L;
    public long createTime;
    public int id;
    public int tdate;
    public String name;
    public long updateTime;
    public int userId;
    public int stkcount;
    public boolean default_list;
    public String nameD;
}
