/*
 * Declares one Retrofit endpoint that pages the ifqueue list, which is used here for hot-point
 * alerts.
 */
package com.obdenix.brokermarkclient.data.net;

import com.obdenix.brokermarkclient.data.model.mysubscribe.HotIfQueueAlertResult;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * MySubscribeSettingService declares the same path and parameters. The page-size key is the
 * lowercase pagesize, not the pageSize used by other services, and both ints are sent as decimal
 * text.
 */
public interface MySubscribeHotListService {
    /**
     * 我的个人中心列表
     */
    String SUBSCRIBE_HOT_LIST_DATA_URL = "ifqueue/list.json";

    /**
     * 热点提醒
     */
    @POST(SUBSCRIBE_HOT_LIST_DATA_URL)
    Call<HotIfQueueAlertResult> getSubscribeHotListData(@Query("source") String source,
                                                             @Query("page") int page,
                                                             @Query("pagesize") int pagesize);
}
