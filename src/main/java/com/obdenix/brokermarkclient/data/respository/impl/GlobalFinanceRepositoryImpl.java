/*
 * Requests global economics data for one target id over a page and date range, sending the Call
 * from a GlobalFinanceService proxy through HttpReqBaseApi.executeHttp and casting the result to
 * EconomicsAllResult.
 */
package com.obdenix.brokermarkclient.data.respository.impl;

import com.obdenix.brokermarkclient.data.model.statistics.EconomicsAllResult;
import com.obdenix.brokermarkclient.data.net.GlobalFinanceService;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.data.respository.GlobalFinanceRepository;

import retrofit2.Call;

public class GlobalFinanceRepositoryImpl implements GlobalFinanceRepository {

    private GlobalFinanceService globalFinanceService = HttpReqBaseApi.getInstance().createService(GlobalFinanceService.class);

    @Override
    public EconomicsAllResult getGlobalFinanceData(String targetId, String page, String pageSize, String startTime, String endDate, String yearMonthDay) {
        // All six filters, including page and page size, are strings and are forwarded exactly as
        // given.
        Call<EconomicsAllResult> call = globalFinanceService.getGlobalFinance(targetId, page, pageSize, startTime, endDate, yearMonthDay);
        EconomicsAllResult dataStatisticsResult = (EconomicsAllResult) HttpReqBaseApi.getInstance().executeHttp(call);
        return dataStatisticsResult;
    }
}
