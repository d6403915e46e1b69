/*
 * One subscription record on top of HttpResult, with ids, push settings, search details and
 * counters.
 */
package com.obdenix.brokermarkclient.data.model.home;

import com.obdenix.brokermarkclient.data.model.HttpResult;

public class Subscribes extends HttpResult {
    public int id;
    public int userId;
    public String keytype;
    public String pushMethod;
    public String lastSearchTime;
    public String lastStatTime;
    public String email;
    public boolean emailConfirmed;
    public String createTime;
    public String realName;
    public int searchType;
    public int searchId;
    public String searchName;
    public String updateTime;
    /**
     * newCount is an Integer that defaults to null, while newCount2 is an int that defaults to 0,
     * so only newCount can tell unset apart from zero.
     */
    public Integer newCount;
    public int newCount2;
    public int sorted;
    public String searchSaveTime;
    public boolean pushed;
}
