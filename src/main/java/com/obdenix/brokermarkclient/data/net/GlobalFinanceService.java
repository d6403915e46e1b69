/*
 * Retrofit call for one page of economic calendar data, filtered by target id, start and end dates
 * and a yearMonthDay value. Every argument, including page and page size, is sent as a query
 * string, and the reply is an EconomicsAllResult.
 */
package com.obdenix.brokermarkclient.data.net;

import com.obdenix.brokermarkclient.data.model.statistics.EconomicsAllResult;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GlobalFinanceService {

    //经济数据
    String CONF_GLOBAL_FINANCE_URL = "economic/find_economicCalendar.json";

    @POST(CONF_GLOBAL_FINANCE_URL)
    Call<EconomicsAllResult> getGlobalFinance(@Query("targetId") String targetId, @Query("page") String page, @Query("pageSize") String pageSize, @Query("startDate") String startDate, @Query("endDate") String endDate, @Query("yearMonthDay") String yearMonthDay);

}
