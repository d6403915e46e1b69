package com.obdenix.brokermarkclient.data.model.statistics;

/**
 * One row of the per-industry ranking. RANK is the position within the industry, and isHeader
 * marks a header row.
 */
public class RankByindustry {
    /** 人数*/
    public int NUM;

    /** 客户类型*/
    public String LEVEL;

    /** 是否显示*/
    public boolean SHOW;

    /** 阅读总数*/
    public int READCOUNT;

    /** 是否属于自己*/
    public boolean OWNOPEN;

    /** 行业名称*/
    public String OPENNAME;

    /** 客户名称*/
    public String CUSTOMERNAME;

    //行业内排名
    public int RANK;

    /**
     * body最后一个字段是否为头部
     */
    public boolean isHeader;
}
