/*
 * Manages the user's stock groups. Each public method builds a MyStockGroupManagerInteratorImpl
 * with its own action id (4 list, 1 create, 2 delete, 3 rename), a group id and a name string, and
 * runs it with this presenter as callback. onComplete receives that same id back. Only the list
 * result reaches the View, as both the converted list and a map that
 * SelectStockConverter.getHashSelectSotck builds from it; create, delete and rename responses do
 * not call the View.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl.selectstock;

import android.util.Log;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.mystock.CreateStockGroupPOJO;
import com.obdenix.brokermarkclient.data.respository.impl.StockRepositoryImpl;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.mystock.MyStockGroupManagerInterator;
import com.obdenix.brokermarkclient.domain.interactors.mystock.MyStockGroupManagerInteratorImpl;
import com.obdenix.brokermarkclientv2.presentation.converter.SelectStockConverter;
import com.obdenix.brokermarkclientv2.presentation.presenters.base.AbstractPresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectStockVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyStockGroupManagerPresenterImpl extends AbstractPresenter implements MyStockGroupManagerInterator.Callback {
    private View mView;
    private StockRepositoryImpl mySelectStockRepository;

    /**
     * Stores the View and the repository; every interactor built below receives this repository.
     */
    public MyStockGroupManagerPresenterImpl(Executor executor,
                                            MainThread mainThread,
                                            MyStockGroupManagerPresenterImpl.View view,
                                            StockRepositoryImpl myselectRepository) {
        super(executor, mainThread);
        mView = view;
        mySelectStockRepository = myselectRepository;
    }

    /**
     * Requests the group list with a zero group id and an empty name; the answer returns through
     * onComplete as action 4.
     */
    public void getMySelectStockList() {
        MyStockGroupManagerInterator interactor = new MyStockGroupManagerInteratorImpl(mExecutor, mMainThread, 4, 0, "", this, mySelectStockRepository);
        interactor.execute();
    }


    public void createStockGroup(String stockGroupName) {
        // Only the name is sent, and the group id slot stays 0.
        MyStockGroupManagerInterator interator = new MyStockGroupManagerInteratorImpl(mExecutor, mMainThread, 1, 0, stockGroupName, this, mySelectStockRepository);
        interator.execute();
    }

    public void deleteStockGroup(int stockGroupId) {
        // Deletion needs only the group id, so the name slot is an empty string.
        MyStockGroupManagerInterator interator = new MyStockGroupManagerInteratorImpl(mExecutor, mMainThread, 2, stockGroupId, "", this, mySelectStockRepository);
        interator.execute();
    }

    public void renameStockGroup(String newName, int stockGroupId) {
        // The interactor takes the id before the name, which is the reverse of this method's
        // parameter order.
        MyStockGroupManagerInterator interator = new MyStockGroupManagerInteratorImpl(mExecutor, mMainThread, 3, stockGroupId, newName, this, mySelectStockRepository);
        interator.execute();
    }

    @Override
    public <T> void onComplete(int actionId, T result) {
        if (actionId == 1) {
            if ((CreateStockGroupPOJO) result != null) {
            }
        } else if (actionId == 2) {
            Log.i("zl", "deleteGroupStock=" + result.toString());

        } else if (actionId == 3) {
            if ((CreateStockGroupPOJO) result != null) {
            }
        } else if (actionId == 4) {

            List<MySelectStockVO> mySelectStockVOlist = SelectStockConverter.convertMySelectStockList((ArrayList) result);
            // The map is derived from the converted list just built, so both View arguments
            // describe the same groups.
            HashMap<Integer, MySelectStockVO> map = SelectStockConverter.getHashSelectSotck(mySelectStockVOlist);
            Log.i("zl", "result=" + mySelectStockVOlist.size());
            if (result != null) {
                mView.dispalyStockGroup(map, mySelectStockVOlist);

            }

        }

    }

    @Override
    public <T> void onFailure(int actionId, HttpResult errresult) {

    }

    /**
     * Receives the groups twice over: as an ordered list and as a map keyed by the Integer that
     * getHashSelectSotck assigns to each entry.
     */
    public interface View extends BaseView {
        void dispalyStockGroup(HashMap<Integer, MySelectStockVO> map, List<MySelectStockVO> mySelectStockVOlist);

    }


}
