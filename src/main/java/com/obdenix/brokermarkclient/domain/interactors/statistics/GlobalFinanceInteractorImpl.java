/*
 * Fetches global finance data from the repository on the executor's thread and passes the result
 * to the callback on the main thread. The constructor fixes all query arguments, and run() hands
 * them unchanged to getGlobalFinanceData.
 */
package com.obdenix.brokermarkclient.domain.interactors.statistics;

import com.obdenix.brokermarkclient.data.model.ErrorHttpResult;
import com.obdenix.brokermarkclient.data.model.statistics.EconomicsAllResult;
import com.obdenix.brokermarkclient.data.respository.GlobalFinanceRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.base.AbstractInteractor;

public class GlobalFinanceInteractorImpl extends AbstractInteractor implements GlobalFinanceInteractor {
    /**
     * Only GET_GLOBAL_FINANCE_ACTION does anything in run(); any other value ends the run with no
     * callback.
     */
    private int mActionId;
    private GlobalFinanceRepository globalFinanceRepository;
    private GlobalFinanceInteractor.Callback mCallBack;
    private String targetId;
    private String page;
    private String pageSize;
    private String startTime;
    private String endDate;
    private String yearMonthDay;


    public GlobalFinanceInteractorImpl(Executor threadExecutor, MainThread mainThread, int actionId, GlobalFinanceRepository globalFinanceRepository, GlobalFinanceInteractor.Callback callBack, final String targetId, final String page, final String pageSize, final String startTime, final String endDate, final String yearMonthDay) {
        super(threadExecutor, mainThread);
        mActionId = actionId;
        this.globalFinanceRepository = globalFinanceRepository;
        mCallBack = callBack;
        this.targetId = targetId;
        this.page = page;
        this.pageSize = pageSize;
        this.startTime = startTime;
        this.endDate = endDate;
        this.yearMonthDay = yearMonthDay;

    }

    /**
     * Posts through mMainThread so the callback runs on the main thread, tagged with mActionId.
     */
    public <T> void onComplete(final T result) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallBack.onComplete(mActionId, result);
            }
        });
    }

    /**
     * Sends a fixed error result for this action to the callback on the main thread.
     */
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
        if (mActionId == GET_GLOBAL_FINANCE_ACTION) {
            // Nothing here checks the result, so whatever the repository returns, null included,
            // is handed to onComplete as it is.
            EconomicsAllResult result = globalFinanceRepository.getGlobalFinanceData(targetId, page, pageSize, startTime, endDate, yearMonthDay);
            onComplete(result);

        }

    }
}
