package com.obdenix.brokermarkclient.data.model.meeting;

/**
 * Has no id field, so the sample's id is dropped.
 */
public class RoadShowStockEntity {
    /**
     * id : 0
     * roadshowId : 5740
     * stkcode : 300688
     * mktcode : 7
     * stock : 300688_6_创业佳扬
     * sname : 创业佳扬
     * market : SZ
     * updateTime : 1473696000000
     */
    public int roadshowId;
    public String stkcode;
    public int mktcode;
    public String stock;
    public String sname;
    public String market;
    /**
     * A long here, though the road show sample sends updateTime as a quoted string.
     */
    public long updateTime;
}
