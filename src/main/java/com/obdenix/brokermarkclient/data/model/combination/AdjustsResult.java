package com.obdenix.brokermarkclient.data.model.combination;

import java.util.List;

/**
 * One entry of AdjustDetailsResult.adjusts. Field names follow the key spelling in the sample,
 * mixing upper case with camel case.
 */
public class AdjustsResult {

    /**
     * PORTFOLIO_ID : 336
     * ADJUSTDATE : 20160815
     * ADJUSTCOUNT : 2
     * PROC_FLAG : 1
     * LAST_PROC_TDATE : 0
     * UPDATETIME : 1470363707000
     * total_weight : 90
     * ADJUSTFLAG : null
     */

    public int PORTFOLIO_ID;
    public int ADJUSTDATE;
    public int ADJUSTCOUNT;
    public int PROC_FLAG;
    public int LAST_PROC_TDATE;
    public long UPDATETIME;
    public double total_weight;
    /**
     * ADJUSTFLAG is a String because the sample holds null there, which a primitive cannot take.
     */
    public String ADJUSTFLAG;
    public String PROC_MESSAGE;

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

    public List<DetailsListBean> details;
}
