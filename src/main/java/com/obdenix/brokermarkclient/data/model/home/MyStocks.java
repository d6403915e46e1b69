/*
 * Describes one watch-list entry that carries two ids: id names the stock itself, listId names the
 * entry in the list.
 */
package com.obdenix.brokermarkclient.data.model.home;

import com.obdenix.brokermarkclient.data.model.HttpResult;

public class MyStocks  extends HttpResult{

    /**
     * A Boolean wrapper, so it can be null as well as true or false, and unboxing a null into
     * boolean throws NullPointerException.
     */
    public Boolean newReport;
    public int id;//上面的 stock id 每只股票的id
    public int listId; //我的自选股的 id
    public int tdate;
    public int userId;
    public int sort;
    public String stkcode;
    public String stkname;
    public String createTime;
    public String lastSearchTime;
    public String lastReportTime;

}
