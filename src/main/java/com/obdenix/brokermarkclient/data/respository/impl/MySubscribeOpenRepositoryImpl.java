/*
 * Lists subscriptions a page at a time and changes a subscription's status through one Retrofit
 * service created from the shared HttpReqBaseApi singleton. Each method builds a Call, lets the
 * singleton run it and returns the result, and only the list query is cast to
 * SubscribeOpenListResult.
 */
package com.obdenix.brokermarkclient.data.respository.impl;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SubscribeOpenListResult;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.data.net.MySubscribeOpenService;
import com.obdenix.brokermarkclient.data.respository.MySubscribeOpenListRepository;

import retrofit2.Call;

/**
 * 我的订阅  实现类
 */

public class MySubscribeOpenRepositoryImpl  implements MySubscribeOpenListRepository {
    private MySubscribeOpenService mySubscribeOpenService= HttpReqBaseApi.getInstance().createService(MySubscribeOpenService.class);
    @Override
    public SubscribeOpenListResult getMySubscribeOpenDataList(String page, String pagesize,String name) {
        // The paging values travel as strings, so the caller formats page and pagesize, and name
        // is sent with them unchanged.
        Call<SubscribeOpenListResult> subscribesResultCall =mySubscribeOpenService.getMySubscribeOpenListAll(page, pagesize,name);
        SubscribeOpenListResult subscribeSettingResult = (SubscribeOpenListResult) HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return subscribeSettingResult;
    }

    @Override
    public HttpResult getMySubscribeOpenDelete(String openid, String cjtype, String status) {
        // Deleting goes through the service method named getMySubscribeOpenList, which here takes
        // openid, cjtype and status rather than the paging values used above.
        Call<HttpResult> subscribesResultCall =mySubscribeOpenService.getMySubscribeOpenList(openid,cjtype,status);
        HttpResult httpResult = HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return httpResult;

    }
}
