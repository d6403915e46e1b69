/*
 * Holds a stock name and code with a long CREATETIME. It is Serializable with no declared
 * serialVersionUID, so one is computed from the class.
 */
package com.obdenix.brokermarkclientv2.presentation.viewmodel;

import java.io.Serializable;

public class MyStockSearchVo implements Serializable {
    public long CREATETIME;
    public String STKNAME;
    public String STKCODE;

    public MyStockSearchVo(long CREATETIME, String STKNAME, String STKCODE) {
        this.CREATETIME = CREATETIME;
        this.STKNAME = STKNAME;
        this.STKCODE = STKCODE;
    }
}
