/*
 * Response of GlobalFinanceService.getGlobalFinance: one page of economic calendar entries
 * together with the paging data for that page.
 */
package com.obdenix.brokermarkclient.data.model.statistics;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.kanyanbao.Pagedresult;

import java.util.List;

public class EconomicsAllResult extends HttpResult{
    /** 分页信息*/
    public Pagedresult pr;

    /** 经济数据*/
    public List<EconomicsResult> economics;
}
