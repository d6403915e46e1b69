/*
 * Requests global economic indicator data for a view. getGlobalFinance runs a
 * GlobalFinanceInteractorImpl under action id 1. onComplete casts the result for that id to
 * EconomicsAllResult and passes it to showGlobalFinanceData. A result delivered under any other id
 * produces no view call.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl.statistics;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.statistics.EconomicsAllResult;
import com.obdenix.brokermarkclient.data.respository.GlobalFinanceRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.statistics.GlobalFinanceInteractor;
import com.obdenix.brokermarkclient.domain.interactors.statistics.GlobalFinanceInteractorImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.base.AbstractPresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;

public class GlobalFinancePresenterImpl extends AbstractPresenter implements GlobalFinanceInteractor.Callback {
    private View mView;
    private GlobalFinanceRepository globalFinanceRepository;

    public GlobalFinancePresenterImpl(Executor executor, MainThread mainThread, View view, GlobalFinanceRepository dataStatisticsRepositorys) {
        super(executor, mainThread);
        this.mView = view;
        this.globalFinanceRepository = dataStatisticsRepositorys;
    }

    @Override
    public void resume() {
        super.resume();
    }

    public interface View extends BaseView {
        void showGlobalFinanceData(EconomicsAllResult data);
    }


    /**
     * Arguments reach the interactor in the order target, page, page size, start time, end date,
     * year-month-day; the page size is fixed at "50" here rather than taken from the caller.
     */
    public void getGlobalFinance(String targetId, String page, String startTime, String endDate, String yearMonthDay){

        GlobalFinanceInteractor toIRexInteractor = new GlobalFinanceInteractorImpl(mExecutor, mMainThread, 1,
                globalFinanceRepository, this, targetId,  page, "50", startTime, endDate, yearMonthDay);
        toIRexInteractor.execute();
    }

    @Override
    public <T> void onComplete(int actionId, T result) {
        if (actionId == 1) {
            mView.showGlobalFinanceData((EconomicsAllResult) result);
        }
    }

    @Override
    public void onFailure(int actionId, HttpResult result) {

    }
}
