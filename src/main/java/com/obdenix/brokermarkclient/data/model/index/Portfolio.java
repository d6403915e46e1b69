/*
 * Describes one portfolio; createTime, updatetime and lastLiqTime are long, while startdate and
 * lastPubDate are int.
 */
package com.obdenix.brokermarkclient.data.model.index;

public class Portfolio {

    public int id;
    /**
     * initialMoney is an int, so amounts above 2147483647 overflow; lastNv, prvNv and dayProfit
     * are double.
     */
    public int initialMoney;
    public double lastNv;
    public int startdate;
    public String type;
    public boolean autoliq;
    public int tableid;
    public int userid;
    public boolean bpublic;
    public String accessToken;
    public int lastDetailCount;
    public String name;
    public String realName;
    public double dayProfit;
    public double prvNv;
    public String custClass;
    public long lastLiqTime;
    public int lastPubDate;
    public long createTime;
    public long updatetime;
    public int customerId;
}
