/*
 * Declares Retrofit endpoints for the watchlist screens: feeds filtered by the user's stocks,
 * quotes, hot and recently read stocks, report and stock search, group management and subscription
 * settings. Each method returns an unexecuted Call whose relative path resolves against the
 * client's base URL, and the caller runs it once with execute or enqueue. Some path constants
 * embed fixed query parameters, and Retrofit appends the @Query arguments after them.
 */
package com.obdenix.brokermarkclient.data.net;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.mystock.CreateStockGroupPOJO;
import com.obdenix.brokermarkclient.data.model.mystock.MyMeetResult;
import com.obdenix.brokermarkclient.data.model.mystock.MyNewsResult;
import com.obdenix.brokermarkclient.data.model.mystock.MyNoticesResult;
import com.obdenix.brokermarkclient.data.model.mystock.MyPointResult;
import com.obdenix.brokermarkclient.data.model.mystock.MySearchStockItemPOJO;
import com.obdenix.brokermarkclient.data.model.mystock.MySelectReportResult;
import com.obdenix.brokermarkclient.data.model.mystock.MySelectStockFragmentItemPOJO;
import com.obdenix.brokermarkclient.data.model.mystock.MySelectStockItemPOJO;
import com.obdenix.brokermarkclient.data.model.mystock.MyStockSearchHotItemPOJO;
import com.obdenix.brokermarkclient.data.model.mystock.MyStockSearchLastReadItemPOJO;
import com.obdenix.brokermarkclient.data.model.mystock.MyStockSubscribeResult;
import com.obdenix.brokermarkclient.data.model.mystock.StockQouteEntity;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface StockService {

    /**
     * Viewpoints and news share this path. getPointSearch lets the caller choose cjtype, while
     * getNewsSearch pins it to 0 inside the path.
     */
    String POINT = "cjnews/list.json";
    /**
     * This is an absolute URL, not a Retrofit path. The caller appends an id after the trailing
     * id=, so appending 42 gives ...cover_image=true&id=42.
     */
    String GET_DAILY_IMAGE_URL = HttpReqBaseApi.API_BASE_URL + "newsadapter/cjnews/news_file.htm?size=60&cover_image=true&id=";
    /**
     * Also absolute and open-ended: a broker value is concatenated after broker= to form the
     * address.
     */
    String GET_COMMENT_IMAGE_URL = HttpReqBaseApi.API_BASE_URL + "imageserver/brokerLogo.htm?v=2&broker=";

    /**
     * 获取观点
     *
     * @param cjtype
     * @param mystock
     * @param page
     * @return
     */
    @POST(POINT)
    Call<MyPointResult> getPointSearch(@Query("cjtype") int cjtype, @Query("mystock") int mystock, @Query("page") int page);

    /**
     * 获取新闻
     */
    String NEWS = "cjnews/list.json";

    /**
     * Because cjtype=0 is fixed here, only mystock and page are appended; mystock 1 and page 2
     * give cjnews/list.json?cjtype=0&mystock=1&page=2.
     */
    @POST(NEWS + "?cjtype=0")
    Call<MyNewsResult> getNewsSearch(@Query("mystock") int mystock, @Query("page") int page);

    /**
     * 获取公告
     */
    String NOTICES = "cjgg/list.json";

    @POST(NOTICES)
    Call<MyNoticesResult> getNoticesSearch(@Query("mystock") int mystock, @Query("page") int page);


    /**
     * 获取我的会议
     * MEET
     */
    String MEET = "calendar/events.json?combo=true";

    /**
     * The combo=true flag is carried in the constant, so mystock and page follow it in the query
     * string.
     */
    @POST(MEET)
    Call<MyMeetResult> getMeetSearch(@Query("mystock") int mystock, @Query("page") int page);

    /**
     * 获取我的股票
     */

    String STOCK_GET = "stock/get.json";

    @POST(STOCK_GET)
    Call<List<MySelectStockFragmentItemPOJO>> getMySelectStockFragmentResult();

    /**
     * 获取股票报价
     */
    String STOCK_QUOTES_GET = "expect/quotes.json?stktype=2";

    /**
     * stktype=2 is fixed. The codes arrive as one string and are encoded into stkcodes unchanged,
     * so any joining of several codes happens in the caller.
     */
    @POST(STOCK_QUOTES_GET)
    Call<List<StockQouteEntity>> getMySelectStockQuoteResult(@Query("stkcodes") String stkcodes);

    /**
     * 我的股票热门列表
     */
    String STOCK_HOT = "stock/stockHots.json";

    @POST(STOCK_HOT)
    Call<List<MyStockSearchHotItemPOJO>> getHotStockList();

    /**
     * 我的股票的最近阅读列表
     */

    String STOCK_LASTREAD = "stock/stockLogs.json";

    @POST(STOCK_LASTREAD)
    Call<List<MyStockSearchLastReadItemPOJO>> getLastReadList();

    /**
     * 报告搜索
     */
    String REPORT_SEARCH = "report/search.json";

    /**
     * Uses the same report/search.json path as ToIRexService, but sends the filter under the key
     * MYSTOCK.
     */
    @POST(REPORT_SEARCH)
    Call<MySelectReportResult> getReportSearch(@Query("MYSTOCK") int mystock, @Query("page") int page);

    /**
     * 股票搜索
     */

    String SEARCHSTOCK = "report/search/stocks.json";

    @POST(SEARCHSTOCK)
    Call<List<MySearchStockItemPOJO>> getSearchStock(@Query("query") String query, @Query("rowlimit") int rowlimit);

    /**
     * 创建股票分组
     */
    String CREATE_STOCK_GROUP = "stock/create_list.json";

    /**
     * Create and rename both parse into CreateStockGroupPOJO, while delete, remove and add report
     * only through HttpResult.
     */
    @POST(CREATE_STOCK_GROUP)
    Call<CreateStockGroupPOJO> createStockGroup(@Query("name") String name);

    /**
     * 删除股票分组
     */
    String DELETE_STOCK_GROUP = "stock/delete_list.json";

    @POST(DELETE_STOCK_GROUP)
    Call<HttpResult> deleteStockGroup(@Query("list_id") int list_id);


    /**
     * 重命名股票分组
     */
    String RENAME_STOCK_GROUP = "stock/update_list_name.json";

    @POST(RENAME_STOCK_GROUP)
    Call<CreateStockGroupPOJO> renameStockGroup(@Query("name") String name, @Query("list_id") int list_id);

    /**
     * 删除股票
     */

    String STOCK_DELETE = "stock/delete.json";

    @POST(STOCK_DELETE)
    Call<HttpResult> reduceStock(@Query("stkcode") String stkcode, @Query("list_id") int list_id);

    /**
     * 拉取股票分组
     */
    String STOCK_GET_LISTS = "stock/get_lists.json";

    @POST(STOCK_GET_LISTS)
    Call<List<MySelectStockItemPOJO>> getStockLists();

    /**
     * 添加股票到某个分组
     */
    String STOCK_ADD = "stock/add.json";

    /**
     * Two overloads share STOCK_ADD. This one sends list_id, while the one-argument form omits
     * that parameter entirely and leaves the group to the server.
     */
    @POST(STOCK_ADD)
    Call<HttpResult> addStock(@Query("stkcode") String stkcode, @Query("list_id") int list_id);

    /**
     * 添加股票到默认分组
     */
    @POST(STOCK_ADD)
    Call<HttpResult> addStock(@Query("stkcode") String stkcode);

    /**
     * 更新分组中的股票
     */
    String STOCK_UPDATE_LIST = "stock/update_list.json";

    /**
     * 获取订阅关注调整数据
     */
    String SUBSCRIBE_CHECK_MYSTOCK = "subscribe/check_allsub_mystock.json";

    /**
     * Reads the setting that saveMyStockSubscribe writes back. The read sends myStock in the URL,
     * and the save sends it in a form body.
     */
    @POST(SUBSCRIBE_CHECK_MYSTOCK)
    Call<MyStockSubscribeResult> getMyStockSubscribe(@Query("myStock") int myStock);

    /**
     * 保存订阅关注调整数据
     */
    String SUBSCRIBE_SAVE_MYSTOCK = "subscribe/save_allsub_mystock.json";

    @FormUrlEncoded
    @POST(SUBSCRIBE_SAVE_MYSTOCK)
    Call<HttpResult> saveMyStockSubscribe(@Field("keySource") String keySource, @Field("myStock") int myStock, @Field("rate") int rate);
}
