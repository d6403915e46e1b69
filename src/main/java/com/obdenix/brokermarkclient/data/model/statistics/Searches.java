package com.obdenix.brokermarkclient.data.model.statistics;

/**
 * One usage row in DataStatisticsResult.searches. It has fields for news items (NEWS_ID, NEWSTIME)
 * and for conferences (CONF_ID, CONFTIME, JOINCOUNT).
 */
public class Searches {
    /** title*/
    public String TITLE;

    /** 总数*/
    public int TOTAL;

    /** 文章id*/
    public int NEWS_ID;

    /** 新闻显示时间*/
    public long NEWSTIME;

    /** RN3*/
    public int RN3;

    /** 主题*/
    public String SUBJECT;

    /** 类型*/
    public String TYPE;

    /** 时间*/
    public long CONFTIME;

    /* docid*/
    public int DOCID;

    /** 开放id*/
    public int OPENID;

    /** conf_id*/
    public int CONF_ID;

    /** 最后阅读*/
    public long LAST_READ;

    /** 公司名称*/
    public String OPENNAME;

    /** RN2*/
    public int RN2;

    /** 写入时间*/
    public long WRITETIME;

    /** joincount*/
    public int JOINCOUNT;


}
