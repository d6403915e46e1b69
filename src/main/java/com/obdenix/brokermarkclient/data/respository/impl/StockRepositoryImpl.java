/*
 * Fetches stock watchlist data from the server through a StockService proxy that the shared
 * HttpReqBaseApi singleton creates, and hands each Call to that singleton's executeHttp. The list
 * getters share one pattern. When errorCode is 200, the result is cast to HttpListResult and its
 * dataList is returned. For any other code, a new empty ArrayList is returned, so a non-200
 * response never yields null from these methods. The group, subscription and feed methods return
 * the executed result directly, cast to the call's declared result type, and leave any status
 * check to the caller.
 */
package com.obdenix.brokermarkclient.data.respository.impl;

import android.content.Context;
import android.util.Log;

import com.obdenix.brokermarkclient.data.model.HttpListResult;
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
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.data.net.StockService;
import com.obdenix.brokermarkclient.data.respository.StockRepository;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class StockRepositoryImpl implements StockRepository {
    private String TAG = StockRepositoryImpl.class.getSimpleName();
    /**
     * Service proxy built once per instance by either constructor and used by every request method
     * below.
     */
    private StockService mSotckService;
    /**
     * Set only by the Context constructor and not read anywhere in this class.
     */
    private Context mContext;
    public StockRepositoryImpl(){
        mSotckService = HttpReqBaseApi.getInstance().createService(StockService.class);
    }
    public StockRepositoryImpl(Context context){
        mContext = context;
        mSotckService = HttpReqBaseApi.getInstance().createService(StockService.class);
    }
    @Override
    public HttpResult getStockList() {
        return null;
    }

    @Override
    public ArrayList<MySelectStockItemPOJO> getMyselectListResult() {
            // Only errorCode 200 counts as success. Any other value, for example 404 or 500, takes
            // the else branch and gives a fresh empty list.
            Call<List<MySelectStockItemPOJO>> call = mSotckService.getStockLists();
            HttpResult httpResult = HttpReqBaseApi.getInstance().executeHttp(call);
            ArrayList<MySelectStockItemPOJO> dataList ;
            if (httpResult.errorCode == 200) {
                // Because of type erasure, this cast only checks at runtime that the object is an
                // HttpListResult. The element type is not checked here.
                HttpListResult<ArrayList<MySelectStockItemPOJO>> result = (HttpListResult<ArrayList<MySelectStockItemPOJO>>) httpResult;
                // dataList is read as an ArrayList, so it has to be an ArrayList instance or the
                // assignment throws.
                dataList = result.dataList;
            } else{
                dataList = new ArrayList<MySelectStockItemPOJO>();
            }
        return dataList;

    }

    @Override
    public ArrayList<MySelectStockFragmentItemPOJO> getMySelectStockFragmentResult() {
        // Same 200-or-empty rule as getMyselectListResult, applied to the fragment watchlist rows.
        Call<List<MySelectStockFragmentItemPOJO>> call = mSotckService.getMySelectStockFragmentResult();
        HttpResult httpResult = HttpReqBaseApi.getInstance().executeHttp(call);
        ArrayList<MySelectStockFragmentItemPOJO> dataList ;
        if (httpResult.errorCode == 200) {
            HttpListResult<ArrayList<MySelectStockFragmentItemPOJO>> result =  (HttpListResult<ArrayList<MySelectStockFragmentItemPOJO>>) httpResult;
            dataList = result.dataList;
        } else{
            dataList = new ArrayList<MySelectStockFragmentItemPOJO>();
        }
        return dataList;
    }

    @Override
    public ArrayList<StockQouteEntity> getMySelectStockQouteList(String stkcode) {
        // stkcode is forwarded unchanged to the quote request. The result follows the 200-or-empty
        // rule.
        Call<List<StockQouteEntity>> call = mSotckService.getMySelectStockQuoteResult(stkcode);
        HttpResult httpResult = HttpReqBaseApi.getInstance().executeHttp(call);
        ArrayList<StockQouteEntity> dataList ;
        if (httpResult.errorCode == 200) {
            HttpListResult<ArrayList<StockQouteEntity>> result =  (HttpListResult<ArrayList<StockQouteEntity>>) httpResult;
            dataList = result.dataList;
        } else{
            dataList = new ArrayList<StockQouteEntity>();
        }
        return dataList;

    }

    @Override
    public ArrayList<MyStockSearchHotItemPOJO> getHotStockListResult() {
        // Hot-stock list, using the same success test and empty-list fallback.
        Call<List<MyStockSearchHotItemPOJO>> call = mSotckService.getHotStockList();
        HttpResult httpResult = HttpReqBaseApi.getInstance().executeHttp(call);
        ArrayList<MyStockSearchHotItemPOJO> dataList ;
        if (httpResult.errorCode == 200) {
            HttpListResult<ArrayList<MyStockSearchHotItemPOJO>> result =  (HttpListResult<ArrayList<MyStockSearchHotItemPOJO>>) httpResult;
            dataList = result.dataList;
        } else{
            dataList = new ArrayList<MyStockSearchHotItemPOJO>();
        }
        return dataList;
    }

    @Override
    public ArrayList<MyStockSearchLastReadItemPOJO> getLastReadListResult() {
        // Last-read list, using the same success test and empty-list fallback.
        Call<List<MyStockSearchLastReadItemPOJO>> call = mSotckService.getLastReadList();
        HttpResult httpResult = HttpReqBaseApi.getInstance().executeHttp(call);
        ArrayList<MyStockSearchLastReadItemPOJO> dataList ;
        if (httpResult.errorCode == 200) {
            HttpListResult<ArrayList<MyStockSearchLastReadItemPOJO>> result =  (HttpListResult<ArrayList<MyStockSearchLastReadItemPOJO>>) httpResult;
            dataList = result.dataList;
        } else{
            dataList = new ArrayList<MyStockSearchLastReadItemPOJO>();
        }
        return dataList;
    }

    @Override
    public ArrayList<MySearchStockItemPOJO> getSearchStockList(String key, int rowLimit) {
        // key and rowLimit are forwarded unchanged to the search request. A non-200 code yields an
        // empty list, the same as a search with no hits.
        Call<List<MySearchStockItemPOJO>> call = mSotckService.getSearchStock(key, rowLimit);
        HttpResult httpResult = HttpReqBaseApi.getInstance().executeHttp(call);
        ArrayList<MySearchStockItemPOJO> dataList ;
        if (httpResult.errorCode == 200) {
            HttpListResult<ArrayList<MySearchStockItemPOJO>> result =  (HttpListResult<ArrayList<MySearchStockItemPOJO>>) httpResult;
            dataList = result.dataList;
        } else{
            dataList = new ArrayList<MySearchStockItemPOJO>();
        }
        return dataList;
    }

    @Override
    public HttpResult addStock(String stockCode, int rowLimit) {
        // The two addStock overloads differ only in whether rowLimit is sent. Both return the raw
        // HttpResult, so callers read errorCode themselves.
        Call<HttpResult> call = mSotckService.addStock(stockCode,rowLimit);
        HttpResult reportItemPOJO = HttpReqBaseApi.getInstance().executeHttp(call);
        return reportItemPOJO;
    }
    @Override
    public HttpResult addStock(String stockCode) {
        Call<HttpResult> call = mSotckService.addStock(stockCode);
        HttpResult reportItemPOJO = HttpReqBaseApi.getInstance().executeHttp(call);
        return reportItemPOJO;
    }

    @Override
    public HttpResult deleteStockGroup(int listId) {
        Call<HttpResult> call = mSotckService.deleteStockGroup(listId);
        HttpResult result = HttpReqBaseApi.getInstance().executeHttp(call);
        // The result is logged at info level before it is returned unchanged.
        Log.i("zl","result1="+result.toString());
        return result;
    }

    @Override
    public CreateStockGroupPOJO renameStockGroup(int listId, String name) {
        // The service takes name before listId, which is the reverse of this method's parameter
        // order.
        Call<CreateStockGroupPOJO> call = mSotckService.renameStockGroup(name,listId);
        // The cast requires executeHttp to return a CreateStockGroupPOJO for this call. Any other
        // HttpResult subtype throws ClassCastException here.
        CreateStockGroupPOJO result = (CreateStockGroupPOJO) HttpReqBaseApi.getInstance().executeHttp(call);
        return result;
    }

    @Override
    public CreateStockGroupPOJO createStockGroup(String name) {
        Call<CreateStockGroupPOJO> call = mSotckService.createStockGroup(name);
        CreateStockGroupPOJO result = (CreateStockGroupPOJO) HttpReqBaseApi.getInstance().executeHttp(call);
        return result;
    }

    @Override
    public HttpResult reduceStock(String code, int listid) {
        // code and listid are forwarded in the same order, and the raw result is returned without
        // a status check.
        Call<HttpResult> call = mSotckService.reduceStock(code,listid);
        HttpResult result = HttpReqBaseApi.getInstance().executeHttp(call);
        return result;
    }

    @Override
    public HttpResult saveMyStockSubscribe(String keySource, int mystockid, int rate) {
        // All three values are passed through unchanged. The caller interprets the returned
        // HttpResult.
        Call<HttpResult> call = mSotckService.saveMyStockSubscribe(keySource,mystockid,rate);
        HttpResult result = HttpReqBaseApi.getInstance().executeHttp(call);
        return result;
    }

    @Override
    public MySelectReportResult getMySelectReportFragmentResult(int i,int page) {
        // i and page are forwarded unchanged. The cast has the same precondition as the one in
        // renameStockGroup.
        Call<MySelectReportResult> call = mSotckService.getReportSearch(i, page);
        MySelectReportResult reportItemPOJO = (MySelectReportResult) HttpReqBaseApi.getInstance().executeHttp(call);
        return reportItemPOJO;
    }

    @Override
    public MyNoticesResult getMySelectNoticesFragmentResult(int i, int page) {
        Call<MyNoticesResult> call = mSotckService.getNoticesSearch(i, page);
        MyNoticesResult noticesResult = (MyNoticesResult) HttpReqBaseApi.getInstance().executeHttp(call);
        return noticesResult;
    }

    @Override
    public MyPointResult getMySelectPointFragmentResult(int cjtype, int i, int page) {
        // cjtype is sent ahead of i and page. Otherwise this works like the other paged feed
        // methods.
        Call<MyPointResult> call = mSotckService.getPointSearch(cjtype, i, page);
        MyPointResult noticesResult = (MyPointResult) HttpReqBaseApi.getInstance().executeHttp(call);
        return noticesResult;
    }

    @Override
    public MyNewsResult getMySelectNewsFragmentResult(int i, int page) {
        Call<MyNewsResult> call = mSotckService.getNewsSearch(i, page);
        MyNewsResult noticesResult = (MyNewsResult) HttpReqBaseApi.getInstance().executeHttp(call);
        return noticesResult;
    }

    @Override
    public MyMeetResult getMyStockMeetResult(int i, int page) {
        // Paged meeting results, cast to MyMeetResult under the same precondition.
        Call<MyMeetResult> call = mSotckService.getMeetSearch(i, page);
        MyMeetResult result = (MyMeetResult) HttpReqBaseApi.getInstance().executeHttp(call);
        return result;
    }

    @Override
    public MyStockSubscribeResult getMyStockSubscribe(int mystockid) {
        // Subscription settings for one mystockid, returned without a status check.
        Call<MyStockSubscribeResult> call = mSotckService.getMyStockSubscribe(mystockid);
        MyStockSubscribeResult result = (MyStockSubscribeResult) HttpReqBaseApi.getInstance().executeHttp(call);
        return result;
    }
}
