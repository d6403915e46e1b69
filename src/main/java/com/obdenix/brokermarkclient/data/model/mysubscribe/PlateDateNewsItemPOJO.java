/*
 * One news entry in PlateDateResult.news; dates such as cjdate, createTime and dtime are kept as
 * raw Strings and are not parsed here.
 */
package com.obdenix.brokermarkclient.data.model.mysubscribe;

import java.io.Serializable;

/**
 * 类描述:新闻的信息数据对象
 */
public class PlateDateNewsItemPOJO implements Serializable {
    private static final long serialVersionUID = 8951121323876449135L;

    public String subject;

    public String cjdate;

    public int id;

    public String createTime;

    public String title;

    public boolean highlight;

    public int keyid;

    public String attach_file2;

    public int doccolumn;

    public int userId;

    public String attach_file;

    public int readCount;

    public int brokerId;

    public String author;

    public String attach_type;

    public String dtime;

    public String attach_type2;

    /**
     * A single int here, while NewPrResult.cjtypes holds a list of such values.
     */
    public int cjtype;

    public boolean b_image2;
}
