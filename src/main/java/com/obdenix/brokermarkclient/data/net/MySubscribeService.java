/*
 * Declares Retrofit endpoints for managing the user's subscriptions. They read the subscription
 * list, templates, sectors, industries and brokers; create and update subscriptions; delete a
 * subscription; and toggle push. The analyst, keyword and sector create calls send a name plus a
 * push flag. The matching update calls send the name plus the searchId of the subscription to
 * change. Sector subscriptions use one path for create and one for update, and separate methods
 * send either an industry or a column value alongside the name.
 */
package com.obdenix.brokermarkclient.data.net;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.IndustryResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.PlateDateResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.PlateResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SubscribesResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.TemplateData;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Some constants share a path: DELETE_SUBSCRIBE with DELETE_SUB_SEARCH_URL, and
 * USER_TOGGLE_PUSH_URL with IS_PUSH. On the push path, getTogglePushData sends push as text the
 * caller supplies, while getIsPush sends a boolean that Retrofit writes as true or false.
 * ORGANIZATION is the same broker path that MySubscribeSelectAnalystService calls GET_INDUSTRY,
 * but here it is parsed as IndustryResult. Query keys are sent exactly as written, including the
 * uppercase SEARCHSAVEID. getTemplateSubscribeList parses a top-level array into a List of
 * TemplateData.
 */
public interface MySubscribeService {

    /**
     * 订阅我的订阅列表
     */
    String MY_SUBSCRIBE_DATA_URL = "user/mySubscribes.json";
    /**
     * 订阅擅长标签列表
     */
    String TEMPLATE_SUBSCRIBE_DATA_URL = "list/templateSearches.json";
    /**
     * 一键订阅(所有模板)
     */
    String CREATE_SEARCH_URL = "list/createSearch.json";
    /**
     * 搜索中的一键订阅(所有模板)
     */
    String CHANGE2MYSEARCH_URL = "list/change2MySearch.json";
    /**
     * 推送全局开关
     */
    String USER_TOGGLE_PUSH_URL = "user/togglePush.json";
    /**
     * 观点搜索机构列表接口
     */
    String ORGANIZATION = "report/brokers_ab.json";
    /**
     * 观点搜索行业列表接口
     */
    String INDUSTRY_LIST = "user/searchSave.json";
    /**
     * 文章搜索行业列表
     */
    String DATA_LIST = "report/search.json";
    /**
     * 订阅擅长查询分析师接口
     */
    String NEW_WEALTH_ANALYST = "expect/xcf_analysts.json";

    /**
     * 订阅擅长热点分析师接口
     */
    String HOT_ANALYST = "report/mostreadStats.json?type=analysts&day=d0";
    /**
     * 删除订阅
     */
    String DELETE_SUBSCRIBE = "report/deleteSearch.json";
    /**
     * 新建观点订阅接口
     */
    String CREATE_ANALYST_SEARCH_URL = "analyst/create_search.json";
    /**
     * 更新观点搜索接口
     */
    String UPDATE_ANALYST_SEARCH_URL = "analyst/update_search.json";
    /**
     * 订阅开放新建关键字订阅
     */
    String CREATE_KEY_WORD = "subscribe/create_title_search.json";
    /**
     * 订阅开放更新关键字订阅
     */
    String UPDATE_KEY_WORD = "subscribe/update_title_search.json";
    /**
     * 订阅开放 新建板块订阅
     */
    String CREATE_PLATE = "sector/create_search.json";
    /**
     * 得到订阅中板块的列表
     */
    String PLATE_LIST = "sector/sectors.json";
    /**
     * 文章搜索 单条的删除
     */
    String DELETE_SUB_SEARCH_URL = "report/deleteSearch.json";

    /**
     * 订阅开放 更新板块订阅
     */
    String UPDATE_PLATE = "sector/update_search.json";
    /**
     * 订阅开放 新建晨报订阅
     */
    String MORNING = "morning/update_search.json";
    /**
     * 单独设置是否推送 {"push":"是否推送","subscribeid":id}
     */
    String IS_PUSH = "user/togglePush.json";


    /**
     * 得到订阅中板块的列表
     */
    @POST(PLATE_LIST)
    Call<PlateResult> getPlateList();

