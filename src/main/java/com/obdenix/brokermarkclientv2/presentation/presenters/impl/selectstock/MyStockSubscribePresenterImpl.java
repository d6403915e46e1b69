/*
 * Loads and saves a stock's subscription settings. getStockSubscribe runs action 1 with the stock
 * id, and onComplete converts the returned MyStockSubscribeResult into a MyStockSubscribeVO for
 * displaySubscribe. saveStockSubscribe runs action 2 with the VO's id, generated key string and
 * rate, and onComplete calls saveSubscribeSuccess with the server message only when errorCode is
 * 200.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl.selectstock;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.mystock.MyStockSubscribeResult;
import com.obdenix.brokermarkclient.data.respository.StockRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.mystock.MyStockSubscribeInteractor;
import com.obdenix.brokermarkclient.domain.interactors.mystock.MyStockSubscribeInteractorImpl;
import com.obdenix.brokermarkclientv2.presentation.converter.SelectStockConverter;
import com.obdenix.brokermarkclientv2.presentation.presenters.base.AbstractPresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MyStockSubscribeVO;

public class MyStockSubscribePresenterImpl  extends AbstractPresenter implements MyStockSubscribeInteractor.Callback {

    private View mView;
    private StockRepository mStockRepository;
    /**
     * Keeps the View for onComplete and the repository handed to each interactor.
     */
    public MyStockSubscribePresenterImpl(Executor executor,
                                              MainThread mainThread,
                                              View view,
                                              StockRepository StockRepository) {
        super(executor, mainThread);
        mView = view;
        mStockRepository = StockRepository;
    }

    @Override
    public void resume() {
        super.resume();

    }

    @Override
    public <T> void onComplete(int actionId, T result) {
            if(actionId==1){
                // The cast expects action 1 to yield a MyStockSubscribeResult; any other class
                // throws ClassCastException here.
                MyStockSubscribeResult result1 = (MyStockSubscribeResult) result;
                MyStockSubscribeVO vo = SelectStockConverter.convertMyStockSubscribe(result1);
                mView.displaySubscribe(vo);
            }else if(actionId==2){
              HttpResult result1 = (HttpResult) result;
                // Any other code leaves the View without a callback for that save.
                if(result1.errorCode==200) {
                    mView.saveSubscribeSuccess(result1.message);
                }
            }
    }

    @Override
    public <T> void onFailure(int actionId, HttpResult errresult) {

    }

    public void getStockSubscribe(int mystockid) {
        // Action 1 needs only the stock id, so the key string and rate slots are left empty and
        // zero.
        MyStockSubscribeInteractor interactor = new MyStockSubscribeInteractorImpl(mExecutor, mMainThread, 1, mystockid, "",0, this, mStockRepository);
        interactor.execute();
    }

    public void saveStockSubscribe(MyStockSubscribeVO vo) {
        // vo must be non-null, since its id is read directly; its id, generatKeySource() output
        // and rate are the three values the interactor sends.
        MyStockSubscribeInteractor interactor = new MyStockSubscribeInteractorImpl(mExecutor, mMainThread, 2, vo.id, vo.generatKeySource(),vo.rate, this, mStockRepository);
        interactor.execute();
    }

    public interface View extends BaseView {
        public void displaySubscribe(MyStockSubscribeVO vo);
        public void saveSubscribeSuccess(String msg);

    }
}
