package com.obdenix.brokermarkclient.domain.interactors.mystock;

import com.obdenix.brokermarkclient.data.model.mystock.MeetingDataPOJO;
import com.obdenix.brokermarkclient.data.model.mystock.OneStockData;
import com.obdenix.brokermarkclient.data.model.mystock.OneStockNewPOJO;
import com.obdenix.brokermarkclient.data.model.mystock.OneStockNoticePOJO;
import com.obdenix.brokermarkclient.data.model.mystock.OneStockViewResultPOJO;
import com.obdenix.brokermarkclient.data.model.mystock.ReportsDataResultPOJO;
import com.obdenix.brokermarkclient.data.respository.OneStockRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.base.AbstractInteractor;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches data for one stock on a background executor: its detail, a list series for three action
 * ids, or a paged list of reports, notices, meetings, views or news. The constructor fixes the
 * action id, stock code, paging values and fq. run matches the id in turn, calls the repository
 * once, and onComplete posts the result to the callback on the main thread along with the id. An
 * id outside 0x00 to 0x08 causes no call and no callback.
 */
public class OneStockInteractorImpl extends AbstractInteractor implements OneStockInteractor {
    private Callback mCallback;
    private OneStockRepository oneStockRepository;
    private int mActionId;
    /**
     * stkcode is sent by every action; page and pagesize only by the five paged actions; fq only
     * by the three list-series actions.
     */
    private String stkcode;
    private int page;
    private int pagesize;
    private String fq;

    public OneStockInteractorImpl(Executor threadExecutor,
                                  MainThread mainThread,
                                  int actionId,
                                  Callback callback,
                                  String stkcodes,
                                  int page,
                                  int pagesize,
                                  String fqs,
                                  OneStockRepository oneStockRepositorys) {
        super(threadExecutor, mainThread);
        this.mCallback = callback;
        this.mActionId = actionId;
        this.stkcode = stkcodes;
        this.page = page;
        this.fq = fqs;
        this.pagesize = pagesize;
        this.oneStockRepository = oneStockRepositorys;
    }

    /**
     * Posting from the worker thread keeps the callback on the main thread; the result passes
     * through untouched, including null.
     */
    private <T> void onComplete(final T result) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onComplete(mActionId, result);
            }
        });

    }


    @Override
    public void run() {
        if (mActionId == GET_ONE_STOCK_DETAIL_ACTION) {
            // The detail request uses only the stock code.
            OneStockData oneStockData = oneStockRepository.getOneStockData(stkcode);
            onComplete(oneStockData);

        }else if(mActionId== GET_FORMER_COMPLEX_RIGHTS_ACTION){
            // The three list-series actions make the identical call with the same stkcode and fq,
            // so only the fq given to the constructor changes what is fetched; the action id
            // merely tags the result for the callback.
            ArrayList<List<String>> list = oneStockRepository.getFormerComplexRights(stkcode, fq);
            onComplete(list);
        }else if(mActionId== GET_NOT_RIGHT_ACTION){
            ArrayList<List<String>> list = oneStockRepository.getFormerComplexRights(stkcode, fq);
            onComplete(list);
        }else if(mActionId== GET_AFTER_REHABILITATION_ACTION){
            ArrayList<List<String>> list = oneStockRepository.getFormerComplexRights(stkcode, fq);
            onComplete(list);
        }else if(mActionId== GET_ONE_STOCK_REPORT_ACTION){
            // Paged calls all pass stock code, page, page size in that order, for example page 1
            // with pagesize 20 asks the repository for that single page.
            ReportsDataResultPOJO templateList = oneStockRepository.getReportsDataResult(stkcode, page, pagesize);
            onComplete(templateList);
        }else if(mActionId== GET_ONE_STOCK_NOTICE_ACTION){
            OneStockNoticePOJO templateList = oneStockRepository.getOneStockNoticeResult(stkcode, page, pagesize);
            onComplete(templateList);
        }else if(mActionId== GET_ONE_STOCK_MEETING_ACTION){
            MeetingDataPOJO meetingDataPOJO = oneStockRepository.getOneStockMeetingResult(stkcode, page, pagesize);
            onComplete(meetingDataPOJO);
        }else if(mActionId== GET_ONE_STOCK_VIEW_ACTION){
            // The view action calls getOneStockResult, not a view-named method, and posts its
            // OneStockViewResultPOJO.
            OneStockViewResultPOJO templateList = oneStockRepository.getOneStockResult(stkcode, page, pagesize);
            onComplete(templateList);
        }else if(mActionId== GET_ONE_STOCK_NEWS_ACTION){
            OneStockNewPOJO templateList = oneStockRepository.getOneStockNewsResult(stkcode, page, pagesize);
            onComplete(templateList);
        }


    }
}
