/*
 * Runs one watchlist or stock search request against StockRepository and posts the outcome back
 * through mMainThread. run picks a branch by mActionId: simple fetches post one result, and
 * GET_MYSELECTGOURP_ACTION loads four lists in turn and posts each to its own callback method.
 * ADD_REDUCE_STOCK removes and then adds the stock across several ids, with retries. Results are
 * posted as returned, null included, except where a branch retries or forces null. An unmatched id
 * posts nothing.
 */
package com.obdenix.brokermarkclient.domain.interactors.mystock;

import android.util.Log;

import com.obdenix.brokermarkclient.data.model.ErrorHttpResult;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.mystock.MySearchStockItemPOJO;
import com.obdenix.brokermarkclient.data.model.mystock.MySelectStockFragmentItemPOJO;
import com.obdenix.brokermarkclient.data.model.mystock.MySelectStockItemPOJO;
import com.obdenix.brokermarkclient.data.model.mystock.MyStockSearchHotItemPOJO;
import com.obdenix.brokermarkclient.data.model.mystock.MyStockSearchLastReadItemPOJO;
import com.obdenix.brokermarkclient.data.respository.StockRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.base.AbstractInteractor;

import java.util.ArrayList;
import java.util.List;

public class MyStockInteractorImpl extends AbstractInteractor implements MyStockInteractor {
    private int mActionId;
    private MyStockInteractor.Callback mCallback;
    private StockRepository mySelectStockRepository;
    /**
     * addList and reduceList hold the ids that ADD_REDUCE_STOCK passes one at a time together with
     * code; a null or empty list is skipped.
     */
    private List<Integer> addList;
    private List<Integer> reduceList;
    private String code;
    /**
     * id may be null; ADD_STOCK then calls the one-argument addStock, and GET_SEARCH_STOCK_LIST
     * passes it through unchanged.
     */
    private Integer id;

    public MyStockInteractorImpl(Executor threadExecutor, MainThread mainThread, int actionId, List<Integer> addList, List<Integer>
            reduceList, String code, Integer id, Callback callback, StockRepository mySelectStockRepository) {
        super(threadExecutor, mainThread);
        mActionId = actionId;
        mCallback = callback;
        this.mySelectStockRepository = mySelectStockRepository;
        this.addList = addList;
        this.reduceList = reduceList;
        this.id = id;
        this.code = code;
    }

