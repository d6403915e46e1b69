/*
 * Receives results from a MyStockInteractor and forwards the user's selected stocks to a View.
 * Only onComplete with action id 1 does anything: it converts the raw list with
 * SelectStockConverter.convertMySelectStockList and passes the view models to
 * displayMySelectStock. The other callbacks leave the View untouched.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl.selectstock;

import android.util.Log;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.respository.impl.StockRepositoryImpl;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.mystock.MyStockInteractor;
import com.obdenix.brokermarkclientv2.presentation.converter.SelectStockConverter;
import com.obdenix.brokermarkclientv2.presentation.presenters.base.AbstractPresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectStockVO;

import java.util.ArrayList;
import java.util.List;

public class MySelectStockPresenterImpl extends AbstractPresenter implements MyStockInteractor.Callback {
    private View mView;
    private StockRepositoryImpl mySelectStockRepository;

    /**
     * Stores the View that onComplete reports to and the repository kept in
     * mySelectStockRepository.
     */
    public MySelectStockPresenterImpl(Executor executor,
                                      MainThread mainThread,
                                      MySelectStockPresenterImpl.View view,
                                      StockRepositoryImpl myselectRepository) {
        super(executor, mainThread);
        mView = view;
        mySelectStockRepository = myselectRepository;
    }

    @Override
    public void resume() {
        super.resume();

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

    @Override
    public <T> void onComplete(int actionId, T result) {

        // The raw ArrayList cast checks only the container type; the converter is what reads each
        // element.
        if (actionId == 1) {
            List<MySelectStockVO> mySelectStockVOlist = SelectStockConverter.convertMySelectStockList((ArrayList) result);
            Log.i("zl", "result=" + mySelectStockVOlist.size());
            mView.displayMySelectStock(mySelectStockVOlist);
        }

    }

    @Override
    public void onFailure(int actionId, HttpResult errresult) {

    }

    /**
     * The single hook this presenter calls, once for each action 1 result, with the converted
     * list.
     */
    public interface View extends BaseView {

        public void displayMySelectStock(List<MySelectStockVO> mySelectStockVOList);
    }


}
