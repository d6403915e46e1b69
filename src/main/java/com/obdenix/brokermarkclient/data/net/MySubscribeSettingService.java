/*
 * Declares Retrofit endpoints for alert settings. They list keyword-alert subscriptions, page hot
 * alerts, and add or delete a functional subscription by keytype.
 */
package com.obdenix.brokermarkclient.data.net;

import com.obdenix.brokermarkclient.data.model.mysubscribe.HotIfQueueAlertResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SubscribeSetData;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SubscribeSettingResult;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The save and delete calls take the same single keytype parameter and both parse the reply as
 * SubscribeSetData, so only the path decides which action the server performs.
 */
public interface MySubscribeSettingService {

    /**
     * 订阅设置 关键词提醒列表接口
     */
    String MY_SUBSCRIBE_DATA_URL = "ifqueue/list_subs.json";

    /**
     * 热点提醒
     */
    String SUBSCRIBE_HOT_LIST_DATA_URL = "ifqueue/list.json";

    /**
     * 添加功能性订阅
     */
    String SUBSCRIBE_SAVE_DATA_URL = "ifqueue/save_sub.json";

    /**
     * 删除功能性订阅
     */
    String SUBSCRIBE_DELETE_DATA_URL = "ifqueue/delete_sub.json";

    /**
     * 订阅新建 关键词提醒列表接口
     *
     */
    @POST(MY_SUBSCRIBE_DATA_URL)
    Call<SubscribeSettingResult> getMySubscribeSettingList();

    /**
     * This call has the same path and parameters as
     * MySubscribeHotListService.getSubscribeHotListData, with the page size under the lowercase
     * key pagesize.
     */
    @POST(SUBSCRIBE_HOT_LIST_DATA_URL)
    Call<HotIfQueueAlertResult> getSubscribeHotListData(@Query("source") String source,
                                                        @Query("page") int page,
                                                        @Query("pagesize") int pagesize);
    /**
     * 添加功能性订阅
     */
    @POST(SUBSCRIBE_SAVE_DATA_URL)
    Call<SubscribeSetData> getSubscribeSaveData(@Query("keytype") String keytype);
    /**
     * 删除功能性订阅
     */
    @POST(SUBSCRIBE_DELETE_DATA_URL)
    Call<SubscribeSetData> getSubscribeDeleteData(@Query("keytype") String keytype);
}
