/*
 * Presenter that lists open subscriptions page by page and saves or deletes one of them. Both
 * requests build a MySubscribeOpenInteractorImpl tagged with action id 0 (list) or 1 (save or
 * delete) and this presenter as callback. onComplete passes the result to the View without
 * conversion, as a SubscribeOpenListResult for 0 and as an HttpResult for 1. onFailure is empty.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl.mysubscribe;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SubscribeOpenListResult;
import com.obdenix.brokermarkclient.data.respository.MySubscribeOpenListRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.mysubscribe.MySubscribeOpenInteractor;
import com.obdenix.brokermarkclient.domain.interactors.mysubscribe.MySubscribeOpenInteractorImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.base.AbstractPresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;

public class MySubscribeOpenPresenterImpl extends AbstractPresenter implements MySubscribeOpenInteractor.Callback {

    private View view;
    private MySubscribeOpenListRepository mySubscribeSettingRepository;

    public MySubscribeOpenPresenterImpl(Executor executor, MainThread mainThread, View view, MySubscribeOpenListRepository mySubscribeSettingRepository) {
        super(executor, mainThread);
        this.view = view;
        this.mySubscribeSettingRepository = mySubscribeSettingRepository;
    }

    public void getSubscribeOpenList(String page, String pagesize, String name) {
        // The list request uses the constructor with an extra trailing empty string after name;
        // page and page size are passed as strings.
        MySubscribeOpenInteractor mySubscribeInteractor = new MySubscribeOpenInteractorImpl(mExecutor, mMainThread, 0, page, pagesize, name,"", this, mySubscribeSettingRepository);
        mySubscribeInteractor.execute();
    }

    public void getSubscribeOpenSaveOrDelete(String openId, String cjType, String ifSub) {
        // The save-or-delete request uses the shorter constructor, passing openId, cjType and
        // ifSub as given.
        MySubscribeOpenInteractor mySubscribeInteractor = new MySubscribeOpenInteractorImpl(mExecutor, mMainThread, 1, openId, cjType, ifSub, this, mySubscribeSettingRepository);
        mySubscribeInteractor.execute();
    }

    @Override
    public <T> void onComplete(int actionId, T result) {
        // Both branches hand the raw result object to the View; no converter is involved here.
        if (actionId == 0) {
            SubscribeOpenListResult result1 = (SubscribeOpenListResult) result;
            view.showSubscribeOpenList(result1);
        } else if (actionId == 1) {
            HttpResult results = (HttpResult) result;
            view.showSubscribeDeleteOpenStatus(results);
        }
    }

    @Override
    public <T> void onFailure(int actionId, HttpResult errresult) {

    }

    public interface View extends BaseView {
        void showSubscribeOpenList(SubscribeOpenListResult result);
        void showSubscribeDeleteOpenStatus(HttpResult results);
    }
}
