/*
 * Loads one page of hot-list entries through a Retrofit service created from the shared
 * HttpReqBaseApi singleton and returns the response cast to HotIfQueueAlertResult.
 */
package com.obdenix.brokermarkclient.data.respository.impl;

import com.obdenix.brokermarkclient.data.model.mysubscribe.HotIfQueueAlertResult;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.data.net.MySubscribeHotListService;
import com.obdenix.brokermarkclient.data.respository.MySubscribeHotListRepository;

import retrofit2.Call;

/**
 * 订阅热门列表 实现类
 */

public class MySubscribeHotListRepositoryImpl  implements MySubscribeHotListRepository {
    private MySubscribeHotListService mySubscribeSettingService= HttpReqBaseApi.getInstance().createService(MySubscribeHotListService.class);

    @Override
    public HotIfQueueAlertResult getHotIfQueueList(String type,int page,int pageSize) {
         // type, page and pageSize are sent unchanged, and this method neither validates nor
         // defaults them, so a zero or negative page reaches the service as given.
         Call<HotIfQueueAlertResult> subscribesResultCall =mySubscribeSettingService.getSubscribeHotListData(type,page,pageSize);
        HotIfQueueAlertResult subscribeSettingResult = (HotIfQueueAlertResult) HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return subscribeSettingResult;
    }
}