    /**
     * 文章搜索 得到行业列表
     */
    @POST(DATA_LIST)
    Call<PlateDateResult> getDateList(
            @Query("SEARCHSAVEID") String SEARCHSAVEID,
            @Query("page") String page,
            @Query("news_pagesize") String news_pagesize);

    /**
     * 观点搜索 得到行业列表
     */
    @POST(INDUSTRY_LIST)
    Call<IndustryResult> getIndustryList(@Query("searchId") String searchId);

    /**
     * 得到投行机构列表
     */
    @POST(ORGANIZATION)
    Call<IndustryResult> getOrganizationList();

    /**
     * 订阅我的订阅列表
     */
    @POST(MY_SUBSCRIBE_DATA_URL)
    Call<SubscribesResult> getMySubscribeList();

    /**
     * 订阅擅长标签列表
     */
    @POST(TEMPLATE_SUBSCRIBE_DATA_URL)
    Call<List<TemplateData>> getTemplateSubscribeList();

    /**
     * 一键订阅 我的搜索
     *
     */
    @POST(CREATE_SEARCH_URL)
    Call<HttpResult> getTemplateSearchData(@Query("templateSearch") String templateSearch);

    /**
     * 搜索中的一键订阅
     *
     */
    @POST(CHANGE2MYSEARCH_URL)
    Call<HttpResult> getChangeToMySearchData(@Query("searchId") String searchId);

    /**
     * 全局推送开关
     *
     */
    @POST(USER_TOGGLE_PUSH_URL)
    Call<HttpResult> getTogglePushData(@Query("subscribeid") String subscribeid, @Query("push") String push);

    /**
     * 我的搜索文章搜索单条删除
     */
    @POST(DELETE_SUB_SEARCH_URL)
    Call<HttpResult> getDeleteSubSearchData(@Query("id") String id);

    /**
     * 我的搜索观点搜索单条删除
     */
    @POST(DELETE_SUBSCRIBE)
    Call<HttpResult> getDeleteSubscribe(@Query("id") String id);
    /**
     * 新建观点搜索
     */
    @POST(CREATE_ANALYST_SEARCH_URL)
    Call<HttpResult> getCreateAnalystData(@Query("name") String name,@Query("analyst") String analyst,@Query("push") boolean push);
    /**
     * 新建关键字订阅
     */
    @POST(CREATE_KEY_WORD)
    Call<HttpResult> getCreateKeyWord(@Query("searchx") String searchx,@Query("name") String name,@Query("push") boolean push);
    /**
     * 新建板块订阅 -  板块名
     */
    @POST(CREATE_PLATE)
    Call<HttpResult> getCreatePlateIndustry(@Query("industry") String industry,@Query("name") String name,@Query("push") boolean push);
    /**
     * 新建板块订阅 - 栏目名
     */
    @POST(CREATE_PLATE)
    Call<HttpResult> getCreatePlateColumn(@Query("column") String column,@Query("name") String name,@Query("push") boolean push);

    /**
     * 新建晨报订阅
     */
    @POST(MORNING)
    Call<HttpResult> getMorning(@Query("name") String name,@Query("broker") String broker,@Query("doctype") String doctype,@Query("searchId") String searchId);
    /**
     * 更新观点订阅
     */
    @POST(UPDATE_ANALYST_SEARCH_URL)
    Call<HttpResult> getUpdateAnalystData(@Query("name")String name,@Query("analyst")String analyst,@Query("searchId")String searchId);
    /**
     * 更新关键字订阅
     */
    @POST(UPDATE_KEY_WORD)
    Call<HttpResult>getUpdateKeyWord(@Query("searchx")String searchx,@Query("name")String name,@Query("searchId") String searchId);
    /**
     * 更新板块订阅 - 板块名
     */
    @POST(UPDATE_PLATE)
    Call<HttpResult>getUpdatePlateIndustry(@Query("industry") String industry,@Query("name")String name,@Query("searchId") String searchId);
    /**
     * 更新板块订阅 - 栏目名
     */
    @POST(UPDATE_PLATE)
    Call<HttpResult>getUpdatePlateColumn(@Query("column") String column,@Query("name")String name,@Query("searchId") String searchId);
    /**
     * 是否推送
     */
    @POST(IS_PUSH)
    Call<HttpResult>getIsPush(@Query("subscribeid")String subscribeid,@Query("push")boolean push);
}
