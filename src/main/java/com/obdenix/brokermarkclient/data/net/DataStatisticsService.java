/*
 * Retrofit interface for usage statistics on reports and surveys. The two snip calls return a
 * paged DataStatisticsResult and send sort, sort type, open id, page and page size, all as
 * strings. The three log calls return a bare list of ConfClickResult points for one news item or
 * one survey. The industry ranking call returns the raw ResponseBody, so the caller has to parse
 * it.
 */
package com.obdenix.brokermarkclient.data.net;

import com.obdenix.brokermarkclient.data.model.statistics.ConfClickResult;
import com.obdenix.brokermarkclient.data.model.statistics.DataStatisticsResult;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DataStatisticsService {
    //投研观点使用情况
    String CJNEWS_USAGE_SNIP_URL = "newsadapter/count/report_usage_snip.json";

    @POST(CJNEWS_USAGE_SNIP_URL)
    Call<DataStatisticsResult> getCjnewsUsageSnip(@Query("sort") String sort, @Query("sortType") String sortType, @Query("openId") String openId, @Query("page") String page, @Query("pageSize") String pageSize);

    //投研观点使用情况点击跳转接口
    String CJNEWS_CLICK_LOG_URL = "newsadapter/count/cjnews_click_log.json";

    /**
     * Sends itCustomer as a third filter alongside the news id and open id. The survey click log
     * below takes the same three keys, while the join log sends only the survey id and open id.
     */
    @POST(CJNEWS_CLICK_LOG_URL)
    Call<ArrayList<ConfClickResult>> getCjnewsClickLog(@Query("newsId") String newsId, @Query("openId") String openId, @Query("itCustomer") String itCustomer);

    //调研使用情况
    String CONF_USAGE_SNIP_URL = "newsadapter/count/conf_usage_snip.json";

    @POST(CONF_USAGE_SNIP_URL)
    Call<DataStatisticsResult> getConfUsageSnip(@Query("sort") String sort, @Query("sortType") String sortType, @Query("openId") String openId, @Query("page") String page, @Query("pageSize") String pageSize);

    //调研使用情况点击跳转接口
    String CONF_CLICK_LOG_URL = "newsadapter/count/conf_click_log.json";

    @POST(CONF_CLICK_LOG_URL)
    Call<ArrayList<ConfClickResult>> getConfClickLog(@Query("confId") String confId, @Query("openId") String openId, @Query("itCustomer") String itCustomer);

    //调研使用情况参会跳转接口
    String CONF_JOIN_LOG_URL = "newsadapter/count/conf_join_log.json";

    @POST(CONF_JOIN_LOG_URL)
    Call<ArrayList<ConfClickResult>> getConfJoinLog(@Query("confId") String confId, @Query("openId") String openId);

    String RANK_BYINDUSTRY_URL = "newsadapter/count/open_rank_byindustry.json";

    /**
     * This call has no model type in its result, so the body is left unread for the caller; it
     * sends yearMonth and openId as strings.
     */
    @POST(RANK_BYINDUSTRY_URL)
    Call<ResponseBody> getRankByindustry(@Query("yearMonth") String yearMonth, @Query("openId") String openId);
}
