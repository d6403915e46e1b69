/*
 * Declares Retrofit endpoints for the research report feeds and for open-access authorisation. The
 * feeds cover selected reports, hot reports, sell and upgrade rating lists, and the daily cover
 * and research snippets. The authorisation side covers both the check and the application. Each
 * method returns an unexecuted Call, and page and pagesize are appended after any parameter fixed
 * in the path constant.
 */
package com.obdenix.brokermarkclient.data.net;

import com.obdenix.brokermarkclient.data.model.kanyanbao.FirstCoverDataItem;
import com.obdenix.brokermarkclient.data.model.kanyanbao.KybDataItem;
import com.obdenix.brokermarkclient.data.model.kanyanbao.KybMySelectData;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * None of these methods reads GET_HOT_REPORT_PAGESIZE, so a caller must pass it as pageSize
 * itself. Page 1 with size 20 gives report/indexRecResult.json?page=1&pagesize=20.
 */
public interface ToIRexService {
    // 获取我的精选下的报告数据
    String GET_MY_SELECT_REPORT_DATA_URL = "report/search.json";
    // 获取热门报告数据
    String GET_HOT_REPORT_DATA_URL = "report/indexRecResult.json";
    // 获取热门、评级调整、荐股名单报告
    int GET_HOT_REPORT_PAGESIZE = 20;
    // 今日精选报告
    String GET_FIRST_REPORT_DATA_URL = "report/indexSearchResult.json";
    // 今日精选报告封面
    String GET_FIRST_REPORT_COVER_URL = "report/indexFirstSnip.json";
    // 获取开放用户授权信息
    String GET_USER_AUTH_URL = "newsadapter/open/user_open.json";
    // 申请开通
    String GET_APPLY_USER_OPEN_URL = "newsadapter/open/applyOpen.json";


    // 获取我的精选下的报告数据
    @POST(GET_MY_SELECT_REPORT_DATA_URL + "?MYSTOCK=ALL")
    Call<KybMySelectData> getKybMySelectData(@Query("page") int page, @Query("pagesize") int pageSize);


    // 获取热门报告数据
    @POST(GET_HOT_REPORT_DATA_URL)
    Call<KybDataItem> getKybHotData(@Query("page") int page, @Query("pagesize") int pageSize);


    // 获取荐股名单报告
    @POST(GET_FIRST_REPORT_DATA_URL + "?investrank=sell")
    Call<KybDataItem> getKybSellData(@Query("page") int page,
                                     @Query("pagesize") int pageSize);

    // 获取上调评级报告
    @POST(GET_FIRST_REPORT_DATA_URL + "?investrank=UPGRADE")
    Call<KybDataItem> getKybUpgradedata(@Query("page") int page,
                                        @Query("pagesize") int pageSize);

    /**
     * 今日封面数据获取
     */
    @POST(GET_FIRST_REPORT_COVER_URL + "?dateoff=7")
    Call<KybDataItem> getKybFirstCoverData(@Query("type") String type, @Query("page") int page,
                                           @Query("pagesize") int pageSize);

    /**
     * Uses the same path and fixed dateoff=7 as getKybFirstCoverData. Only the declared response
     * type differs, so the reply is parsed into FirstCoverDataItem.
     */
    @POST(GET_FIRST_REPORT_COVER_URL + "?dateoff=7")
    Call<FirstCoverDataItem> getKybFirstResearchData(@Query("type") String type, @Query("page") int page,
                                                     @Query("pagesize") int pageSize);

    /**
     * Returns the raw ResponseBody without conversion, so the caller parses it and must close it.
     */
    @POST(GET_USER_AUTH_URL)
    Call<ResponseBody> getUserAuth();

    //申请开通
    @POST(GET_APPLY_USER_OPEN_URL)
    Call<ResponseBody> applyUserOpen(@Query("name") String name);
}
