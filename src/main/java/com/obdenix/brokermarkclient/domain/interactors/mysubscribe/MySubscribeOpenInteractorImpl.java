/*
 * Lists or deletes expert subscriptions through MySubscribeOpenListRepository, depending on the
 * action id. Each action has its own constructor: the first stores paging values and a name for
 * listing, and the second stores an id, cjType and ifSub for deleting. run calls the matching
 * repository method and posts its result to mCallback on mMainThread with the id.
 */
package com.obdenix.brokermarkclient.domain.interactors.mysubscribe;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SubscribeOpenListResult;
import com.obdenix.brokermarkclient.data.respository.MySubscribeOpenListRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.base.AbstractInteractor;

/**
 * 我的专家订阅列表
 */

public class MySubscribeOpenInteractorImpl extends AbstractInteractor implements MySubscribeOpenInteractor {

    private MySubscribeOpenListRepository mySubscribeSetRepository;
    private MySubscribeOpenInteractor.Callback mCallback;
    private int mActionId;
    /**
     * Filled from the openId argument of the second constructor and passed first to the delete
     * call.
     */
    private String type;
    private String cjType;
    private String ifSub;
    private String pages;
    private String pageSizes;
    private String name;
    private String remark;

    /**
     * For MY_SUBSCRIBE_OPEN_LIST_ACTION; leaves type, cjType and ifSub null, so using it with the
     * delete id sends nulls.
     */
    public MySubscribeOpenInteractorImpl(Executor threadExecutor, MainThread mainThread, int actionId, String page, String pageSize ,String name,String remark, MySubscribeOpenInteractor.Callback callback, MySubscribeOpenListRepository mySubscribeSettingRepository) {
        super(threadExecutor, mainThread);
        mCallback = callback;
        pages = page;
        pageSizes = pageSize;
        this.name = name;
        this.remark = remark;
        mActionId = actionId;
        mySubscribeSetRepository = mySubscribeSettingRepository;
    }

    /**
     * For MY_SUBSCRIBE_OPEN_DELETE_ACTION; leaves pages, pageSizes and name null, so using it with
     * the list id would send nulls.
     */
    public MySubscribeOpenInteractorImpl(Executor threadExecutor, MainThread mainThread, int actionId,String openId,String cjType,String ifSub,MySubscribeOpenInteractor.Callback callback, MySubscribeOpenListRepository mySubscribeSettingRepository) {
        super(threadExecutor, mainThread);
        mCallback = callback;
        type = openId;
        this.cjType = cjType;
        this.ifSub = ifSub;
        mActionId = actionId;
        mySubscribeSetRepository = mySubscribeSettingRepository;
    }

    private <T> void onComplete(final T result) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onComplete(mActionId, result);
            }
        });
    }

    @Override
    public void run() {
        if (mActionId == MY_SUBSCRIBE_OPEN_LIST_ACTION) {
            // Page and page size stay strings from the constructor and reach the repository
            // without being parsed.
            SubscribeOpenListResult mySelfResult = mySubscribeSetRepository.getMySubscribeOpenDataList(pages,pageSizes,name);
            onComplete(mySelfResult);
        }else if (mActionId == MY_SUBSCRIBE_OPEN_DELETE_ACTION){
            HttpResult mySelfResult = mySubscribeSetRepository.getMySubscribeOpenDelete(type,cjType,ifSub);
            onComplete(mySelfResult);
        }

    }
}
