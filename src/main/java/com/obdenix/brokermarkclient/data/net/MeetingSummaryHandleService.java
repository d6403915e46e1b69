/*
 * Declares the calls for listing, applying for, cancelling and approving access to published news
 * summaries. Every argument, including page numbers, is a string query parameter, and Retrofit
 * omits any that is null.
 */
package com.obdenix.brokermarkclient.data.net;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.NewsAppliesResult;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MeetingSummaryHandleService {
     String FIND_APPLY_NEWS_URL = "newsadapter/publish/find_apply_news.json";
    String SUMMARY_APPROVE_NEWS_URL = "newsadapter/publish/approve_news.json";
    String MINE_APPLY_NEWS_URL = "newsadapter/publish/mine_apply_news.json";
    /**
     * The leading slash makes this path and the apply path resolve from the host root, dropping
     * any path segment of the base URL, unlike the other three paths here.
     */
    String SUMMARY_CANCEL_NEWS_URL = "/newsadapter/read/cancel_news.json";
    String SUMMARY_APPLY_NEWS_URL = "/newsadapter/read/apply_read_news.json";
    @POST(FIND_APPLY_NEWS_URL)
    Call<NewsAppliesResult> getSummaryHandleList(@Query("openId") String openId,@Query("status") String status,@Query("page") String page,@Query("pageSize") String pageSize,@Query("newsId") String newsId );
    @POST(MINE_APPLY_NEWS_URL)
    Call<NewsAppliesResult> getMineSummaryHandleList(@Query("status") String status,@Query("page") String page,@Query("pageSize") String pageSize  );
    @POST(SUMMARY_CANCEL_NEWS_URL)
    Call<HttpResult> getSummaryHandleCancel(@Query("newsId") String newsId );
    @POST(SUMMARY_APPLY_NEWS_URL)
    Call<HttpResult> getSummaryHandleApply(@Query("newsId") String newsId,@Query("applyMessage") String applyMessage );
    @POST(SUMMARY_APPROVE_NEWS_URL)
    Call<HttpResult> getSummaryApproveHandle(@Query("newsId") String newsId,@Query("userId") String userId,@Query("status") String status,@Query("approveMessage") String approveMessage );
}
