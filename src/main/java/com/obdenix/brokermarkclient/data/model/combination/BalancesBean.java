/*
 * One balance row of a portfolio, used as the element type of
 * CombinationDetailsResult.BalanceresultBean.balances. Its upper-case field names match the keys
 * in the sample JSON shown there. Each field can be set directly or through the all-argument
 * constructor.
 */
package com.obdenix.brokermarkclient.data.model.combination;

public class BalancesBean {
    public int PORTFOLIO_ID;
    public int TDATE;
    public double NETVALUE;
    public double PROFIT;
    public double ADJUST_PROFIT;
    public double BALANCE_PROFIT;
    public double TOTAL_CAPITAL;
    /**
     * Declared int, while the other money fields are double, so it cannot hold a fractional
     * amount.
     */
    public int MARKET_VALUE;
    public double AVAILABLE_MONEY;
    public double HOLD_PERC;
    public double INDEX_PRICE;
    public double INDEX_PROFIT;
    public double MARGIN_PROFIT;
    public double INDEX_TOTAL_PROFIT;
    public double TOTAL_MARGIN_PROFIT;

    /**
     * Copies each argument into the field of the same name. The parameter order follows the field
     * declarations, so positional callers must keep that order; the two int parameters sit at
     * positions 1, 2 and 8.
     */
    public BalancesBean(int PORTFOLIO_ID, int TDATE, double NETVALUE,
                        double PROFIT, double ADJUST_PROFIT, double BALANCE_PROFIT, double TOTAL_CAPITAL,
                        int MARKET_VALUE, double AVAILABLE_MONEY, double HOLD_PERC,
                        double INDEX_PRICE, double INDEX_PROFIT, double MARGIN_PROFIT,
                        double INDEX_TOTAL_PROFIT, double TOTAL_MARGIN_PROFIT) {

        this.PORTFOLIO_ID = PORTFOLIO_ID;
        this.TDATE = TDATE;
        this.NETVALUE = NETVALUE;
        this.PROFIT = PROFIT;
        this.ADJUST_PROFIT = ADJUST_PROFIT;
        this.BALANCE_PROFIT = BALANCE_PROFIT;
        this.TOTAL_CAPITAL = TOTAL_CAPITAL;
        this.MARKET_VALUE = MARKET_VALUE;
        this.AVAILABLE_MONEY = AVAILABLE_MONEY;
        this.HOLD_PERC = HOLD_PERC;
        this.INDEX_PRICE = INDEX_PRICE;
        this.INDEX_PROFIT = INDEX_PROFIT;
        this.MARGIN_PROFIT = MARGIN_PROFIT;
        this.INDEX_TOTAL_PROFIT = INDEX_TOTAL_PROFIT;
        this.TOTAL_MARGIN_PROFIT = TOTAL_MARGIN_PROFIT;
    }
}
