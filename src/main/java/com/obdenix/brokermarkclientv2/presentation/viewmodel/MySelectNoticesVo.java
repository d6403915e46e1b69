/*
 * Holds one notice row. The constructor's parameter order (title, stkcode, createTime, isAllDate,
 * url) differs from the field order, so isAllDate is the fifth argument, not the second.
 */
package com.obdenix.brokermarkclientv2.presentation.viewmodel;

public class MySelectNoticesVo {
    public int id;
    public boolean isAllDate;
    public String title;
    public String stkcode;
    public long createTime;
    public String url;

    public MySelectNoticesVo(int id, String title, String stkcode, long createTime, boolean isAllDate, String url) {
        this.id = id;
        this.isAllDate = isAllDate;
        this.title = title;
        this.stkcode = stkcode;
        this.createTime = createTime;
        this.url = url;
    }
}
