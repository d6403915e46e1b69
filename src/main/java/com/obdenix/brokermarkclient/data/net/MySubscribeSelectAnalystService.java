/*
 * Declares Retrofit endpoints used when choosing analysts to subscribe to: newly rising analysts,
 * hot analysts, analyst search and the broker list. Only the search call takes an argument.
 */
package com.obdenix.brokermarkclient.data.net;

import com.obdenix.brokermarkclient.data.model.mysubscribe.HotAnalystResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.IndustrySearchResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.NewWealthResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SearchAnalystResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * HOT_ANALYST_DATA_URL carries its type and day parameters inside the path string, so the same
 * fixed query goes with every request. The List return type of getNewWealthData means the response
 * must parse as an array of NewWealthResult.
 */
public interface MySubscribeSelectAnalystService {

    /**
     * 订阅 热点分析师
     */
    String HOT_ANALYST_DATA_URL = "report/mostreadStats.json?type=analysts&day=d0";
    /**
     * 新晋白富（分析师）
     */
    String NEW_WEALTH_DATA_URL = "expect/xcf_analysts.json";
    /**
     * 搜索分析师
     */
    String SEARCH_ANALYST_URL = "analyst/list.json";
    /**
     * 订阅机构
     */
    String GET_INDUSTRY = "report/brokers_ab.json";

    /**
     * 新晋白富（分析师）
     */
    @POST(NEW_WEALTH_DATA_URL)
    Call<List<NewWealthResult>> getNewWealthData();

    /**
     * 订阅 热点（分析师）
     */
    @POST(HOT_ANALYST_DATA_URL)
    Call<HotAnalystResult> getHotAnalystData();

    /**
     * 搜索订阅的分析师
     */
    @POST(SEARCH_ANALYST_URL)
    Call<SearchAnalystResult> getSearchAnalystData(@Query("search") String search);

    /**
     * 订阅机构接口
     */
    @POST(GET_INDUSTRY)
    Call<IndustrySearchResult>getIndustryData();

}
