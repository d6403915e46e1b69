/*
 * Runs one stock-list request on a background executor and delivers its single result to the
 * callback on the main thread. The constructor fixes which request to make through the action id,
 * plus the stock id, page and code the requests draw on. When the executor calls run, it matches
 * the action id against the constants of MyStockReprotInterator, calls the matching repository
 * method, and hands the result to onCompleted. If the id matches no constant, nothing is posted
 * and the callback is never called.
 */
package com.obdenix.brokermarkclient.domain.interactors.mystock;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.mystock.MyMeetResult;
import com.obdenix.brokermarkclient.data.model.mystock.MyNewsResult;
import com.obdenix.brokermarkclient.data.model.mystock.MyNoticesResult;
import com.obdenix.brokermarkclient.data.model.mystock.MyPointResult;
import com.obdenix.brokermarkclient.data.model.mystock.MySelectReportResult;
import com.obdenix.brokermarkclient.data.model.mystock.MySelectStockFragmentItemPOJO;
import com.obdenix.brokermarkclient.data.model.mystock.StockQouteEntity;
import com.obdenix.brokermarkclient.data.respository.StockRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.base.AbstractInteractor;

import java.util.ArrayList;

public class MyStockReportInteratorImpl extends AbstractInteractor implements MyStockReprotInterator {

    private StockRepository mySelectStockRepository;

    private Callback mCallback;

    /**
     * This value is also handed back to the callback, so one callback can tell several pending
     * interactors apart.
     */
    private int mActionId;//对应调用哪一个页面(观点、资讯、会议，报告等)的标示

    /**
     * mystockid is used by every request except the stock-list fetch and the quote fetch; page
     * only by the five paged fetches; code only by the delete and quote requests.
     */
    private int mystockid;
    private int page;
    private String code;



    public MyStockReportInteratorImpl(Executor threadExecutor,
                                      MainThread mainThread,
                                      int actionId,
                                      int id,
                                      int pages,
                                      String code,
                                      Callback mCallback,
                                      StockRepository mySelectStockRepository) {
        super(threadExecutor, mainThread);
        this.mActionId = actionId;
        this.mCallback = mCallback;
        this.page = pages;
        this.mySelectStockRepository = mySelectStockRepository;
        this.mystockid = id;
        this.code = code;

    }

    /**
     * Wraps the result in a Runnable posted to the main thread, so the callback never runs on the
     * worker thread; a null from the repository is forwarded unchanged.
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
        if (mActionId == GET_MYSELECTREPORT_FRAGMENT_ACTION) {//我的自选股报告
            MySelectReportResult result = mySelectStockRepository.getMySelectReportFragmentResult(mystockid, page);
            onCompleted(result);
        } else if (mActionId == GET_MYSELECTNOTICES_FRAGMENT_ACTION) {//我的自选股公告
            MyNoticesResult result = mySelectStockRepository.getMySelectNoticesFragmentResult(mystockid, page);
            onCompleted(result);
        } else if (mActionId == GET_MYSELECTPOINT_FRAGMENT_ACTION) {//我的自选股观点
            // Unlike the other paged fetches, this one passes a fixed first argument of 2 ahead of
            // the stock id and page.
            MyPointResult result = mySelectStockRepository.getMySelectPointFragmentResult(2, mystockid, page);
            onCompleted(result);
        } else if (mActionId == GET_MYSELECTMEET_FRAGMENT_ACTION) {//我的自选股日历
            MyMeetResult result = mySelectStockRepository.getMyStockMeetResult(mystockid, page);
            onCompleted(result);
        } else if (mActionId == GET_MYSELECTNEWS_FRAGMENT_ACTION) {//我的自选股新闻资讯
            MyNewsResult result = mySelectStockRepository.getMySelectNewsFragmentResult(mystockid, page);
            onCompleted(result);
        } else if (mActionId == GET_REDUCE_SOTKC_GROUP) {//删除自选股
            // The delete call's HttpResult goes through onComplete, not onFailure, so the callback
            // must inspect it to learn whether the deletion worked.
            HttpResult result = mySelectStockRepository.reduceStock(code, mystockid);
            onCompleted(result);
        } else  if (mActionId == GET_MYSELECTSTOCK_FRAGMENT_ACTION){
            // Takes no arguments, so the id, page and code given to the constructor do not affect
            // this request.
            ArrayList<MySelectStockFragmentItemPOJO> result = mySelectStockRepository.getMySelectStockFragmentResult();
            onCompleted(result);
        } else if(mActionId == GET_MYSELECTSTOCK_QOUTE_ACTION){
            // Uses only code; for example, a code passed at construction is sent as-is and the
            // returned quote list is posted.
            ArrayList<StockQouteEntity> result = mySelectStockRepository.getMySelectStockQouteList(code);
            onCompleted(result);
        }

    }
}
