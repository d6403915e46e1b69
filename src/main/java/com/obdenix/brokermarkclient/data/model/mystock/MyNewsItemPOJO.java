/*
 * Serializable record for one news item in a paged MyNewsResult, with ids, type, source,
 * timestamps, display flags, keyword, stock code and read count.
 */
package com.obdenix.brokermarkclient.data.model.mystock;

import java.io.Serializable;

public class MyNewsItemPOJO implements Serializable {

    private static final long serialVersionUID = -4552951570756291433L;
    public int id;
    public int keyid;
    public int cjtype;
    public int userId;
    public String source;
    public long cjdate;
    public long createTime;

    public String title;
    public long dtime;
    public String url;
    public boolean highlight;
    public boolean image;
    public boolean image2;
    public String keyword;
    public String stkcode;
    public int readCount;

}
