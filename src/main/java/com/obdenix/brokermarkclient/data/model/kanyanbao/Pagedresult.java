/*
 * Paging block used by FirstCoverDataItem, KybDataItem, KybMySelectData and LiveDocResult; its
 * counters are ints that read as 0 when absent, and reports carries FirstReportsVo entries.
 */
package com.obdenix.brokermarkclient.data.model.kanyanbao;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.util.List;

public class Pagedresult extends HttpResult {
    public int start;
    public int totalResults;
    public boolean firstPage;
    public int page;
    public int pageSize;
    public int end;
    public int totalPage;
    public List<FirstReportsVo> reports;
    public boolean asc;
    public boolean lastPage;

}
