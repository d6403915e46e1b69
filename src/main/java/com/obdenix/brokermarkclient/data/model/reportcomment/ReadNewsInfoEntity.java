/*
 * Plain model of one news item: its ids, title and author, HTML body, attachment fields, read
 * count, open level and times. It is the news field of ReadNewsInfoEntityResult and does not
 * extend HttpResult itself.
 */
package com.obdenix.brokermarkclient.data.model.reportcomment;

import java.util.List;

public class ReadNewsInfoEntity {

    public int keyid;
    public String title;
    public int openLevel;
    public String author;
    public long createTime;
    public int redirect;
    public List<?> newsAttachment;
    public String body_html;
    public int readCount;
    public int cjtype;
    public long cjdate;
    public String openName;
    public boolean image2;
    public boolean image;
    public int openId;
    public int userId;
    public boolean highlight;
    public long dtime;
    public String attach_file;
    public String attach_type;
    public int commend;
    public int id;
    public int doccolumn;

}
