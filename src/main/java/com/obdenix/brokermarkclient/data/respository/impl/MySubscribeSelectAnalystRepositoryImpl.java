/*
 * Loads hot analysts, new-wealth entries, analyst search results and industry data through one
 * Retrofit service built from the shared HttpReqBaseApi singleton. Each method builds a Call, lets
 * the singleton's executeHttp run it and returns the result in the type the interface declares. A
 * result that doesn't match is handled in one of three ways: a plain cast, an empty list when
 * errorCode is not 200, or null when the result is not an IndustrySearchResult.
 */
package com.obdenix.brokermarkclient.data.respository.impl;

import com.obdenix.brokermarkclient.data.model.HttpListResult;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.HotAnalystResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.IndustrySearchResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.NewWealthResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SearchAnalystResult;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.data.net.MySubscribeSelectAnalystService;
import com.obdenix.brokermarkclient.data.respository.MySubscribeSelectAnalystRepository;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 热门分析师 实现类
 * */

public class MySubscribeSelectAnalystRepositoryImpl  implements MySubscribeSelectAnalystRepository {
    /**
     * Created when the repository is constructed and shared by all four methods.
     */
    private MySubscribeSelectAnalystService mySubscribeSelectService= HttpReqBaseApi.getInstance().createService(MySubscribeSelectAnalystService.class);
    @Override
    public HotAnalystResult getHotAnalystDataList() {
        Call<HotAnalystResult> subscribesResultCall =mySubscribeSelectService.getHotAnalystData();
        // This is a plain downcast of the HttpResult to the type the interface returns.
        HotAnalystResult subscribesResult = (HotAnalystResult) HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return subscribesResult;
    }

    @Override
    public List<NewWealthResult> getNewWealthData() {
        // The Call is typed as a bare list, so the body is reached through HttpListResult only
        // after the status check.
        Call<List<NewWealthResult>> subscribesResultCall =mySubscribeSelectService.getNewWealthData();
        HttpResult subscribesResult = HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        List<NewWealthResult> dataList;
        // Any code other than 200 skips the unchecked cast to HttpListResult.
        if (subscribesResult.errorCode == 200) {
            HttpListResult<List<NewWealthResult>> result = (HttpListResult<List<NewWealthResult>>) subscribesResult;
            dataList = result.dataList;
        } else {
            // Callers get an empty list on failure rather than an exception, so they can iterate
            // without a separate error check.
            dataList = new ArrayList<>();
        }
        return dataList;
    }

    @Override
    public SearchAnalystResult getSeacrhAnalystDate(String search) {
        // The search text is forwarded unchanged, and empty or null strings are not filtered out
        // here.
        Call<SearchAnalystResult> subscribesResultCall =mySubscribeSelectService.getSearchAnalystData(search);
        SearchAnalystResult searchAnalystResult = (SearchAnalystResult) HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return searchAnalystResult;
    }

    @Override
    public IndustrySearchResult getIndustryData() {
        Call<IndustrySearchResult> subscribesResultCall =mySubscribeSelectService.getIndustryData();
        // A failed request gives a plain HttpResult, returned as null.
        HttpResult searchAnalystResult = HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        // instanceof is also false for null, so a null from executeHttp comes back as null too.
        return searchAnalystResult instanceof IndustrySearchResult ? (IndustrySearchResult) searchAnalystResult : null;
    }
}
