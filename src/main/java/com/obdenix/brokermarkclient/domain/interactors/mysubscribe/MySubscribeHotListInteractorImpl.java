/*
 * Fetches one page of the hot alert list for a given type and delivers it on mMainThread. The
 * constructor stores type, page and pagesize; run passes them to getHotIfQueueList in that order
 * and posts the HotIfQueueAlertResult to mCallback along with the action id.
 */
package com.obdenix.brokermarkclient.domain.interactors.mysubscribe;

import com.obdenix.brokermarkclient.data.model.mysubscribe.HotIfQueueAlertResult;
import com.obdenix.brokermarkclient.data.respository.MySubscribeHotListRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.base.AbstractInteractor;

/**
 * 订阅热点信息
 */

public class MySubscribeHotListInteractorImpl extends AbstractInteractor implements MySubscribeHotListInteractor{

    private MySubscribeHotListRepository mySubscribeRepository;
    private MySubscribeHotListInteractor.Callback mCallback;
    private int mActionId;
    private String type;
    private int page;
    private int pagesize;

    public MySubscribeHotListInteractorImpl(Executor threadExecutor, MainThread mainThread,int actionId,String type
            ,int page,int pagesize,MySubscribeHotListInteractor.Callback callback, MySubscribeHotListRepository mySubscribeSettingRepository) {
        super(threadExecutor, mainThread);
        mCallback = callback;
        mActionId = actionId;
        this.type = type;
        this.page = page;
        this.pagesize = pagesize;
        mySubscribeRepository = mySubscribeSettingRepository;
    }

    /**
     * Posts the callback through mMainThread so it runs there, not on the thread running run; a
     * null result is passed on as is.
     */
    private <T> void onComplete(final T result){
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onComplete(mActionId,result);
            }
        });
    }

    @Override
    public void run() {
        // Only GET_MY_SUBSCRIBE_HOT_LIST_ACTION is handled; any other id makes run return without
        // calling the repository or the callback.
        if(mActionId == GET_MY_SUBSCRIBE_HOT_LIST_ACTION){
            //获取热门预警列表
            HotIfQueueAlertResult mySelfResult = mySubscribeRepository.getHotIfQueueList(type,page,pagesize);
            onComplete(mySelfResult);
        }
    }
}
