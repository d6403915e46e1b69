package com.obdenix.brokermarkclient.util.bean;

/**
 * One trade of a portfolio's rebalancing record (the DETAIL_TRANS array of the transaction
 * history). The upper-case names are the JSON keys; a TRANS_FLAG of "NA" marks a stock that was not
 * traded.
 */
public class DetailTransInfo {

    private String STKCODE;
    private String WEIGHT;
    private String TRANS_FLAG;
    private double TRANS_MONEY;
    private double TRANS_PRICE;
    private double FEES;

    public String getSTKCODE() {
        return STKCODE;
    }

    public String getWEIGHT() {
        return WEIGHT;
    }

    public String getTRANS_FLAG() {
        return TRANS_FLAG;
    }

    public double getTRANS_MONEY() {
        return TRANS_MONEY;
    }

    public double getTRANS_PRICE() {
        return TRANS_PRICE;
    }

    public double getFEES() {
        return FEES;
    }
}
