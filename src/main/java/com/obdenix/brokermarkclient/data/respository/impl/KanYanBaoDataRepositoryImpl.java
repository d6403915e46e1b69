/*
 * Fetches paged research-report lists over HTTP. The constructor builds one KanYanBaoDataService
 * from the shared HttpReqBaseApi instance. Each method creates a Retrofit Call for one endpoint,
 * hands it to executeHttp and returns the cast result. The only state kept is the service proxy,
 * and every request asks for pages of 20 items.
 */
package com.obdenix.brokermarkclient.data.respository.impl;

import com.obdenix.brokermarkclient.data.model.kanyanbao.FirstCoverDataItem;
import com.obdenix.brokermarkclient.data.model.kanyanbao.KybDataItem;
import com.obdenix.brokermarkclient.data.model.kanyanbao.KybMySelectData;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.data.net.KanYanBaoDataService;
import com.obdenix.brokermarkclient.data.respository.KanYanBaoDataRepository;

import retrofit2.Call;

public class KanYanBaoDataRepositoryImpl implements KanYanBaoDataRepository {

    /**
     * Service proxy made once in the constructor and reused by every method.
     */
    private KanYanBaoDataService mKanYanBaoDataService;

    public KanYanBaoDataRepositoryImpl() {
        mKanYanBaoDataService = HttpReqBaseApi.getInstance().createService(KanYanBaoDataService.class);
    }

    @Override
    public KybDataItem getHotReportItem(int pageNo) {

        // The page size is fixed at 20 here and in every other method, so only pageNo varies
        // between calls.
        Call<KybDataItem> hotReport = mKanYanBaoDataService.getKybHotData(pageNo, 20);
        // The cast narrows the value returned by executeHttp to the body type of this Call.
        KybDataItem result = (KybDataItem) HttpReqBaseApi.getInstance().executeHttp(hotReport);

        return result;
    }


    @Override
    public KybMySelectData getMySelectReportItem(int pageNo) {

        Call<KybMySelectData> hotReport = mKanYanBaoDataService.getKybMySelectData(pageNo, 20);
        KybMySelectData result = (KybMySelectData) HttpReqBaseApi.getInstance().executeHttp(hotReport);

        return result;
    }

    @Override
    public KybDataItem getKybFirstCoverData(String type, int page) {
        // Unlike the page-only methods, this one sends the report type string along with the page,
        // still with size 20.
        Call<KybDataItem> hotReport = mKanYanBaoDataService.getKybFirstCoverData(type, page, 20);
        KybDataItem result = (KybDataItem) HttpReqBaseApi.getInstance().executeHttp(hotReport);
        return result;
    }

    @Override
    public FirstCoverDataItem getKybFirstResearchData(String type, int page) {
        // Same request shape as getKybFirstCoverData, but this endpoint's body is parsed as
        // FirstCoverDataItem.
        Call<FirstCoverDataItem> hotReport = mKanYanBaoDataService.getKybFirstResearchData(type, page, 20);
        FirstCoverDataItem result = (FirstCoverDataItem) HttpReqBaseApi.getInstance().executeHttp(hotReport);
        return result;
    }

    @Override
    public KybDataItem getUpGradeReportItem(int pageNo) {

        Call<KybDataItem> hotReport = mKanYanBaoDataService.getKybUpgradedata(pageNo, 20);
        KybDataItem result = (KybDataItem) HttpReqBaseApi.getInstance().executeHttp(hotReport);

        return result;
    }

    @Override
    public KybDataItem getSellReportItem(int pageNo) {

        Call<KybDataItem> hotReport = mKanYanBaoDataService.getKybSellData(pageNo, 20);
        KybDataItem result = (KybDataItem) HttpReqBaseApi.getInstance().executeHttp(hotReport);

        return result;
    }
}
