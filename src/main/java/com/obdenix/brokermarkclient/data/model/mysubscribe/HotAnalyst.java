/*
 * Holds one analyst's read statistics as flat upper-case fields, collected in
 * HotAnalystResult.most_read; PERC is the only fractional value and is kept as a double.
 */
package com.obdenix.brokermarkclient.data.model.mysubscribe;

import com.obdenix.brokermarkclient.data.model.HttpResult;

/**
 * 类描述:热门分析师
 */
public class HotAnalyst extends HttpResult {
    public int TOTAL;
    public int BROKERID;
    public int LASTDOCID;
    public String BROKERNAME;
    public int PERIOD;
    public int READUSERCOUNT;
    public String LASTDOCTITLE;
    public long STATDATE;
    public int ANALYSTID;
    public long LASTREADTIME;
    public double PERC;
    public String ANALYSTNAME;
}
