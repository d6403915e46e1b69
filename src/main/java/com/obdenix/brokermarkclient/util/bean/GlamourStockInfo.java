package com.obdenix.brokermarkclient.util.bean;

import java.util.Locale;

/**
 * A hot stock of the day on HotStocksActivity: code, name, stars and its quote. The getters of the
 * quote give the text of one line, "price  change  rate%", the change and rate signed; a falling
 * stock changes colour.
 */
public class GlamourStockInfo {

    private String stkcode;
    private String stkname;
    private int star;
    private double price;
    private double priceChange2;
    private double priChangeRate2;

    public String getStkcode() {
        return stkcode;
    }

    public void setStkcode(String stkcode) {
        this.stkcode = stkcode;
    }

    public String getStkname() {
        return stkname;
    }

    public void setStkname(String stkname) {
        this.stkname = stkname;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getPrice() {
        return String.format(Locale.US, "%.2f  ", price);
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPriceChange2() {
        return String.format(Locale.US, "%+.2f  ", priceChange2);
    }

    public void setPriceChange2(double priceChange2) {
        this.priceChange2 = priceChange2;
    }

    /**
     * The change rate, a fraction, as a percent: 0.0123 gives "+1.23%".
     */
    public String getPriChangeRate2() {
        return String.format(Locale.US, "%+.2f%%", priChangeRate2 * 100);
    }

    public void setPriChangeRate2(double priChangeRate2) {
        this.priChangeRate2 = priChangeRate2;
    }

    /**
     * True for a falling stock.
     */
    public boolean isChangeColor() {
        return priceChange2 < 0;
    }
}
