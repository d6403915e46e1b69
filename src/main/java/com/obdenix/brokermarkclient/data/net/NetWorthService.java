/*
 * Declares Retrofit endpoints for portfolio net-worth data and hot-tag stocks. The two chart calls
 * return raw rows as an ArrayList of string lists, so the caller must convert each cell to a
 * number or date.
 */
package com.obdenix.brokermarkclient.data.net;

import com.obdenix.brokermarkclient.data.model.hottag.HotTagResult;
import com.obdenix.brokermarkclient.data.model.networth.NetWorthTimeResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The balance call and the liquidate-status call are both keyed by the same portfolioid query
 * parameter. The index-quotes call takes start, end and indexCode instead.
 */
public interface NetWorthService {
    /**
     * 热点标签股票
     */
    String GET_HOT_TAG_STOCK_URL = "tag/hot_tag_stock.json";

    /**
     * 净值组合接口
     * <p/>
     * 图标数据
     */
    String GET_NET_WORTH_GEM_URL = "websocket/dq/index_quotes_pfl.json";
    /**
     * 上周饮料
     */
    String GET_NET_WORTH_TIME_URL = "researchsite/portfolio/get_liquidate_status.json";
    /**
     * 卡雅比
     */
    String GET_NET_WORTH_KYB_URL = "researchsite/portfolio/balance.json";

    /**
     * Hot-tag stocks are fetched by a tagId string and parsed as HotTagResult.
     */
    @POST(GET_HOT_TAG_STOCK_URL)
    Call<HotTagResult> getTagStockData(@Query("tagId") String tagId);

    /**
     * 创业板组合
     */
    @POST(GET_NET_WORTH_GEM_URL)
    Call<ArrayList<List<String>>> getNetWorthGEMData(@Query("start") String start
            , @Query("end") String end
            , @Query("indexCode") String indexCode);


    /**
     * 上周的卡雅比
     */
    @POST(GET_NET_WORTH_KYB_URL)
    Call<ArrayList<List<String>>> getNetWorthKYBData(@Query("portfolioid") String portfolioid);


    /**
     * 我连续有{{group.liquidateDay}}天没喝饮料了，
     * 离我上次喝饮料已经{{group.liquidateDays}}天了
     */
    @POST(GET_NET_WORTH_TIME_URL)
    Call<NetWorthTimeResult> getNetWorthTimeResult(@Query("portfolioid") String portfolioid);


}
