/*
 * One news entry in the news lists of KybDataItem and KybMySelectData; dtime, createTime and
 * cjdate are longs, unlike the String times in KybNewsItem.
 */
package com.obdenix.brokermarkclient.data.model.kanyanbao;

import com.obdenix.brokermarkclient.data.model.HttpResult;

public class KybNews  extends HttpResult{
    public long dtime;
    public long createTime;
    public int userId;
    public long cjdate;
    public boolean image;
    public int openId;
    public String attach_type2;
    public int cjtype;
    public int id;
    public String title;
    public String attach_file;
    public String url;
    public String attach_file2;
    public int readCount;
    public boolean highlight;
    public String attach_type;
    public int keyid;
    public boolean image2;
}
