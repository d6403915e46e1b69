/*
 * Runs the consult use case set up at construction. run checks the action id, asks
 * ConsultDataRepository for the index data and receives it as a return value. It then posts that
 * value through mMainThread, so the callback gets it on that thread with the same action id. The
 * fields are set once in the constructor and only read afterwards.
 */
package com.obdenix.brokermarkclient.domain.interactors.consult;

import com.obdenix.brokermarkclient.data.model.ErrorHttpResult;
import com.obdenix.brokermarkclient.data.model.consult.ConsultIndexResult;
import com.obdenix.brokermarkclient.data.respository.ConsultDataRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.base.AbstractInteractor;

/**
 * Title: The implement of ConsultInteractor.
 */
public class ConsultInteractorImpl extends AbstractInteractor implements ConsultInteractor {

    private int mActionId;
    private Callback mCallback;
    private ConsultDataRepository mConsultDataRepository;

    public ConsultInteractorImpl(Executor threadExecutor,
                                 MainThread mainThread,
                                 int actionId,
                                 Callback callback,
                                 ConsultDataRepository consultDataRepository) {
        super(threadExecutor, mainThread);
        mActionId = actionId;
        mCallback = callback;
        mConsultDataRepository = consultDataRepository;
    }

    @Override
    public void run() {
        // Only GET_SH_INDEX_ACTION (1) is handled. Any other id returns without posting anything,
        // so the callback never hears back.
        if (mActionId == GET_SH_INDEX_ACTION) {
            ConsultIndexResult newsResult = mConsultDataRepository.getSHSZIndexData();
            onCompleted(newsResult);
        }
    }

    private void onFailure() {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onFailure(mActionId, new ErrorHttpResult("处理失败了,请重试"));
            }
        });
    }

    /**
     * The post moves the callback onto mMainThread instead of the thread running run. httpResult
     * is final so the anonymous Runnable can capture it, and a null result is passed on unchanged.
     */
    private <T> void onCompleted(final T httpResult) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onComplete(mActionId, httpResult);
            }
        });
    }
}
