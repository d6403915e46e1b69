/*
 * Sends requests that list and act on applications tied to meeting summaries. The constructor
 * creates a MeetingSummaryHandleService from the shared HttpReqBaseApi, and each method builds one
 * Call from its string arguments and returns the executeHttp result. The list queries return
 * NewsAppliesResult, while apply, cancel and approve return a plain HttpResult. Paging values
 * travel as strings, not ints.
 */
package com.obdenix.brokermarkclient.data.respository.impl;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.NewsAppliesResult;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.data.net.MeetingSummaryHandleService;
import com.obdenix.brokermarkclient.data.respository.MeetingSummaryHandleRepository;

import retrofit2.Call;

public class MeetingSummaryHandleRepositoryImpl implements MeetingSummaryHandleRepository {

    /**
     * Holds the MeetingSummaryHandleService proxy shared by every method.
     */
    private MeetingSummaryHandleService meetingSummaryService;

    public MeetingSummaryHandleRepositoryImpl() {
        meetingSummaryService = HttpReqBaseApi.getInstance().createService(MeetingSummaryHandleService.class);

    }

    @Override
    public NewsAppliesResult getSummaryHandleList(String openId, String status, String page, String pageSize, String newsId) {
        // Passes openId, status, page, pageSize and newsId through unchanged, in that order.
        Call<NewsAppliesResult> subscribesResultCall = meetingSummaryService.getSummaryHandleList( openId,  status,  page,  pageSize,  newsId );
        NewsAppliesResult subscribeSettingResult = (NewsAppliesResult) HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return subscribeSettingResult;
    }

    @Override
    public NewsAppliesResult getMineSummaryHandleList(String status, String page, String pageSize) {
        // Same kind of list call without openId or newsId, narrowed only by status and paging.
        Call<NewsAppliesResult> subscribesResultCall = meetingSummaryService.getMineSummaryHandleList( status,  page,  pageSize );
        NewsAppliesResult subscribeSettingResult = (NewsAppliesResult) HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return subscribeSettingResult;
    }

    @Override
    public HttpResult getSummaryHandleApply(String newsId, String applyMsg) {
        Call<HttpResult> subscribesResultCall = meetingSummaryService.getSummaryHandleApply( newsId,  applyMsg);
        // The fully qualified name refers to the same HttpResult type as the import.
        com.obdenix.brokermarkclient.data.model.HttpResult subscribeSettingResult = (com.obdenix.brokermarkclient.data.model.HttpResult) HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return subscribeSettingResult;
    }

    @Override
    public HttpResult getSummaryHandleCancel(String newsId) {
        // Cancel sends only newsId.
        Call<HttpResult> subscribesResultCall = meetingSummaryService.getSummaryHandleCancel( newsId );
        com.obdenix.brokermarkclient.data.model.HttpResult subscribeSettingResult = (com.obdenix.brokermarkclient.data.model.HttpResult) HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return subscribeSettingResult;
    }

    @Override
    public HttpResult getSummaryApproveHandle(String newsId, String userId, String status, String approveMessage) {
        // Forwards newsId, userId, status and approveMessage in that order.
        Call<HttpResult> subscribesResultCall = meetingSummaryService.getSummaryApproveHandle( newsId,  userId,  status,  approveMessage );
        // The result is assigned without a cast, unlike most other methods here.
        HttpResult subscribeSettingResult = HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return subscribeSettingResult;
    }
}
