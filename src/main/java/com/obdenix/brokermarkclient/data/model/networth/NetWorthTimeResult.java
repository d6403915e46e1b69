/*
 * Response model for a net-worth calculation that adds to HttpResult the user, portfolio and table
 * ids, the trading date range, a status code from 0 to 3 with a display message, and the number of
 * days already computed against the total number of days.
 */
package com.obdenix.brokermarkclient.data.model.networth;

import com.obdenix.brokermarkclient.data.model.HttpResult;

public class NetWorthTimeResult extends HttpResult {

    /** id*/
    public int tableid;

    /** 净值归零*/
    public double liquidatePercent;

    /** 开始时间*/
    public int startdt;

    /** 交易起始日期*/
    public int firstBalanceDate;

    /** 交易截至日期*/
    public int lastBalanceDate;

    /** 用户id*/
    public int userid;

    public long startTime;
    public long finishTime;
    public boolean running;
    public int startStatus;

    /**
     * 计算状态:
     * 0 未计算
     * 1 正在计算中
     * 2 计算结束
     * 3 计算结果异常
     */
    public int status;

    /** 组合表中的id*/
    public int portfolioid;

    /** 计算已经进行的天数*/
    public int liquidatedDates;

    /** 计算总天数*/
    public int totalDates;

    /**
     * 返回状态中文说明
     */
    public String displayMessage;
}
