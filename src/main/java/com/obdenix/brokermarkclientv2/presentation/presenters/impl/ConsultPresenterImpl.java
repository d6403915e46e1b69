/*
 * Loads an index list through ConsultInteractorImpl and passes the converted view objects to a
 * View. getSHIndexNumber starts an interactor with action id 1, this presenter as callback, and
 * the executor and main thread held by AbstractPresenter. onComplete matches that id, casts the
 * result and converts it before calling the view. Failures reach onFailure, which leaves the view
 * untouched.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.consult.ConsultIndexResult;
import com.obdenix.brokermarkclient.data.respository.ConsultDataRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.consult.ConsultInteractor;
import com.obdenix.brokermarkclient.domain.interactors.consult.ConsultInteractorImpl;
import com.obdenix.brokermarkclientv2.presentation.converter.ConsultDataConverter;
import com.obdenix.brokermarkclientv2.presentation.presenters.base.AbstractPresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.InformationDataSHVo;

import java.util.List;

public class ConsultPresenterImpl extends AbstractPresenter implements ConsultInteractor.Callback{

    public interface View extends BaseView {

        /**
         * Show the SH index numbers to the user.
         */
        void showSHIndexNumber(List<InformationDataSHVo> indexList);
    }

    /**
     * Set once in the constructor; receives the converted results in onComplete.
     */
    private View mView;
    private ConsultDataRepository mConsultDataRepository;

    public ConsultPresenterImpl(Executor executor, MainThread mainThread,
                                View view, ConsultDataRepository consultDataRepository) {
        super(executor, mainThread);
        mView = view;
        mConsultDataRepository = consultDataRepository;
    }

    @Override
    public void resume() {
        super.resume();
    }

    /**
     * Each call builds a fresh interactor, so repeated calls run independently and each completion
     * calls the view again.
     */
    public void getSHIndexNumber(){
        ConsultInteractor interactor = new ConsultInteractorImpl(mExecutor,mMainThread,1,this,mConsultDataRepository);
        interactor.execute();
    }

    @Override
    public <T> void onComplete(int actionId, T result) {
        // The id must match the 1 passed in getSHIndexNumber; a result of another type under this
        // id fails the cast with ClassCastException.
        if (actionId == 1){
            ConsultIndexResult result1 = (ConsultIndexResult)result;
            List<InformationDataSHVo> bannerVOlist = ConsultDataConverter.convertSZIndexData(result1);
            mView.showSHIndexNumber(bannerVOlist);
        }

    }

    @Override
    public void onFailure(int actionId, HttpResult errresult) {

    }
}
