/*
 * Portfolio header with 19 public fields. Unlike AlPortfoliosEntity and the nested
 * CombinationDetailsResult.PortfolioBean, it lacks lastNv, prvNv, dayProfit, lastDetailCount,
 * lastLiqTime and lastPubDate.
 */
package com.obdenix.brokermarkclient.data.model.combination;

public class PortfolioBean {

    public int userid;
    public boolean bpublic;
    public String accessToken;
    public String remark;
    public int customerId;
    public long createTime;
    public String realName;
    public long updatetime;
    public int tableid;
    public String name;
    public int openId;
    public int id;
    public int startdate;
    public int initialMoney;
    public int openLevel;
    public String openName;
    public int readCount;
    public String type;
    public boolean autoliq;
}