    private void onFailure() {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                MyStockInteractorImpl.this.mCallback.onFailure(mActionId, new ErrorHttpResult("处理失败了,请重试"));
            }
        });
    }

    /**
     * Every posting helper reads mActionId inside its Runnable, so the id delivered is the field's
     * value when the Runnable executes, not when it was posted.
     */
    private <T> void onCompleted(final T httpResult) {// 获取列表数据 并刷新界面
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                MyStockInteractorImpl.this.mCallback.onComplete(mActionId, httpResult);
            }
        });
    }

    private <T> void onGetStockGroupCompleted(final T httpResult) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onGetMyselectCompleted(mActionId, httpResult);
            }
        });
    }

    private <T> void onGetSelectStockListCompleted(final T httpResult) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onGetMyselectfrageCompleted(mActionId, httpResult);
            }
        });
    }

    private <T> void onGetLastReadStockListCompleted(final T httpResult) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onGetLastReadStockListCompleted(mActionId, httpResult);
            }
        });
    }

    private <T> void onGetHotStockListCompleted(final T httpResult) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onGetHotStockListCompleted(mActionId, httpResult);
            }
        });
    }


    @Override
    public void run() {
        if (mActionId == GET_MYSELECTLIST_ACTION) {// 获取投资组列表
            // This branch, GET_SEARCH_STOCK_LIST, ADD_STOCK and ADD_REDUCE_STOCK report through
            // plain onComplete, while the watchlist, last-read and hot-stock fetches use their
            // dedicated callback methods.
            ArrayList<MySelectStockItemPOJO> result = mySelectStockRepository.getMyselectListResult();
            onCompleted(result);
        } else if (mActionId == GET_MYSELECTSTOCK_FRAGMENT_ACTION) {// 获取自选股列表
            ArrayList<MySelectStockFragmentItemPOJO> result = mySelectStockRepository.getMySelectStockFragmentResult();
            Log.i("zl", "size自选股=" + (result == null ? null : result.size()));
            onGetSelectStockListCompleted(result);
        } else if (mActionId == GET_SEARCH_HOTSTOCK) {// 获取热门搜索列表
            ArrayList<MyStockSearchHotItemPOJO> result = mySelectStockRepository.getHotStockListResult();
            onGetHotStockListCompleted(result);
        } else if (mActionId == GET_SEARCH_LASTREAD) {// 获取刚才看列表
            List<MyStockSearchLastReadItemPOJO> result = mySelectStockRepository.getLastReadListResult();
            onGetLastReadStockListCompleted(result);
        } else if (mActionId == GET_SEARCH_STOCK_LIST) {// 搜索股票列表
            ArrayList<MySearchStockItemPOJO> result = mySelectStockRepository.getSearchStockList(code, id);
            onCompleted(result);
        } else if (mActionId == ADD_STOCK) {// 添加自选股
            HttpResult result;
            if (id != null) {
                result = mySelectStockRepository.addStock(code, id);
            } else {
                result = mySelectStockRepository.addStock(code);
            }
            // A null add reply is posted as it is.
            onCompleted(result);
        } else if (mActionId == GET_MYSELECTGOURP_ACTION) {//获取组列表 自选股 最近搜索 热门搜索 重新请求
            // Each of the four lists gets one retry if the first call returns null; a second null
            // is posted as null.
            ArrayList<MySelectStockItemPOJO> result = mySelectStockRepository.getMyselectListResult();
            if (result == null) {
                result = mySelectStockRepository.getMyselectListResult();
            }
            onGetStockGroupCompleted(result);
            // Because posted Runnables read the field when they run, a callback that executes
            // after this line receives the new id, so which callback method fires is the reliable
            // signal here.
            mActionId = GET_MYSELECTSTOCK_FRAGMENT_ACTION;
            ArrayList<MySelectStockFragmentItemPOJO> result1 = mySelectStockRepository.getMySelectStockFragmentResult();
            if (result1 == null) {
                result1 = mySelectStockRepository.getMySelectStockFragmentResult();
            }
            onGetSelectStockListCompleted(result1);
            mActionId = GET_SEARCH_LASTREAD;
            List<MyStockSearchLastReadItemPOJO> result2 = mySelectStockRepository.getLastReadListResult();
            if (result2 == null) {
                result2 = mySelectStockRepository.getLastReadListResult();
            }
            onGetLastReadStockListCompleted(result2);
            mActionId = GET_SEARCH_HOTSTOCK;
            ArrayList<MyStockSearchHotItemPOJO> result3 = mySelectStockRepository.getHotStockListResult();
            if (result3 == null) {
                result3 = mySelectStockRepository.getHotStockListResult();
            }
            onGetHotStockListCompleted(result3);

        } else if (mActionId == ADD_REDUCE_STOCK) {// 修改投资组请求
            HttpResult result = null;
            int i;
            // count is one retry budget shared by every id in both loops, capped at 10 extra calls
            // in total; for example, if the first reduce id needs 10 retries, any later null reply
            // gets no retry and marks the batch failed.
            int count = 0;
            boolean failed = false;
            // All removals run before any additions, and a null on one id does not stop the
            // remaining ids from being tried.
            if(reduceList != null && reduceList.size() > 0){
                for(i = 0; i < reduceList.size();i++){
                    result = mySelectStockRepository.reduceStock(code,reduceList.get(i));
                    // Repeats the same call while it returns null and the shared budget lasts.
                    while(result == null && count < 10){
                        count++;
                        result = mySelectStockRepository.reduceStock(code,reduceList.get(i));
                    }
                    // failed stays true once any id ends with null, even if later calls succeed.
                    if (result == null) {
                        failed = true;
                    }
                }

            }
            if(addList != null && addList.size() > 0){
                for(i = 0; i < addList.size();i++){
                    // Additions run after removals, so when addList is non-empty the reported
                    // reply comes from the final addition.
                    result = mySelectStockRepository.addStock(code,addList.get(i));
                    while(result == null && count < 10){
                        count++;
                        result = mySelectStockRepository.addStock(code,addList.get(i));
                    }
                    if (result == null) {
                        failed = true;
                    }
                }
            }
            // The last call's result is reported, or null if any call failed. With both lists
            // empty or null, it posts null.
            if (failed) {
                result = null;
            }
            onCompleted(result);
        }

    }
}
