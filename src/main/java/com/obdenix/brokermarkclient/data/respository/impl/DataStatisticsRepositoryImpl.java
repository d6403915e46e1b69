/*
 * Fetches usage statistics for meetings and news items: paged summaries, per-item click and join
 * logs, and an industry ranking. Summary methods cast executeHttp's result to
 * DataStatisticsResult; log methods unpack a list from the result when the error code is 200 and
 * otherwise return an empty list; the ranking goes through executeHttpJson with a raw
 * ResponseBody. All requests go through one DataStatisticsService proxy created with the
 * repository.
 */
package com.obdenix.brokermarkclient.data.respository.impl;

import com.obdenix.brokermarkclient.data.model.HttpListResult;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.statistics.ConfClickResult;
import com.obdenix.brokermarkclient.data.model.statistics.DataStatisticsResult;
import com.obdenix.brokermarkclient.data.net.DataStatisticsService;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.data.respository.DataStatisticsRepository;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class DataStatisticsRepositoryImpl implements DataStatisticsRepository {

    private DataStatisticsService dataStatisticsService = HttpReqBaseApi.getInstance().createService(DataStatisticsService.class);

    /**
     * Sort field, sort direction, page and page size are all strings and are forwarded without
     * conversion.
     */
    @Override
    public DataStatisticsResult getConfUsageSnip(String sort, String sortType, String openId, String page, String pageSize) {
        Call<DataStatisticsResult> call = dataStatisticsService.getConfUsageSnip(sort, sortType, openId, page, pageSize);
        DataStatisticsResult dataStatisticsResult = (DataStatisticsResult) HttpReqBaseApi.getInstance().executeHttp(call);
        return dataStatisticsResult;
    }

    /**
     * Returns the click log of one meeting; on a 200 code the list is read from the
     * HttpListResult, otherwise an empty list comes back, so the caller never gets null from the
     * error path.
     */
    @Override
    public ArrayList<ConfClickResult> getConfClickLog(String confId, String openId, String itCustomer) {
        Call<ArrayList<ConfClickResult>> call = dataStatisticsService.getConfClickLog(confId, openId, itCustomer);
        HttpResult httpResult = HttpReqBaseApi.getInstance().executeHttp(call);
        ArrayList<ConfClickResult> dataList;
        if (httpResult.errorCode == 200) {
            HttpListResult<ArrayList<ConfClickResult>> result = (HttpListResult<ArrayList<ConfClickResult>>) httpResult;
            dataList = result.dataList;
        } else {
            dataList = new ArrayList<>();
        }

        return dataList;
    }

    /**
     * Same unpacking as the click log, for the join log of one meeting, without the itCustomer
     * filter.
     */
    @Override
    public ArrayList<ConfClickResult> getConfJoinLog(String confId, String openId) {
        Call<ArrayList<ConfClickResult>> call = dataStatisticsService.getConfJoinLog(confId, openId);
        HttpResult httpResult = HttpReqBaseApi.getInstance().executeHttp(call);
        ArrayList<ConfClickResult> dataList;
        if (httpResult.errorCode == 200) {
            HttpListResult<ArrayList<ConfClickResult>> result = (HttpListResult<ArrayList<ConfClickResult>>) httpResult;
            dataList = result.dataList;
        } else {
            dataList = new ArrayList<>();
        }
        return dataList;
    }

    /**
     * Same paged summary as for meetings, sent to the news usage endpoint instead.
     */
    @Override
    public DataStatisticsResult getCjnewsUsageSnip(String sort, String sortType, String openId, String page, String pageSize) {
        Call<DataStatisticsResult> call = dataStatisticsService.getCjnewsUsageSnip(sort, sortType, openId, page, pageSize);
        DataStatisticsResult dataStatisticsResult = (DataStatisticsResult) HttpReqBaseApi.getInstance().executeHttp(call);
        return dataStatisticsResult;
    }

    /**
     * Click log for one news item, unpacked by the same 200-or-empty rule as the meeting logs.
     */
    @Override
    public ArrayList<ConfClickResult> getCjnewsClickLog(String newsId, String openId, String itCustomer) {
        Call<ArrayList<ConfClickResult>> call = dataStatisticsService.getCjnewsClickLog(newsId, openId, itCustomer);
        HttpResult httpResult = HttpReqBaseApi.getInstance().executeHttp(call);
        ArrayList<ConfClickResult> dataList;
        if (httpResult.errorCode == 200) {
            HttpListResult<ArrayList<ConfClickResult>> result = (HttpListResult<ArrayList<ConfClickResult>>) httpResult;
            dataList = result.dataList;
        } else {
            dataList = new ArrayList<>();
        }

        return dataList;
    }

    /**
     * The response is requested as a raw ResponseBody and turned into an HttpResult by
     * executeHttpJson, not executeHttp, so callers read the ranking from the returned HttpResult.
     */
    @Override
    public HttpResult getRankByindustry(String sort, String sortType) {
        Call<ResponseBody> call = dataStatisticsService.getRankByindustry(sort, sortType);
        HttpResult httpResult = HttpReqBaseApi.getInstance().executeHttpJson(call);
        return httpResult;
    }

}
