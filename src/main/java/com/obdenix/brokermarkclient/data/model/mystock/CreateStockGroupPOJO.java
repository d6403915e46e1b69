/*
 * Response describing one stock group, with its stock count, user id, create and update times, and
 * whether it is the default list.
 */
package com.obdenix.brokermarkclient.data.model.mystock;

import com.obdenix.brokermarkclient.data.model.HttpResult;

public class CreateStockGroupPOJO extends HttpResult {


    public int id;
    public String nameD;
    public int stkcount;
    public int userId;
    public int tdate;
    public String name;
    public long createTime;
    public long updateTime;
    public boolean default_list;
}
