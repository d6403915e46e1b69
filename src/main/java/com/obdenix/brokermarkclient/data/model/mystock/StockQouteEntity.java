/*
 * Holds one stock quote on top of HttpListResult, with prices, changes, rates, amount and volume
 * as doubles, tradeDate as a long, and tdate and mktcode as ints.
 */
package com.obdenix.brokermarkclient.data.model.mystock;

import com.obdenix.brokermarkclient.data.model.HttpListResult;

public class StockQouteEntity extends HttpListResult {

    public String stkCode;

    public long tradeDate;

    public double priceLast;

    public double priceOpen;

    public double price;

    public double priceHigh;

    public double priceLow;

    public double priceChange2;

    public double priceChangeRate2;

    public double amount;

    public double avgPrice;

    public double volume;

    /**
     * openChange and the rate fields are only stored here; no code in this class derives them from
     * the prices.
     */
    public double openChange;

    public double openChangeRate;
    // 最高价格和收盘价差
    public double highChangeRate;
    //最高价格与最低价格涨跌比
    public double priceHighLowRate;
    public int tdate;
    public int mktcode;
    // 均价涨跌
    public double avgChangeRate;

    public boolean rt;
}
