/*
 * Stores one alert record's eleven values as public fields, set positionally by the only
 * constructor. Nine are Strings, so adjacent arguments such as stkcode and stkName can be swapped
 * without a compile error.
 */
package com.obdenix.brokermarkclientv2.presentation.viewmodel;

/**
 * 按照预告添加到通知板块的Vo
 */

public class MyHotAlertVo {
    public String id;
    public String title;
    public String type;
    /**
     * upordown is an int with no range check, so any value passed in is kept.
     */
    public int upordown;
    public boolean isLast;
    public String stkcode;
    public String stkName;
    public String keyType;
    public String userid;
    public String page_url;
    public String stktyoeCode;

    public MyHotAlertVo(String id, String title, String type,
                        int upordown, boolean isLast, String stkcode,
                        String stkName, String keyType,
                        String userid, String page_url, String stktyoeCode) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.upordown = upordown;
        this.isLast = isLast;
        this.stkcode = stkcode;
        this.stkName = stkName;
        this.keyType = keyType;
        this.userid = userid;
        this.page_url = page_url;
        this.stktyoeCode = stktyoeCode;
    }
}
