/*
 * Fetches exit info from MySelfDataRepository and posts it back. run performs the blocking
 * repository call and hands the MySelfResult, null included, to Callback.onComplete through
 * mMainThread.
 */
package com.obdenix.brokermarkclient.domain.interactors.myself;

import com.obdenix.brokermarkclient.data.model.myself.MySelfResult;
import com.obdenix.brokermarkclient.data.respository.MySelfDataRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.base.AbstractInteractor;

public class MySelfInteractorImpl extends AbstractInteractor implements MySelfInteractor {
    private int actionID;

    private MySelfDataRepository mySelfDataRepository;
    private Callback mCallback;

    public MySelfInteractorImpl(Executor threadExecutor, final MainThread mainThread, int actionId, Callback callback, MySelfDataRepository mySelfDataRepositorys) {
        super(threadExecutor, mainThread);
        actionID = actionId;

        mCallback = callback;
        mySelfDataRepository = mySelfDataRepositorys;

    }

    /**
     * actionID keeps the value given at construction and is never reassigned, so the callback
     * receives the id the instance was built with.
     */
    private <T> void onComplete(final T result) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onComplete(actionID, result);
            }
        });
    }

    @Override
    public void run() {
        // Only GET_EXIT_ACTION does work; any other id leaves the callback uncalled.
        if (actionID == GET_EXIT_ACTION) {
            MySelfResult mySelfResult = mySelfDataRepository.getExitInfo();
            onComplete(mySelfResult);
        }
    }
}
