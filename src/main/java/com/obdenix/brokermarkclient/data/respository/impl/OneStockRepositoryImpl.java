/*
 * Fetches per-stock data for one stock code: a summary, paged reports, notices, meetings, views,
 * news, and adjusted price rows. Each method obtains a Retrofit Call from a single
 * OneStockDataService proxy and runs it through the shared HttpReqBaseApi instance. Most methods
 * cast the HttpResult straight to their model type. The reports method catches any exception and
 * returns null instead, and the price-row method falls back to an empty list when errorCode is not
 * 200.
 */
package com.obdenix.brokermarkclient.data.respository.impl;

import com.obdenix.brokermarkclient.data.model.HttpListResult;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.mystock.MeetingDataPOJO;
import com.obdenix.brokermarkclient.data.model.mystock.OneStockData;
import com.obdenix.brokermarkclient.data.model.mystock.OneStockNewPOJO;
import com.obdenix.brokermarkclient.data.model.mystock.OneStockNoticePOJO;
import com.obdenix.brokermarkclient.data.model.mystock.OneStockViewResultPOJO;
import com.obdenix.brokermarkclient.data.model.mystock.ReportsDataResultPOJO;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.data.net.OneStockDataService;
import com.obdenix.brokermarkclient.data.respository.OneStockRepository;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class OneStockRepositoryImpl implements OneStockRepository {
    /**
     * Created once per instance when the field is initialized; all methods share it.
     */
    private OneStockDataService oneStockDataService = HttpReqBaseApi.getInstance().createService(OneStockDataService.class);

    @Override
    public OneStockData getOneStockData(String stkcode) {
        Call<OneStockData> oneStockDatas =  oneStockDataService.getOneStockDataInfo(stkcode);
        OneStockData oneStockData = (OneStockData) HttpReqBaseApi.getInstance().executeHttp(oneStockDatas);
        return oneStockData;
    }

    /**
     * page and pageszie go to the service unchanged. If executing the call or the cast throws, the
     * stack trace is printed and null is returned, so callers must handle a null result.
     */
    @Override
    public ReportsDataResultPOJO getReportsDataResult(String stock,int page,int pageszie) {
        Call<ReportsDataResultPOJO> oneStockDatas =  oneStockDataService.getOneStockReportInfo(stock,page,pageszie);
        ReportsDataResultPOJO oneStockData = null;
        try {
            oneStockData = (ReportsDataResultPOJO) HttpReqBaseApi.getInstance().executeHttp(oneStockDatas);
        }catch (Exception e){
            e.printStackTrace();
        }
        return oneStockData;
    }

    /**
     * Takes the same paging arguments as the reports request but has no exception handling, so
     * anything thrown by executeHttp or by the cast propagates to the caller.
     */
    @Override
    public OneStockNoticePOJO getOneStockNoticeResult(String stock, int page, int pageszie) {
        Call<OneStockNoticePOJO> oneStockDatas =  oneStockDataService.getOneStockNotice(stock,page,pageszie);
        OneStockNoticePOJO oneStockData = (OneStockNoticePOJO) HttpReqBaseApi.getInstance().executeHttp(oneStockDatas);
        return oneStockData;
    }

    @Override
    public MeetingDataPOJO getOneStockMeetingResult(String stock, int page, int pageszie) {
        Call<MeetingDataPOJO> oneStockDatas =  oneStockDataService.getOneStockMeeting(stock,page,pageszie);
        MeetingDataPOJO oneStockData = (MeetingDataPOJO) HttpReqBaseApi.getInstance().executeHttp(oneStockDatas);
        return oneStockData;
    }

    @Override
    public OneStockViewResultPOJO getOneStockResult(String stock, int page, int pageszie) {
        Call<OneStockViewResultPOJO> oneStockDatas =  oneStockDataService.getOneStockView(stock,page,pageszie);
        OneStockViewResultPOJO oneStockData = (OneStockViewResultPOJO) HttpReqBaseApi.getInstance().executeHttp(oneStockDatas);
        return oneStockData;
    }

    @Override
    public OneStockNewPOJO getOneStockNewsResult(String stock, int page, int pageszie) {
        Call<OneStockNewPOJO> oneStockDatas =  oneStockDataService.getOneStockNews(stock,page,pageszie);
        OneStockNewPOJO oneStockData = (OneStockNewPOJO) HttpReqBaseApi.getInstance().executeHttp(oneStockDatas);
        return oneStockData;
    }

    /**
     * fq is forwarded with stkcode to getFqData. On errorCode 200 the HttpListResult's dataList is
     * returned. For any other code, for example 404, a new empty list of size 0 is returned
     * instead of null.
     */
    @Override
    public ArrayList<List<String>> getFormerComplexRights(String stkcode, String fq){
        Call<ArrayList<List<String>>> call = oneStockDataService.getFqData(stkcode,fq);
        HttpResult httpResult = HttpReqBaseApi.getInstance().executeHttp(call);
        ArrayList<List<String>> dataList = null;
        if (httpResult.errorCode == 200) {
            HttpListResult<ArrayList<List<String>>> result = (HttpListResult<ArrayList<List<String>>>) httpResult;
            dataList = result.dataList;
        } else {
            dataList = new ArrayList<List<String>>();
        }
        return dataList;
    }

}
