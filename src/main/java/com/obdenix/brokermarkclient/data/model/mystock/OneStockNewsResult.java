/*
 * Holds one news item for a stock: ids, title, source, url, keyword, image flags and readCount,
 * with createTime, dtime and cjdate kept as longs.
 */
package com.obdenix.brokermarkclient.data.model.mystock;

public class OneStockNewsResult {
    public long createTime;
    public int keyid;
    public int id;
    public int cjtype;
    public long dtime;
    public String stkcode;
    public String title;
    public boolean highlight;
    public boolean image2;
    public String url;
    public long cjdate;
    public String keyword;
    public boolean image;
    public String source;
    public int readCount;
}
