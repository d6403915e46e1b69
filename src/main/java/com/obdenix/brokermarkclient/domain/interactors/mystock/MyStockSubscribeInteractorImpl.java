/*
 * Reads or saves the subscription settings of one stock on a background executor, then posts the
 * outcome to the callback on the main thread. The action id given at construction picks the branch
 * in run. The stock id is shared by both branches, while keySource and rate feed only the save.
 * When the id matches neither constant, run posts nothing.
 */
package com.obdenix.brokermarkclient.domain.interactors.mystock;

import com.obdenix.brokermarkclient.data.model.ErrorHttpResult;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.mystock.MyStockSubscribeResult;
import com.obdenix.brokermarkclient.data.respository.StockRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.base.AbstractInteractor;

public class MyStockSubscribeInteractorImpl extends AbstractInteractor implements MyStockSubscribeInteractor {

    private StockRepository mySelectStockRepository;

    private MyStockSubscribeInteractor.Callback mCallback;

    /**
     * Passed back with every callback so the receiver knows which of the two requests finished.
     */
    private int mActionId;//对应调用哪一个页面

    private int myStockid;

    /**
     * keySource and rate are read only by the save branch and are ignored when fetching.
     */
    private String keySource;

    private int rate;




    public MyStockSubscribeInteractorImpl(Executor threadExecutor,
                                          MainThread mainThread,
                                      int actionId ,
                                      int myStock,
                                      String keySource ,
                                      int rate ,
                                      Callback callback,
                                      StockRepository mySelectStockRepository) {
        super(threadExecutor, mainThread);
        this.mActionId = actionId;
        this.myStockid = myStock;
        this.keySource = keySource;
        this.rate = rate;

        this.mCallback = callback;
        this.mySelectStockRepository = mySelectStockRepository;
    }

    /**
     * Posts a failure on the main thread, carrying a fixed error result and tagged with the
     * current action id.
     */
    private void onFailure() {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onFailure(mActionId, new ErrorHttpResult("处理失败,请重试"));
            }
        });
    }

    /**
     * Posts the result unchanged to the main thread, whatever its type, tagged with the action id.
     */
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

        // The fetch sends only myStockid.
        if(mActionId == GET_ALL_SUB_MYSTOCK_SUBSCRIBE){//获取自选股订阅信息
            MyStockSubscribeResult result = mySelectStockRepository.getMyStockSubscribe(myStockid);
            onCompleted(result);
        }else  if(mActionId == SAVE_ALL_SUB_MYSTOCK_SUBSCRIBE){//保存自选股订阅信息

            // Arguments go in the order keySource, stock id, rate; the HttpResult is reported
            // through onComplete even when it describes a rejected save.
            HttpResult result = mySelectStockRepository.saveMyStockSubscribe(keySource , myStockid , rate);
            onCompleted(result);
        }


    }
}
