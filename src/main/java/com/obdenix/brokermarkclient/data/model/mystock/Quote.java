/*
 * Holds one stock quote with every field, even prices, volume and mktcode, as a String, so numbers
 * must be parsed before any arithmetic or numeric sorting.
 */
package com.obdenix.brokermarkclient.data.model.mystock;

public class Quote {
    public String mktcode;
    public String tradeDate;
    public String priceLast;
    public String priceOpen;
    public String buy;
    public String sell;
    public String price;
    public String priceHigh;
    public String priceLow;
    public String priceChange2;
    public String priceChangeRate2;
    //成交额
    public String amount;
    //成交量
    public String volume;
    public String stkCode;
    public String stkName;
}
