/*
 * Flat portfolio record with 25 public fields. It has the same field names and types as
 * CombinationDetailsResult.PortfolioBean, including the lastNv, prvNv and dayProfit doubles that
 * the package-level PortfolioBean lacks.
 */
package com.obdenix.brokermarkclient.data.model.combination;

public class AlPortfoliosEntity {

    public String accessToken;
    public double prvNv;
    public double dayProfit;
    public boolean autoliq;
    public int customerId;
    public int userid;
    public int lastDetailCount;
    public long updatetime;
    public String type;
    public String remark;
    public int id;
    public int openId;
    public int startdate;
    public int readCount;
    public int lastPubDate;
    public int initialMoney;
    public String openName;
    public String realName;
    public boolean bpublic;
    public int openLevel;
    public double lastNv;
    public int tableid;
    public String name;
    public long createTime;
    public long lastLiqTime;
}
