/*
 * Declares the Retrofit endpoints for a single stock's data: notices, research reports,
 * viewpoints, news, detail info, meeting events and a quote series keyed by key and fq. Each
 * method returns an unexecuted Call whose body is converted into the named result type. The paths
 * are relative, so they resolve against the base URL the Retrofit instance was built with. Every
 * request is a POST whose arguments travel as URL query parameters rather than a form body.
 */
package com.obdenix.brokermarkclient.data.net;

import com.obdenix.brokermarkclient.data.model.mystock.MeetingDataPOJO;
import com.obdenix.brokermarkclient.data.model.mystock.OneStockData;
import com.obdenix.brokermarkclient.data.model.mystock.OneStockNewPOJO;
import com.obdenix.brokermarkclient.data.model.mystock.OneStockNoticePOJO;
import com.obdenix.brokermarkclient.data.model.mystock.OneStockViewResultPOJO;
import com.obdenix.brokermarkclient.data.model.mystock.ReportsDataResultPOJO;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface OneStockDataService {
    String GET_ONE_STOCK_NOTICE_URL = "cjgg/list.json";
    String GET_ONE_STOCK_REPORT_URL = "report/search.json";
    String GET_ONE_STOCK_VIEW_URL = "cjnews/list.json?cjtype=2";
    String GET_ONE_STOCK_NEWS_URL = "cjnews/list.json";
    String GET_ONE_STOCK_DETAILS_URL = "expect/stock.json";
    String GET_ONE_STOCK_MEETING_URL = "calendar/events.json?combo=true";
    String GET_FQ_DATA_URL = "websocket/dq/stock_quotes.json";
    @POST(GET_ONE_STOCK_NOTICE_URL)
    Call<OneStockNoticePOJO> getOneStockNotice(@Query("stkcode") String stkcode, @Query("page") int page, @Query("pagesize") int pagesize);

    @POST(GET_ONE_STOCK_REPORT_URL)
    Call<ReportsDataResultPOJO> getOneStockReportInfo(@Query("stock") String stock, @Query("page") int page, @Query("pagesize") int pagesize);

    @POST(GET_ONE_STOCK_VIEW_URL)
    Call<OneStockViewResultPOJO> getOneStockView(@Query("search") String search, @Query("page") int page, @Query("pagesize") int pagesize);

    @POST(GET_ONE_STOCK_NEWS_URL)
    Call<OneStockNewPOJO> getOneStockNews(@Query("stkcode") String stkcode, @Query("page") int page, @Query("pagesize") int pagesize);

    @POST(GET_ONE_STOCK_DETAILS_URL)
    Call<OneStockData> getOneStockDataInfo(@Query("stkcode") String stkcode);

    @POST(GET_ONE_STOCK_MEETING_URL)
    Call<MeetingDataPOJO> getOneStockMeeting(@Query("stkcode") String stkcode, @Query("page") int page, @Query("pagesize") int pagesize);

    @POST(GET_FQ_DATA_URL)
    Call<ArrayList<List<String>>> getFqData(@Query("key") String key, @Query("fq") String fq);
}
