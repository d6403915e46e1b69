/*
 * Fetches the user's subscription settings and sends save and delete requests for a subscription
 * type, all through one service proxy. Each method asks the proxy for a Retrofit Call, hands it to
 * the shared HttpReqBaseApi instance to execute, and casts the returned HttpResult to the expected
 * model type.
 */
package com.obdenix.brokermarkclient.data.respository.impl;

import com.obdenix.brokermarkclient.data.model.mysubscribe.SubscribeSetData;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SubscribeSettingResult;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.data.net.MySubscribeSettingService;
import com.obdenix.brokermarkclient.data.respository.MySubscribeSettingRepository;

import retrofit2.Call;

 public class MySubscribeSettingRepositoryImpl implements MySubscribeSettingRepository{

     /**
      * Created once per repository instance, when the field is initialized, and reused by all
      * three methods.
      */
     private MySubscribeSettingService mySubscribeSettingService =  HttpReqBaseApi.getInstance().createService(MySubscribeSettingService.class);
     @Override
     public SubscribeSettingResult getMySubscribeSettingDataList() {
         Call<SubscribeSettingResult> subscribesResultCall = mySubscribeSettingService.getMySubscribeSettingList();
         SubscribeSettingResult subscribeSettingResult = (SubscribeSettingResult) HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
         return subscribeSettingResult;
     }
     @Override
     public SubscribeSetData getSubscribeSaveReportData(String type) {
         Call<SubscribeSetData> subscribeSetDataCall =  mySubscribeSettingService.getSubscribeSaveData(type);
         SubscribeSetData subscribeSetData = (SubscribeSetData) HttpReqBaseApi.getInstance().executeHttp(subscribeSetDataCall);
         return subscribeSetData ;
     }
     @Override
     public SubscribeSetData getSubscribeDeleteReportData(String type) {
         // Declared before the try so it is still in scope for the execute step below; it stays
         // null only if the service method throws.
         Call<SubscribeSetData> subscribeSetDataCall = null;
         try {
             subscribeSetDataCall =  mySubscribeSettingService.getSubscribeDeleteData(type);
         }catch (Exception e){
             e.printStackTrace();
         }
         SubscribeSetData subscribeSetData = (SubscribeSetData) HttpReqBaseApi.getInstance().executeHttp(subscribeSetDataCall);
         return subscribeSetData ;
     }
 }
