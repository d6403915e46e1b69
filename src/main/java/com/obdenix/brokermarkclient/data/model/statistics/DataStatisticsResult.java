/*
 * Response for usage statistics: the search rows, the users who opened items, and the paging data
 * in pr. DataStatisticsService returns this type for both its report and survey usage queries.
 */
package com.obdenix.brokermarkclient.data.model.statistics;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.demand.UserOpen;
import com.obdenix.brokermarkclient.data.model.kanyanbao.Pagedresult;

import java.util.List;

public class DataStatisticsResult  extends HttpResult{

    /** 搜索信息*/
    public List<Searches> searches;

    /** 用户打开*/
    public List<UserOpen> userOpens;

    /** 分页bean*/
    public Pagedresult pr;

}
