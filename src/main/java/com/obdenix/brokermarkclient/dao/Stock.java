/*
 * Stores one stock entry as a mutable bean: display and lookup strings alongside three nested
 * objects for quote, recommendation and last-quote data, each with a getter and setter. Nothing
 * ties the fields together or checks them, so any nested object may be null whatever the strings
 * hold.
 */
package com.obdenix.brokermarkclient.dao;

public class Stock {

    private String dispKey;
    private String dispName;
    private String hgt;
    private String key;
    /**
     * Stored as given with no date parsing, so sorting stocks by it is a plain text sort that only
     * matches date order when every value uses the same fixed-width layout.
     */
    private String lastDocDate;
    private String market;
    private String mktcode;
    private String name;
    private String pinyin;
    /**
     * The nested objects are held by reference: a getter returns the same instance that was set,
     * so changing it changes this stock as well.
     */
    private Quote quote;
    private String stktype;
    /**
     * Held as text; any numeric use needs parsing by the caller, and the value is null when never
     * set.
     */
    private String total;
    private Recomm recomm;
    private LastQuote lastQuote;

    public String getDispKey() {
        return dispKey;
    }

    public void setDispKey(String dispKey) {
        this.dispKey = dispKey;
    }

    public String getDispName() {
        return dispName;
    }

    public void setDispName(String dispName) {
        this.dispName = dispName;
    }

    public String getHgt() {
        return hgt;
    }

    public void setHgt(String hgt) {
        this.hgt = hgt;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getLastDocDate() {
        return lastDocDate;
    }

    public void setLastDocDate(String lastDocDate) {
        this.lastDocDate = lastDocDate;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getMktcode() {
        return mktcode;
    }

    public void setMktcode(String mktcode) {
        this.mktcode = mktcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public Quote getQuote() {
        return quote;
    }

    public void setQuote(Quote quote) {
        this.quote = quote;
    }

    public String getStktype() {
        return stktype;
    }

    public void setStktype(String stktype) {
        this.stktype = stktype;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public Recomm getRecomm() {
        return recomm;
    }

    public void setRecomm(Recomm recomm) {
        this.recomm = recomm;
    }

    public LastQuote getLastQuote() {
        return lastQuote;
    }

    public void setLastQuote(LastQuote lastQuote) {
        this.lastQuote = lastQuote;
    }
}
