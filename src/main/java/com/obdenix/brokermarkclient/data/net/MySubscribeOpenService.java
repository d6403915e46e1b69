/*
 * Declares Retrofit endpoints for open subscriptions. One call pages the subscribed contacts list
 * filtered by name, and the other adds or removes a single subscription.
 */
package com.obdenix.brokermarkclient.data.net;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SubscribeOpenListResult;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * getMySubscribeOpenList does not fetch a list: it posts to the save-or-delete path, and ifSub
 * carries the value that selects adding or removing the given openId and cjType. The list itself
 * comes from getMySubscribeOpenListAll.
 */
public interface MySubscribeOpenService {
    /**
     * 开放订阅列表
     */
    String MY_SUBSCRIBE_OPEN_DATA_URL = "list/mysubscribesopen.json";


    /**
     * 新加联系人删除联系人
     */
    String MY_SUBSCRIBE_OPEN_DELETE_DATA_URL = "subscribe/saveordelete_open_sub.json";

    /**
     * 我的订阅 新加或删除联系人
     */
    @POST(MY_SUBSCRIBE_OPEN_DELETE_DATA_URL)
    Call<HttpResult> getMySubscribeOpenList(@Query("openId") String openId,
                                            @Query("cjType") String cjType,
                                            @Query("ifSub") String ifSub
    );

    /**
     * 我的订阅 联系人列表数据
     */
    @POST(MY_SUBSCRIBE_OPEN_DATA_URL)
    Call<SubscribeOpenListResult> getMySubscribeOpenListAll(
            @Query("page") String page,
            @Query("pageSize") String pageSize,
            @Query("name") String name);
}
