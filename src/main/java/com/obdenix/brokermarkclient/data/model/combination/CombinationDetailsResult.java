/*
 * Response for a portfolio detail view. It combines a nested PortfolioBean header, an
 * IndexCodeBean of index codes and a BalanceresultBean holding summary counts and the per-day
 * BalancesBean rows. The nested beans are static, so they can be created without an outer
 * instance.
 */
package com.obdenix.brokermarkclient.data.model.combination;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.util.List;

public class CombinationDetailsResult extends HttpResult {

    /**
     * Inside this class the name PortfolioBean resolves to the nested class below, not to the
     * package-level combination.PortfolioBean. The nested class also carries lastNv, prvNv and
     * dayProfit.
     */
    public PortfolioBean portfolio;
    public IndexCodeBean indexCode;
    public BalanceresultBean balanceresult;

    public static class PortfolioBean {

        public int userid;
        public boolean bpublic;
        public String accessToken;
        public String remark;
        public int customerId;
        public long createTime;
        public double lastNv;
        public String realName;
        public long updatetime;
        public int tableid;
        public String name;
        public double prvNv;
        public int openId;
        public int startdate;
        public double dayProfit;
        public int id;
        public int lastDetailCount;
        public boolean autoliq;
        public int openLevel;
        public long lastLiqTime;
        public int lastPubDate;
        public String openName;
        public int initialMoney;
        public int readCount;
        public String type;
    }

    /**
     * Each field is named by a prefixed index code, and its sample value is the same digits
     * without the sh or sz prefix.
     */
    public static class IndexCodeBean {
        /**
         * sh000001 : 000001
         * sz399106 : 399106
         * sz399001 : 399001
         * sz399006 : 399006
         * sh000300 : 000300
         * sz399005 : 399005
         */

        public String sh000001;
        public String sz399106;
        public String sz399001;
        public String sz399006;
        public String sh000300;
        public String sz399005;
    }

    /**
     * fail_rate and fail_count are primitives, so they cannot hold the null shown for them in the
     * sample; code cannot tell such a null apart from a number.
     */
    public static class BalanceresultBean {
        /**
         * fail_rate : null
         * total_count : 13
         * fail_count : null
         * pass_count : 13
         * pass_rate : 100.0
         * start : 0
         * balances : [{"PORTFOLIO_ID":269,"NETVALUE":2.023,"TDATE":20160512,"ADJUST_PROFIT":102.3,"PROFIT":102.3,"TOTAL_CAPITAL":202300,"HOLD_PERC":1,"INDEX_PROFIT":-2.76,"MARKET_VALUE":202200,"INDEX_TOTAL_PROFIT":-2.76,"AVAILABLE_MONEY":100,"BALANCE_PROFIT":102.3,"MARGIN_PROFIT":99.54,"TOTAL_MARGIN_PROFIT":96.78,"INDEX_PRICE":3318.73},{"PORTFOLIO_ID":269,"NETVALUE":2.055,"TDATE":20160513,"ADJUST_PROFIT":134.5,"PROFIT":134.5,"TOTAL_CAPITAL":205500,"HOLD_PERC":1,"INDEX_PROFIT":-3.08,"MARKET_VALUE":205400,"INDEX_TOTAL_PROFIT":-5.84,"AVAILABLE_MONEY":100,"BALANCE_PROFIT":134.5,"MARGIN_PROFIT":131.42,"TOTAL_MARGIN_PROFIT":128.34,"INDEX_PRICE":3308.98},{"PORTFOLIO_ID":269,"NETVALUE":2.034,"TDATE":20160516,"ADJUST_PROFIT":113.4,"PROFIT":113.4,"TOTAL_CAPITAL":203400,"HOLD_PERC":1,"INDEX_PROFIT":-6.2,"MARKET_VALUE":203300,"INDEX_TOTAL_PROFIT":-12.04,"AVAILABLE_MONEY":100,"BALANCE_PROFIT":113.4,"MARGIN_PROFIT":107.2,"TOTAL_MARGIN_PROFIT":101,"INDEX_PRICE":3292.72}]
         */

        public double fail_rate;
        public int total_count;
        public int fail_count;
        public int pass_count;
        /**
         * In the sample, 100.0 matches pass_count 13 out of total_count 13, which is a percentage.
         */
        public double pass_rate;
        public int start;
        public int end;
        /**
         * The sample rows run in ascending TDATE order. In each row, TOTAL_CAPITAL equals
         * MARKET_VALUE plus AVAILABLE_MONEY, for example 202200 + 100 = 202300.
         */
        public List<BalancesBean> balances;
    }
}
