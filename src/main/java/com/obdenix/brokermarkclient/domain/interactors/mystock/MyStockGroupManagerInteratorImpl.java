/*
 * Applies one stock group change through StockRepository and reports the refreshed group list. For
 * create, rename and delete, run first calls the matching repository write. On a non-null reply,
 * it switches mActionId to GET_MYSELECTLIST_ACTION, reloads the list and posts it to onComplete;
 * otherwise it posts onFailure with the original action id. GET_MYSELECTLIST_ACTION only reloads
 * and posts the list.
 */
package com.obdenix.brokermarkclient.domain.interactors.mystock;

import com.obdenix.brokermarkclient.data.model.ErrorHttpResult;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.mystock.CreateStockGroupPOJO;
import com.obdenix.brokermarkclient.data.model.mystock.MySelectStockItemPOJO;
import com.obdenix.brokermarkclient.data.respository.StockRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.base.AbstractInteractor;

import java.util.ArrayList;

public class MyStockGroupManagerInteratorImpl extends AbstractInteractor implements MyStockGroupManagerInterator {
    private int mActionId;
    private MyStockGroupManagerInterator.Callback mCallback;
    private StockRepository mySelectStockRepository;
    /**
     * listid is read by rename and delete, and name by create and rename; each action ignores the
     * field it does not use.
     */
    private int listid;
    private String name;

    public MyStockGroupManagerInteratorImpl(Executor threadExecutor, final MainThread mainThread, int actionId, int listid, String name, Callback callback, StockRepository mySelectStockRepository) {
        super(threadExecutor, mainThread);
        mActionId = actionId;
        mCallback = callback;
        this.mySelectStockRepository = mySelectStockRepository;
        this.listid = listid;
        this.name = name;
    }

    private void onFailure() {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                MyStockGroupManagerInteratorImpl.this.mCallback.onFailure(mActionId, new ErrorHttpResult("处理失败了,请重试"));
            }
        });
    }

    /**
     * The Runnable reads mActionId when it runs; run sets the field before posting, so the
     * callback sees the value current at that point.
     */
    private <T> void onCompleted(final T httpResult) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                MyStockGroupManagerInteratorImpl.this.mCallback.onComplete(mActionId, httpResult);
            }
        });
    }

    @Override
    public void run() {
        if (mActionId == RENAME_STOCK_GROUP) {//重命名投资组
            CreateStockGroupPOJO result = mySelectStockRepository.renameStockGroup(listid,name);
            // A null result posts a failure to the caller.
            if(result != null) {
                // After a successful change, the callback receives GET_MYSELECTLIST_ACTION rather
                // than the mutation's id, with the full list as its result, so a caller sees every
                // successful create, rename or delete as a plain list load.
                mActionId = GET_MYSELECTLIST_ACTION;
                // The reload itself is not null-checked: a null list is posted through
                // onCompleted, not onFailure.
                ArrayList<MySelectStockItemPOJO> result1  = mySelectStockRepository.getMyselectListResult();
                onCompleted(result1);
            } else {
                onFailure();
            }
        }else if(mActionId == CREATE_STOCK_GROUP){//新增投资组
            CreateStockGroupPOJO result = mySelectStockRepository.createStockGroup(name);
            if(result != null) {
                mActionId = GET_MYSELECTLIST_ACTION;
                ArrayList<MySelectStockItemPOJO> result1  = mySelectStockRepository.getMyselectListResult();
                onCompleted(result1);
            } else {
                onFailure();
            }
        }else if(mActionId == DELETE_STOCK_GROUP){//删除投资组
            // Any non-null HttpResult counts as success; its content is not inspected.
            HttpResult result = mySelectStockRepository.deleteStockGroup(listid);
            if(result != null) {
                mActionId = GET_MYSELECTLIST_ACTION;
                ArrayList<MySelectStockItemPOJO> result1  = mySelectStockRepository.getMyselectListResult();
                onCompleted(result1);
            } else {
                onFailure();
            }
        }else if(mActionId == GET_MYSELECTLIST_ACTION){
            ArrayList<MySelectStockItemPOJO> result  = mySelectStockRepository.getMyselectListResult();
            onCompleted(result);
        }
    }
}
