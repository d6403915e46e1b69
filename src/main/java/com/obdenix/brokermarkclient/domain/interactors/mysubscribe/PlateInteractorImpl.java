/*
 * Runs one subscription-screen request chosen by the action id given at construction, calling
 * MySubscribeRepository and handing the result to the callback through the main thread. The
 * constructor stores every parameter, and run reads only the ones its branch needs. For example,
 * action 2 sends searchId, id and doctype, while action 4 sends none. Each branch makes one
 * repository call and then posts once, except action 7, which may make two calls before posting.
 * An action id with no branch posts nothing, so the callback is never called.
 */
package com.obdenix.brokermarkclient.domain.interactors.mysubscribe;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.IndustryResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.PlateDateResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.PlateResult;
import com.obdenix.brokermarkclient.data.respository.MySubscribeRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.base.AbstractInteractor;

public class PlateInteractorImpl extends AbstractInteractor implements PlateInteractor {

    //动作id
    private int mActionId;
    /**
     * Receives each result tagged with mActionId; it is invoked from the Runnable posted to the
     * main thread rather than directly from run.
     */
    private Callback mCallback;
    private MySubscribeRepository mySubscribeRepository;
    private String name;
    private String broker;
    private String doctype;
    private String searchId;
    private String id;
    private boolean push;

    public PlateInteractorImpl(Executor threadExecutor, MainThread mainThread, int actionId, String name, String broker, String doctype, String searchId, String id, boolean push, Callback callback, MySubscribeRepository mySubscribeRepository) {
        super(threadExecutor, mainThread);
        this.name = name;
        this.broker = broker;
        this.doctype = doctype;
        this.searchId = searchId;
        this.id = id;
        this.push = push;
        this.mActionId = actionId;
        this.mCallback = callback;
        this.mySubscribeRepository = mySubscribeRepository;
    }

    /**
     * Generic so each branch can pass its own result type; result is captured as final so the
     * posted Runnable can still read it after run returns, and a null result is passed on
     * unchanged.
     */
    private <T> void onComplete(final T result) {
        //在主线程回调结果
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onComplete(mActionId, result);
            }
        });
    }

    @Override
    public void run() {
        //按动作id获取数据
        if (mActionId == 1) {
            PlateResult result = mySubscribeRepository.getPlateListDate();
            onComplete(result);
        } else if (mActionId == 2) {
            PlateDateResult result = mySubscribeRepository.getDateListDate(searchId, id, doctype);
            onComplete(result);
        } else if (mActionId == 3) {
            IndustryResult result = mySubscribeRepository.getIndustryList(searchId);
            onComplete(result);
        } else if (mActionId == 4) {
            IndustryResult result = mySubscribeRepository.getOrganizationList();
            onComplete(result);
        } else if (mActionId == 7) {
            HttpResult result = mySubscribeRepository.getMorning(name, broker, doctype, searchId);
            // If the morning request returns null, that null reaches the callback and the push
            // setting is not sent. Otherwise only the push result reaches the callback.
            if (result == null){
                onComplete(result);
                return;
            }
                HttpResult result1=mySubscribeRepository.getIsPush(id,push);
                 onComplete(result1);

        } else if (mActionId == 201) {
            HttpResult result = mySubscribeRepository.getCreateAnalystSubscribe(name, id, push);
            onComplete(result);
        } else if (mActionId == 202) {
            // String concatenation passes searchId as text, so a null searchId is sent as the four
            // characters null.
            HttpResult result = mySubscribeRepository.getUpdateAnalystSubscribe("" + searchId, id, name);
            onComplete(result);
        } else if (mActionId == 5) {
            HttpResult result = mySubscribeRepository.getDeleteSubscribe(searchId);
            onComplete(result);
        } else if (mActionId == 203) {
            IndustryResult result = mySubscribeRepository.getIndustryList(searchId);
            onComplete(result);
        }
    }
}
