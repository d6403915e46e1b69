/*
 * Holds one row of a stock list, with prices as double and a fixed serialVersionUID for Java
 * serialization.
 */
package com.obdenix.brokermarkclientv2.presentation.viewmodel;

import java.io.Serializable;

public class MySelectStockFragmentVo implements Serializable {
    /**
     * Keeping this value unchanged lets previously serialized objects deserialize after compatible
     * edits; changing it makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 5089069969231315629L;
    public int id;
    public String stkname;
    public String stkcode;
    //开盘价
    public double openPrice;
    //当前价
    public double price;
    //列表标志
    public int listId;
    //是否涨跌
    public boolean rt;
    public String stkKey;

    public MySelectStockFragmentVo(int id, String stkname, String stkcode,
                                   double openPrice, double price, int listId, boolean rt,String stkKey) {
        this.id = id;
        this.stkname = stkname;
        this.stkcode = stkcode;

        this.openPrice = openPrice;
        this.price = price;
        this.listId = listId;
        this.rt = rt;
        this.stkKey = stkKey;
    }
}
