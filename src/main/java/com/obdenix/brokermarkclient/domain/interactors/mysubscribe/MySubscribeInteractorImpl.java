/*
 * Runs one request against MySubscribeRepository, chosen by the action id: load the subscription
 * list, load templates, open a template, delete a search subscription, toggle push, or convert to
 * a search subscription. The constructor stores templateId and isPush. run makes the repository
 * call and posts its result to mCallback on mMainThread with the same id.
 */
package com.obdenix.brokermarkclient.domain.interactors.mysubscribe;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SubscribesResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.TemplateList;
import com.obdenix.brokermarkclient.data.respository.MySubscribeRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.base.AbstractInteractor;

/**
 * 我的订阅列表
 */

public class MySubscribeInteractorImpl extends AbstractInteractor implements MySubscribeInteractor{

    private MySubscribeRepository mySubscribeRepository;
    private MySubscribeInteractor.Callback mCallback;
    private int mActionId;
    /**
     * Used as the target id by the open, delete, toggle and convert calls; the list and template
     * fetches ignore it.
     */
    private String templateId;
    /**
     * Kept as a string and read only when toggling push.
     */
    private String isPush;

    public MySubscribeInteractorImpl(Executor threadExecutor, MainThread mainThread,int actionId,MySubscribeInteractor.Callback callback,String templateId,String isPush, MySubscribeRepository mySubscribeSettingRepository) {
        super(threadExecutor, mainThread);
        mCallback = callback;
        mActionId = actionId;
        this.templateId = templateId;
        this.isPush = isPush;
        mySubscribeRepository = mySubscribeSettingRepository;
    }

    /**
     * Posting keeps the callback off the thread that runs run; the generic T lets each branch hand
     * over its own result type unchanged.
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
        // An id that matches no branch returns without a request or a callback.
        if(mActionId == GET_MY_SUBSCRIBE_LIST_ACTION){
            //获取我的订阅列表
            SubscribesResult mySelfResult = mySubscribeRepository.getMySubscribeDataList();
            onComplete(mySelfResult);
        }else if(mActionId == GET_TEMPLATE_FOR_MYSUBSCRIBE_ACTION){
            //获取模板
            TemplateList templateList = mySubscribeRepository.getTemplateListData();
            onComplete(templateList);
        }else if(mActionId == GET_CREATE_FOR_MYSUBSCRIBE_ACTION){
            //打开模板
            HttpResult templateList = mySubscribeRepository.getOpenTemplate(templateId);
            onComplete(templateList);
        }else if(mActionId == GET_DELETE_SUB_SEARCH_MYSUBSCRIBE_ACTION){
            //删除检索的我的订阅
            HttpResult templateList = mySubscribeRepository.getDeleteSubSearch(templateId);
            onComplete(templateList);
        }else if(mActionId == GET_OPEN_PUSH_ACTION){
            //开启订阅
            HttpResult templateList = mySubscribeRepository.getTogglePush(templateId,isPush);
            onComplete(templateList);
        }else if(mActionId == GET_SUBSCRIBE_TEMPLATE_ACTION){
            //转换成检索订阅
            HttpResult templateList = mySubscribeRepository.getChangeToMySearch(templateId);
            onComplete(templateList);
        }
    }
}
