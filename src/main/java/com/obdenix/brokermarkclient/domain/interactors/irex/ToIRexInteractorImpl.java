/*
 * Runs one of three ToIRExRepository requests, chosen by the action id fixed at construction, and
 * delivers the result to the Callback on the main thread. The executor calls run(), which picks
 * the repository method and passes its result to onComplete. onComplete then posts a Runnable
 * through the inherited mMainThread, so the callback receives the action id the instance was built
 * with. An id matching none of the three constants makes run() return without any callback.
 */
package com.obdenix.brokermarkclient.domain.interactors.irex;

import com.obdenix.brokermarkclient.data.model.ErrorHttpResult;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsListResult;
import com.obdenix.brokermarkclient.data.respository.ToIRExRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.base.AbstractInteractor;

public class ToIRexInteractorImpl extends AbstractInteractor implements ToIRexInteractor {

    /**
     * Selects the branch in run() and is echoed back in both onComplete and onFailure, so one
     * Callback can tell apart the requests it started.
     */
    private int mActionId;

    private ToIRExRepository mToIRExRepository;
    private Callback mCallBack;
    private String type;
    private int page;
    private String openName;

    public ToIRexInteractorImpl(Executor threadExecutor, MainThread mainThread, int actionId, ToIRExRepository toIRExRepository, Callback callBack) {
        super(threadExecutor, mainThread);

        mActionId = actionId;
        mToIRExRepository = toIRExRepository;
        mCallBack = callBack;
    }

    /**
     * Use this form for APPLY_USER_OPEN_ACTION; with the other constructor openName stays null and
     * is passed as null to applyUserOpen.
     */
    public ToIRexInteractorImpl(Executor threadExecutor, MainThread mainThread, int actionId, ToIRExRepository toIRExRepository, Callback callBack, String openName) {
        super(threadExecutor, mainThread);

        mActionId = actionId;
        mToIRExRepository = toIRExRepository;
        mCallBack = callBack;
        this.openName = openName;
    }

    /**
     * The result is captured as final so the posted Runnable can deliver it later on the main
     * thread; T lets each branch pass its own model type.
     */
    public <T> void onComplete(final T result) {

        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallBack.onComplete(mActionId, result);
            }
        });
    }

    public void onFailure() {

        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallBack.onFailure(mActionId, new ErrorHttpResult("处理失败了,请重试"));
            }
        });
    }

    @Override
    public void run() {
        if (mActionId == GET_RECENT_CONF_ACTION){
            ConfsListResult result = mToIRExRepository.findRecentConf();
            onComplete(result);
        }else if(mActionId == APPLY_USER_OPEN_ACTION){
            HttpResult result = mToIRExRepository.applyUserOpen(openName);
            onComplete(result);
        }else if(mActionId == GET_USER_AUTH_ACTION){
            HttpResult result = mToIRExRepository.getUserAuth();
            onComplete(result);
        }
    }
}
