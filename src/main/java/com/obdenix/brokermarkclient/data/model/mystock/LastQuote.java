/*
 * Latest quote for one stock, with every price, change and date kept as a string.
 */
package com.obdenix.brokermarkclient.data.model.mystock;

public class LastQuote {
    public String stkCode;
    public String mktcode;
    public String priceLast;
    public String priceChange2;
    public String priceChangeRate2;
    public String tradeDate;
    public String price;
}
