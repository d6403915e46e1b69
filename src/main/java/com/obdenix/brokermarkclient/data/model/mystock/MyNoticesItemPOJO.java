/*
 * Serializable record for one notice in MyNoticesResult, with its source and PDF links and its
 * dates.
 */
package com.obdenix.brokermarkclient.data.model.mystock;

import java.io.Serializable;

public class MyNoticesItemPOJO implements Serializable {

    private static final long serialVersionUID = 8722588820803341254L;

    public long createTime;
    public int id;
    public int pdfStatus;//pdf转换状态
    public String title;//标题
    public String stkcode;//标的代码
    public String url;//原文地址
    public String pdf;//PDF地址
    public long ggDate;//公告时间
    /**
     * An int here, while LastQuote keeps mktcode as a string.
     */
    public int mktcode;

}
