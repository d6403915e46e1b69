/*
 * Fetches a MySelfResult through MySelfInteractorImpl and hands it to the View. getExitInfo runs
 * the interactor with action id 1, and onComplete casts the result and passes it to toExitInfo
 * without a null check. Failures reach onFailure and are not passed on to the View.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl.myself;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.myself.MySelfResult;
import com.obdenix.brokermarkclient.data.respository.MySelfDataRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.myself.MySelfInteractor;
import com.obdenix.brokermarkclient.domain.interactors.myself.MySelfInteractorImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.base.AbstractPresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;

public class MySelfPresenterImpl extends AbstractPresenter implements MySelfInteractor.Callback {
    private MySelfDataRepository mySelfDataRepository;

    private View views;

    public MySelfPresenterImpl(Executor executor, MainThread mainThread, View view, MySelfDataRepository mySelfDataRepositorys) {
        super(executor, mainThread);
        this.views = view;
        this.mySelfDataRepository = mySelfDataRepositorys;
    }

    public interface View extends BaseView {
        void toExitInfo(MySelfResult mySelfResult);
    }

    /**
     * Action id 1 is the only id onComplete handles; the repository given to the constructor is
     * passed on to the interactor.
     */
    public void getExitInfo() {
        MySelfInteractor mySelfInteractor = new MySelfInteractorImpl(mExecutor, mMainThread,
                1, this, mySelfDataRepository);
        mySelfInteractor.execute();
    }

    @Override
    public <T> void onComplete(int actionId, T result) {
        if (actionId == 1) {
            MySelfResult mySelfResult = (MySelfResult) result;
            views.toExitInfo(mySelfResult);
        }
    }

    @Override
    public void onFailure(int actionId, HttpResult errresult) {

    }
}
