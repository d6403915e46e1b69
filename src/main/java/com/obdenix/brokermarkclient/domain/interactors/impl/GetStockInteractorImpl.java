/*
 * Fetches the stock list in run() for action id 1 and routes the repository's HttpResult to the
 * Callback's success or failure method according to its errorCode. Both outcomes are wrapped in
 * Runnables posted through the inherited mMainThread.
 */
package com.obdenix.brokermarkclient.domain.interactors.impl;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.respository.StockRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.GetStockInteractor;
import com.obdenix.brokermarkclient.domain.interactors.base.AbstractInteractor;

public class GetStockInteractorImpl extends AbstractInteractor implements GetStockInteractor {

    private StockRepository mStockRepository;
    private Callback mCallback;
    private int mActionId;

    public GetStockInteractorImpl(Executor threadExecutor, MainThread mainThread,
                                  int actionId, Callback callback,
                                  StockRepository stockRepository) {
        super(threadExecutor, mainThread);
        mActionId = actionId;
        mCallback = callback;
        mStockRepository = stockRepository;
    }

    /**
     * Unlike the other interactors, failure forwards the repository's own result, so the listener
     * gets its errorCode and fields instead of a fixed message.
     */
    private <T> void onFailure(final T httpResult) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onFailure(mActionId, httpResult);
            }
        });
    }

    private <T> void onCompleted(final T httpResult) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onComplete(mActionId, httpResult);
            }
        });
    }

    @Override
    public void run() {
        // The id is a bare literal; any other value leaves run() without posting anything.
        if (mActionId == 1) {
            HttpResult httpResult = mStockRepository.getStockList();
            // Only errorCode 200 counts as success. A result carrying 200 goes to onCompleted,
            // while one carrying 404 or 500 goes to onFailure.
            if(httpResult.errorCode != 200) {
                onFailure(httpResult);
            } else {
                onCompleted(httpResult);
            }
        }
    }
}
