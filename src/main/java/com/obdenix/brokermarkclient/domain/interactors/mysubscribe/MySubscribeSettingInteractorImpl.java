/*
 * Reads the subscription settings, or turns one topic subscription on or off, chosen by the action
 * id, and posts the result to mCallback on mMainThread. The four subscribe ids share
 * getSubscribeSaveReportData and the four cancel ids share getSubscribeDeleteReportData. Since
 * type is the only argument, it alone tells the repository which topic is meant. The id still
 * matters to the caller, because onComplete echoes it back and the result type follows it.
 */
package com.obdenix.brokermarkclient.domain.interactors.mysubscribe;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SubscribeSetData;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SubscribeSettingResult;
import com.obdenix.brokermarkclient.data.respository.MySubscribeSettingRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.base.AbstractInteractor;

/**
 * 我的订阅设置
 */

public class MySubscribeSettingInteractorImpl extends AbstractInteractor implements MySubscribeSettingInteractor{

    private MySubscribeSettingRepository mySubscribeSetRepository;
    private MySubscribeSettingInteractor.Callback mCallback;
    private int mActionId;
    /**
     * Topic key for the save and delete calls; the status fetch does not read it.
     */
    private String type;

    public MySubscribeSettingInteractorImpl(Executor threadExecutor, MainThread mainThread, int actionId, String type, MySubscribeSettingInteractor.Callback callback, MySubscribeSettingRepository mySubscribeSettingRepository) {
        super(threadExecutor, mainThread);
        mCallback = callback;
        this.type = type;
        mActionId = actionId;
        mySubscribeSetRepository = mySubscribeSettingRepository;
    }

    /**
     * Runs the callback through mMainThread instead of the thread running run, with the result
     * forwarded unchanged.
     */
    private <T> void onComplete(final T result){
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onComplete(mActionId,result);
            }
        });
    }

    /**
     * Subscribe branches deliver SubscribeSetData, cancel branches HttpResult, and the status
     * branch SubscribeSettingResult, so a receiver casts by action id. For example, id 3 with some
     * type calls the same save method as id 1 and delivers SubscribeSetData tagged 3.
     */
    @Override
    public void run() {
        // An id outside 0 to 8 matches no branch, so run returns without a request or a callback.
        if(mActionId == GET_SUBSCRIBE_STATUS_ACTION){
            //获取订阅设置状态
            SubscribeSettingResult mySelfResult = mySubscribeSetRepository.getMySubscribeSettingDataList();
            onComplete(mySelfResult);
        }else if(mActionId == GET_SUBSCRIBE_HOT_REPORT_ACTION){
            //订阅热点研报
            SubscribeSetData templateList = mySubscribeSetRepository.getSubscribeSaveReportData(type);
            onComplete(templateList);
        }else if(mActionId == GET_SUBSCRIBE_HOT_D_REPORT_ACTION){
            //取消热点研报
            HttpResult templateList = mySubscribeSetRepository.getSubscribeDeleteReportData(type);
            onComplete(templateList);
        }else if(mActionId == GET_SUBSCRIBE_HOT_STOCK_ACTION){
            //订阅热点股票
            SubscribeSetData templateList = mySubscribeSetRepository.getSubscribeSaveReportData(type);
            onComplete(templateList);
        }else if(mActionId == GET_SUBSCRIBE_HOT_D_STOCK_ACTION){
            //取消热点股票
            HttpResult templateList = mySubscribeSetRepository.getSubscribeDeleteReportData(type);
            onComplete(templateList);
        }else if(mActionId == GET_SUBSCRIBE_BIG_DATA_ACTION){
            //订阅大数据报告
            SubscribeSetData templateList = mySubscribeSetRepository.getSubscribeSaveReportData(type);
            onComplete(templateList);
        }else if(mActionId == GET_SUBSCRIBE_BIG_D_DATA_ACTION){
            //取消大数据报告
            HttpResult templateList = mySubscribeSetRepository.getSubscribeDeleteReportData(type);
            onComplete(templateList);
        }else if(mActionId == GET_SUBSCRIBE_REPORT_POINT_ACTION){
            //订阅卖方点评
            SubscribeSetData templateList = mySubscribeSetRepository.getSubscribeSaveReportData(type);
            onComplete(templateList);
        }else if(mActionId == GET_SUBSCRIBE_REPORT_D_POINT_ACTION){
            //取消卖方点评
            HttpResult templateList = mySubscribeSetRepository.getSubscribeDeleteReportData(type);
            onComplete(templateList);
        }
    }
}
