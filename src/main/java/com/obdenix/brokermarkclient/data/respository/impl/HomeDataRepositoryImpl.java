/*
 * Loads the home screen's content from the server: news banners and keywords, news lists, index
 * series, the info center, site messages, a license check and the start page image. Most methods
 * build a Call on the HomeDataService proxy made at construction and return executeHttp's result
 * cast to the expected type. List methods unpack dataList only on error code 200 and otherwise
 * return an empty list; the site message and license methods send a raw ResponseBody through
 * executeHttpJson. The two local info center methods make no request.
 */
package com.obdenix.brokermarkclient.data.respository.impl;

import com.obdenix.brokermarkclient.data.model.HttpListResult;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.home.BannerKeywordResult;
import com.obdenix.brokermarkclient.data.model.home.HomeStartPageResult;
import com.obdenix.brokermarkclient.data.model.home.InfoCenterResult;
import com.obdenix.brokermarkclient.data.model.home.NewsItemResult;
import com.obdenix.brokermarkclient.data.model.home.NewsResult;
import com.obdenix.brokermarkclient.data.net.HomeDataService;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.data.respository.HomeDataRepository;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class HomeDataRepositoryImpl implements HomeDataRepository {

    public static final String TAG = "HomeDataRepositoryImpl";
    private HomeDataService mHomeDataService = HttpReqBaseApi.getInstance().createService(HomeDataService.class);

    @Override
    public NewsResult getNewsBanner() {
        Call<NewsResult> call = null;
        // Any exception thrown while building the call is printed instead of being thrown to the
        // caller.
        try {
            call = mHomeDataService.getNewsBanner();

        } catch (Exception e) {
            e.printStackTrace();
        }
        NewsResult result = (NewsResult) HttpReqBaseApi.getInstance().executeHttp(call);
        return result;
    }

    /**
     * Returns the banner keywords from the HttpListResult when the code is 200, and an empty list
     * on any other code.
     */
    @Override
    public ArrayList<BannerKeywordResult> getNewsBannerKeyword() {
        Call<ArrayList<BannerKeywordResult>> call = mHomeDataService.getNewsBannerKeyword();
        HttpResult httpResult = HttpReqBaseApi.getInstance().executeHttp(call);
        ArrayList<BannerKeywordResult> dataList;
        if (httpResult.errorCode == 200) {
            HttpListResult<ArrayList<BannerKeywordResult>> result = (HttpListResult<ArrayList<BannerKeywordResult>>) httpResult;
            dataList = result.dataList;
        } else {
            dataList = new ArrayList<>();
        }
        return dataList;
    }

    /**
     * Loads the news list for the comment section; the daily list below uses the same steps
     * against a different endpoint.
     */
    @Override
    public NewsItemResult getNewsListComment() {
        Call<NewsItemResult> call = mHomeDataService.getNewsListComment();
        NewsItemResult result = (NewsItemResult) HttpReqBaseApi.getInstance().executeHttp(call);
        return result;
    }

    @Override
    public NewsItemResult getNewsListDaily() {
        Call<NewsItemResult> call = mHomeDataService.getNewsListDaily();
        NewsItemResult result = (NewsItemResult) HttpReqBaseApi.getInstance().executeHttp(call);
        return result;
    }

    /**
     * Each inner list is one row of strings as sent by the server; an empty outer list is returned
     * when the code is not 200.
     */
    @Override
    public ArrayList<List<String>> getKanYanBaoIndex() {
        Call<List<List<String>>> call = mHomeDataService.getKanYanBaoIndex();
        HttpResult httpResult = HttpReqBaseApi.getInstance().executeHttp(call);
        ArrayList<List<String>> dataList;
        if (httpResult.errorCode == 200) {
            HttpListResult<ArrayList<List<String>>> result = (HttpListResult<ArrayList<List<String>>>) httpResult;
            dataList = result.dataList;
        } else {
            dataList = new ArrayList<>();
        }
        return dataList;
    }

    /**
     * Same 200-or-empty unpacking as getKanYanBaoIndex, against the percent endpoint.
     */
    @Override
    public ArrayList<List<String>> getKanYanBaoIndexPercent() {
        Call<List<List<String>>> call = mHomeDataService.getKanYanBaoIndexPercent();
        HttpResult httpResult = HttpReqBaseApi.getInstance().executeHttp(call);
        ArrayList<List<String>> dataList;
        if (httpResult.errorCode == 200) {
            HttpListResult<ArrayList<List<String>>> result = (HttpListResult<ArrayList<List<String>>>) httpResult;
            dataList = result.dataList;
        } else {
            dataList = new ArrayList<>();
        }
        return dataList;
    }

    @Override
    public InfoCenterResult getInfoCenterResult() {
        Call<InfoCenterResult> call = mHomeDataService.getInfoCenterData();
        InfoCenterResult result = (InfoCenterResult) HttpReqBaseApi.getInstance().executeHttp(call);
        return result;
    }

    /**
     * Read as a raw ResponseBody and converted by executeHttpJson, so the message data is reached
     * through the returned HttpResult.
     */
    @Override
    public HttpResult getSiteMessageData() {
        Call<ResponseBody> call = mHomeDataService.getSiteMessageData();
        HttpResult result = HttpReqBaseApi.getInstance().executeHttpJson(call);
        return result;
    }

    /**
     * Uses the same raw-body path through executeHttpJson as the site message request.
     */
    @Override
    public HttpResult getCheckLicenseData() {
        Call<ResponseBody> call = mHomeDataService.getCheckLicenseData();
        HttpResult result = HttpReqBaseApi.getInstance().executeHttpJson(call);
        return result;
    }

    @Override
    public void setInfoCenterLocalResult(String num, String alertNum, boolean isReadSubscribes, boolean isReadMyStock) {

    }

    @Override
    public String getInfoCenterLocalResult() {
        return null;
    }

    /**
     * Asks the server for the start page image data and casts the result to HomeStartPageResult.
     */
    @Override
    public HomeStartPageResult getHomeStartPage() {
        Call<HomeStartPageResult> call = mHomeDataService.getStartUpImage();
        HomeStartPageResult result = (HomeStartPageResult) HttpReqBaseApi.getInstance().executeHttp(call);
        return result;
    }

}
