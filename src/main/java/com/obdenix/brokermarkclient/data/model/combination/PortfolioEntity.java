/*
 * Portfolio header with the same 19 field names as the package-level PortfolioBean. It adds a list
 * of current holdings (PortfolioDetailsBean) and a list of table invites (TableInvitesBean). All
 * are public fields with Java defaults, so an absent list stays null.
 */
package com.obdenix.brokermarkclient.data.model.combination;

import java.util.List;

public class PortfolioEntity {

    public String remark;
    public String name;
    public long createTime;
    public int readCount;
    public int startdate;
    public long updatetime;
    public String openName;
    public String accessToken;
    public int customerId;
    public int id;
    public boolean bpublic;
    public String type;
    public int initialMoney;
    public int openLevel;
    public String realName;
    public boolean autoliq;
    public int userid;
    public int tableid;
    /**
     * A String here, while openId is an int in PortfolioBean, AlPortfoliosEntity and
     * TableInvitesBean, so values copied between these types need conversion.
     */
    public String openId;
    /**
     * portfolioId : 0
     * remark : 10:30
     * weight : 10
     * adjustDate : 0
     * stktype : 0
     * stkcode : 000001
     * updatetime : 1473849937000
     * procTdate : 20160916
     * procFlag : 0
     */

    public List<PortfolioDetailsBean> portfolioDetails;
    public List<TableInvitesBean> tableInvites;

    /**
     * One holding line shaped like AdjustStockResult's DetailsBean but without stkname; weight is
     * a double, so fractional weights keep their decimals.
     */
    public static class PortfolioDetailsBean {
        public int portfolioId;
        public String remark;
        public double weight;
        public int adjustDate;
        public int stktype;
        public String stkcode;
        public long updatetime;
        public int procTdate;
        public int procFlag;
    }

    /**
     * One invite row. Its tableId and customerId are ints, like the portfolio's tableid and
     * customerId.
     */
    public static class TableInvitesBean {

        public int tableId;
        public int userId;
        public long createTime;
        public int openId;
        public int groupId;
        public String customerName;
        public int customerId;
    }

}
