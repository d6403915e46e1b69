/*
 * Holds one stock record with STKCODE, STKNAME, an int STOCKCOUNT and CREATETIME as a long, named
 * after the uppercase sample keys.
 */
package com.obdenix.brokermarkclient.data.model.mystock;

import java.io.Serializable;

public class MyStockSearchLastReadItemPOJO implements Serializable{
    /**
     * STKCODE : 600176
     * STOCKCOUNT : 1
     * STKNAME : 中国巨石
     * CREATETIME : 1450863280959
     */

    private static final long serialVersionUID = -848464053274279245L;
    public String STKCODE;
    public int STOCKCOUNT;
    public String STKNAME;
    public long CREATETIME;
}
