/*
 * Has the same five fields as Rt, but the two types share no supertype.
 */
package com.obdenix.brokermarkclient.data.model.index;

public class PrvRt {
    public double marketvalue;
    public double totalcapital;
    public double nv;
    public long tradeDate;
    public int portfolioId;
}
