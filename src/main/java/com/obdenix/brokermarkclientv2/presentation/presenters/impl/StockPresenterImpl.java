/*
 * Loads a stock list for a View through MyStockInteractorImpl. resume shows progress and starts
 * the interactor with the GET_MYSELECTLIST_ACTION id, null for its four other arguments, and this
 * presenter as callback. onComplete and the HttpResult onFailure both hide the progress, and
 * onError passes messages to the view.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.respository.StockRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.mystock.MyStockInteractor;
import com.obdenix.brokermarkclient.domain.interactors.mystock.MyStockInteractorImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.base.AbstractPresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;

public class StockPresenterImpl extends AbstractPresenter implements MyStockInteractor.Callback {

    public interface View extends BaseView {

        void getServerPubKey();

        void doLoginSuccess();

        void doGetStockList();
    }

    private View mView;
    /**
     * Passed to every interactor this presenter starts.
     */
    private StockRepository mStockRepository;

    public StockPresenterImpl(Executor executor, MainThread mainThread,
                              View view, StockRepository stockRepository) {
        super(executor, mainThread);
        mView = view;
        mStockRepository = stockRepository;
    }

    public <T> void onFailure(int actionId, T errresult) {
        if (actionId == 1){
            System.out.print(errresult.toString());
        }
    }

    @Override
    public void resume(){
        // Progress is shown while the stock list (id 1) loads; its completion or failure hides it.
        mView.showProgress();
        MyStockInteractor interactor = new MyStockInteractorImpl(mExecutor,mMainThread,MyStockInteractor.GET_MYSELECTLIST_ACTION,null,null,null,null,this,mStockRepository);
        interactor.execute();
    }

    @Override
    public void onError(String message) {
        mView.showError(message);
    }

    @Override
    public <T> void onComplete(int actionId, T result) {
        // Progress is hidden for every id before the id is checked, so a completion of any action
        // ends the progress indicator.
        mView.hideProgress();
        if (actionId == 1){
            System.out.print(result.toString());
        }
    }

    @Override
    public <T> void onGetMyselectCompleted(int actionId, T result) {

    }

    @Override
    public <T> void onGetMyselectfrageCompleted(int actionId, T result) {

    }

    @Override
    public <T> void onGetLastReadStockListCompleted(int actionId, T result) {

    }

    @Override
    public <T> void onGetHotStockListCompleted(int actionId, T result) {

    }

    /**
     * Hides progress for every failed action without showing an error.
     */
    @Override
    public void onFailure(int actionId, HttpResult errresult) {
        mView.hideProgress();
    }
}
