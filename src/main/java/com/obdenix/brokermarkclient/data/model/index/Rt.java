/*
 * Same fields as PrvRt in another order; values must be copied field by field between them.
 */
package com.obdenix.brokermarkclient.data.model.index;

public class Rt {
    public int portfolioId;
    public long tradeDate;
    public double marketvalue;
    public double totalcapital;
    public double nv;
}
