/*
 * Holds per-stock figures for STKCODE, all as Strings, so numbers need parsing before any
 * calculation.
 */
package com.obdenix.brokermarkclient.data.model.mystock;

public class Recomm {
    public String STKCODE;
    public String CALCDATE;
    //评级
    public String RECOMMFORECAST;
    //一致评级
    public String RECOMMVALUE;
    //目标价
    public String TARGETPRICE;
    //预期涨幅
    public String TARGETPRICE_RATE;
}
