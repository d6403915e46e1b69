/*
 * Holds one news row, with cjdate as a long and keyid as an int, stored as passed. isAllData is
 * the last constructor argument although it is the second field, so positional calls must follow
 * the signature.
 */
package com.obdenix.brokermarkclientv2.presentation.viewmodel;

public class MyStockNewsVO {
    public int id;
    public boolean isAllData;
    public String title;
    public String keyword;
    public String stkcode;
    public int keyid;
    public long cjdate;
    public String source;

    public MyStockNewsVO(int id, String title, String keyword,
                         String stkcode, int keyid, long cjdate, String source, boolean isAllData) {
        this.id = id;
        this.isAllData = isAllData;
        this.title = title;
        this.keyword = keyword;
        this.stkcode = stkcode;
        this.keyid = keyid;
        this.cjdate = cjdate;
        this.source = source;
    }
}
