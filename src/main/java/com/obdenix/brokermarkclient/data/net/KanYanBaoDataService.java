/*
 * Declares the research-report endpoints. Each one pages with page and pagesize query parameters
 * that Retrofit appends after the fixed query in the path, so getKybHotData(2, 20) requests
 * report/indexRecResult.json?page=2&pagesize=20. The upgrade and sell lists share one endpoint and
 * differ only in the investrank value.
 */
package com.obdenix.brokermarkclient.data.net;

import com.obdenix.brokermarkclient.data.model.kanyanbao.FirstCoverDataItem;
import com.obdenix.brokermarkclient.data.model.kanyanbao.KybDataItem;
import com.obdenix.brokermarkclient.data.model.kanyanbao.KybMySelectData;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface KanYanBaoDataService {
    String GET_MY_SELECT_REPORT_DATA_URL = "report/search.json";//我的精选报告接口
    String GET_HOT_REPORT_DATA_URL = "report/indexRecResult.json"; //热门研报状态的接口
    String GET_FIRST_REPORT_DATA_URL = "report/indexSearchResult.json"; //荐股状态以及看空状态的接口
    /**
     * Two methods request this path with the same dateoff=7 query and parse the response into
     * different models, FirstCoverDataItem and KybDataItem.
     */
    String GET_FIRST_REPORT_COVER_URL = "report/indexFirstSnip.json";
    /**
     * The methods still take pagesize as an argument, so callers pass this value themselves.
     */
    int GET_HOT_REPORT_PAGESIZE = 20;

    @POST(GET_MY_SELECT_REPORT_DATA_URL + "?MYSTOCK=ALL")
    Call<KybMySelectData> getKybMySelectData(@Query("page") int page, @Query("pagesize") int pagesize);

    @POST(GET_HOT_REPORT_DATA_URL)
    Call<KybDataItem> getKybHotData(@Query("page") int page, @Query("pagesize") int pagesize);

    /*荐股状态的*/
    @POST(GET_FIRST_REPORT_DATA_URL + "?investrank=UPGRADE")
    Call<KybDataItem> getKybUpgradedata(@Query("page") int page, @Query("pagesize") int pagesize);

    /*看空状态的*/
    @POST(GET_FIRST_REPORT_DATA_URL + "?investrank=sell")
    Call<KybDataItem> getKybSellData(@Query("page") int page, @Query("pagesize") int pagesize);

    /*首页推荐研报封面侧的请求*/
    @POST(GET_FIRST_REPORT_COVER_URL + "?dateoff=7")
    Call<FirstCoverDataItem> getKybFirstResearchData(@Query("type") String type, @Query("page") int page, @Query("pagesize") int pagesize);

    /*首页推荐研报数据侧的请求*/
    @POST(GET_FIRST_REPORT_COVER_URL + "?dateoff=7")
    Call<KybDataItem> getKybFirstCoverData(@Query("type") String type, @Query("page") int page, @Query("pagesize") int pagesize);
}
