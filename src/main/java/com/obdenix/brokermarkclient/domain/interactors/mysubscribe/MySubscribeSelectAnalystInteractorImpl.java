/*
 * Loads one of four analyst-picking data sets chosen by the action id and delivers it on
 * mMainThread. Only the search action takes input, the search string stored by the constructor;
 * the other three fetch fixed lists. Results keep their repository types, so the callback's T
 * varies by id: HotAnalystResult, a List of NewWealthResult, SearchAnalystResult or
 * IndustrySearchResult.
 */
package com.obdenix.brokermarkclient.domain.interactors.mysubscribe;

import com.obdenix.brokermarkclient.data.model.mysubscribe.HotAnalystResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.IndustrySearchResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.NewWealthResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SearchAnalystResult;
import com.obdenix.brokermarkclient.data.respository.MySubscribeSelectAnalystRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.base.AbstractInteractor;

import java.util.List;

/**
 * 挑选分析师
 */

public class MySubscribeSelectAnalystInteractorImpl extends AbstractInteractor implements MySubscribeSelectAnalystInteractor{

    private MySubscribeSelectAnalystRepository mySubscribeRepository;
    private MySubscribeSelectAnalystInteractor.Callback mCallback;
    private int mActionId;
    /**
     * Read only by GET_SEARCH_ANALYST_ACTION; the other ids never read it, so callers may pass
     * null for them.
     */
    private String search;

    public MySubscribeSelectAnalystInteractorImpl(Executor threadExecutor, MainThread mainThread, int actionId, MySubscribeSelectAnalystInteractor.Callback callback, String search, MySubscribeSelectAnalystRepository mySubscribeSettingRepository) {
        super(threadExecutor, mainThread);
        mCallback = callback;
        mActionId = actionId;
        this.search = search;
        mySubscribeRepository = mySubscribeSettingRepository;
    }

    /**
     * Posts through mMainThread so the callback runs there; the result, including a null one, is
     * forwarded unchanged with mActionId.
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
        if(mActionId == GET_HOT_ANALYST_ACTION){
            //获取热点分析师
            HotAnalystResult mySelfResult = mySubscribeRepository.getHotAnalystDataList();
            onComplete(mySelfResult);
        }else if(mActionId == GET_NEW_WEALTH_ANALYST_ACTION){
            //获取新财富第一x
            List<NewWealthResult> templateList = mySubscribeRepository.getNewWealthData();
            // The list is handed over as is, not wrapped in a result object, so the receiver casts
            // onComplete's value to a List.
            onComplete(templateList);
        }else if(mActionId == GET_SEARCH_ANALYST_ACTION){
            //获取搜索分析师
            SearchAnalystResult templateList = mySubscribeRepository.getSeacrhAnalystDate(search);
            onComplete(templateList);
        }else if(mActionId == GET_INDUSTRY_ACTION){
            //获取行业
            IndustrySearchResult templateList = mySubscribeRepository.getIndustryData();
            onComplete(templateList);
        }
    }
}
