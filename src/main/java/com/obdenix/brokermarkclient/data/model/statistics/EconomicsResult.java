package com.obdenix.brokermarkclient.data.model.statistics;

/**
 * One economic calendar entry. The expected, former and today values are strings, so parse them
 * before doing any numeric comparison.
 */
public class EconomicsResult {
    /** 更新时间*/
    public long updateTime;

    /** 数据id*/
    public int targetId;

    /** 国家名称*/
    public String country;

    /** 预期值*/
    public String expectValue;

    /** 重要性*/
    public int importance;

    /** 上期值*/
    public String formerValue;

    /** id*/
    public int id;

    /** 数据名称*/
    public String targetName;

    /** 创建时间*/
    public long createTime;

    /** 数据类别*/
    public String type;

    /** 今日公布值*/
    public String todayValue;

    /** 数据名称*/
    public String target;

    /** 公布时间*/
    public long calendarDate;

    /** 时间戳*/
    public int syntimestamp;
}
