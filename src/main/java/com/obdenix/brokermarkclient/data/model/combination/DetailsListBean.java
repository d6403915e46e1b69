package com.obdenix.brokermarkclient.data.model.combination;

/**
 * One stock line of an AdjustsResult. stktype is an int although the sample shows null, so it
 * stays 0 when unset. stkcode is a String to keep leading zeros.
 */
public class DetailsListBean {

    /**
     * stktype : null
     * stkcode : 000001
     * stkname : 上证综指
     * preWeight : 50
     * weight : 50
     * procFlag : 0
     * remark : 测试调仓
     * procTdate : 20160815
     * adjustDate : 20160815
     * procMessage :
     * procTime : 0
     * updatetime : 1470363693000
     * portfolioId : 336
     */

    public int stktype;
    public String stkcode;
    public String stkname;
    public double preWeight;
    public double weight;
    public int procFlag;
    public String remark;
    public int procTdate;
    public int adjustDate;
    public String procMessage;
    public long procTime;
    public long updatetime;
    public int portfolioId;
}
