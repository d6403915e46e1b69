/*
 * Runs one keyword-subscription request chosen by the action id: delete a subscription, create
 * one, update one and then set its push flag, or fetch the industry list for a subscription. The
 * constructor captures every argument any branch might need, and each branch reads only some of
 * them, so callers fill the ones their action uses. run calls the repository directly and hands
 * its return value to mCallback through a Runnable posted on mMainThread, tagged with the same
 * action id.
 */
package com.obdenix.brokermarkclient.domain.interactors.mysubscribe;

import android.util.Log;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.IndustryResult;
import com.obdenix.brokermarkclient.data.respository.MySubscribeRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.base.AbstractInteractor;

/**
 * 关键字订阅设置
 */

public class KeyWordSetInteractorImple extends AbstractInteractor implements KeyWrodSetInteractor{

    private MySubscribeRepository mySubscribeRepository;
    private KeyWrodSetInteractor.Callback mCallback;
    private int mActionId;
    private String searchx;
    private String name;
    private String searchId;
    /**
     * Read only by getIsPush; the delete, update and industry branches use searchId instead.
     */
    private String id;
    private boolean push;

    public KeyWordSetInteractorImple(Executor threadExecutor, MainThread mainThread,
                                     int mActionId, String searchx, String name, String searchId, String id, boolean push,
                                     KeyWrodSetInteractor.Callback mCallback, MySubscribeRepository mySubscribeRepository
                                     ) {
        super(threadExecutor, mainThread);
        this.mySubscribeRepository = mySubscribeRepository;
        this.mActionId = mActionId;
        this.mCallback = mCallback;
        this.searchx = searchx;
        this.name = name;
        this.searchId = searchId;
        this.push = push;
        this.id = id;
    }

    /**
     * Wraps the callback in a Runnable for mMainThread so it runs there rather than on the thread
     * executing run; the result is passed on unchanged, including null.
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
        if(mActionId == DELLETE){//删除订阅
            HttpResult mySelfResult = mySubscribeRepository.getDeleteSubscribe(searchId);
            onComplete(mySelfResult);
        }else if(mActionId == CREATE_KEY_WORD){//创建关键字订阅
            HttpResult mySelfResult = mySubscribeRepository.getCreateKeyWord(searchx,name,push);
            onComplete(mySelfResult);
        }else if(mActionId == UPDATE_KEY_WORD || mActionId == IS_PUEH){//更新关键字订阅
            // UPDATE_KEY_WORD and IS_PUEH share this path, so both save searchx and name first and
            // then send push for id; the callback gets the push response, not the update's.
            HttpResult mySelfResult = mySubscribeRepository.getUpdateKeyWord(searchx,name,searchId);
            // If the update returns null, the failure goes to the callback and the push request is
            // not sent, so it is only sent once an update has come back.
            if(mySelfResult==null){
                mMainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onFailure(mActionId, new HttpResult(999, "请求异常"));
                    }
                });
                return;
            }
            mySelfResult = mySubscribeRepository.getIsPush(id, push);
            onComplete(mySelfResult);
        }else if(mActionId == GET_KEYWORD_DATE){//获取相关的行业推荐数据
            // Only this branch delivers an IndustryResult; the other branches deliver HttpResult,
            // so the receiver casts by action id.
            IndustryResult industryResult = mySubscribeRepository.getIndustryList(searchId);
            Log.i("zl","faf");
            onComplete(industryResult);
        }
    }
}
