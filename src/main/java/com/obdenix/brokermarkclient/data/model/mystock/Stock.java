/*
 * Describes one stock: key, names, market codes and counts as Strings, plus nested quote,
 * lastQuote and recomm objects and a lastDocDate string.
 */
package com.obdenix.brokermarkclient.data.model.mystock;

public class Stock {
    public String key;
    public String name;
    public String pinyin;
    public String market;
    public String mktcode;
    public String hgt;
    public String stktype;
    public String total;
    public String dispKey;
    public String dispName;
    public Quote quote;
    public LastQuote lastQuote;
    public String lastDocDate;
    public Recomm recomm;
}
