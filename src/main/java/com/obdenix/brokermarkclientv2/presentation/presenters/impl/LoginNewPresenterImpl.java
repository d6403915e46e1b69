/*
 * Runs three user actions through LoginInteractorImpl and routes their results to a View. resume
 * starts runs with ids 1 and 2 on the shared executor, and userLogin starts one with id 3.
 * onComplete routes by id: the results of ids 1 and 2 go to displayPhoneNumber, and id 3 is
 * treated as login success. onError forwards messages to the view.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.respository.UserRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.LoginInteractor;
import com.obdenix.brokermarkclient.domain.interactors.impl.LoginInteractorImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.base.AbstractPresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;

public class LoginNewPresenterImpl extends AbstractPresenter implements LoginInteractor.Callback {

    public interface View extends BaseView {

        /**
         * Show the phone number to the user.
         */
        void displayPhoneNumber(String phoneNumber);

        void getServerPubKey();

        void doLoginSuccess();

        void doGetStockList();
    }

    private View mView;
    private UserRepository mUserRepository;

    public LoginNewPresenterImpl(Executor executor, MainThread mainThread,
                                 View view, UserRepository userRepository) {
        super(executor, mainThread);
        mView = view;
        mUserRepository = userRepository;
    }

    @Override
    public void resume(){
        // Both interactors are started back to back and this code does not wait for the first, so
        // whichever completion is handled last decides the phone number shown.
        mView.showProgress();
        LoginInteractor interactor = new LoginInteractorImpl(mExecutor,mMainThread,1,this,mUserRepository);
        interactor.execute();

        LoginInteractor interactor2 = new LoginInteractorImpl(mExecutor,mMainThread,2,this,mUserRepository);
        interactor2.execute();
    }

    public void userLogin(){
        LoginInteractor interactor2 = new LoginInteractorImpl(mExecutor,mMainThread,3,this,mUserRepository);
        interactor2.execute();
    }

    @Override
    public void onError(String message) {
        mView.showError(message);
    }

    @Override
    public <T> void onComplete(int actionId, T result) {
        // The result is shown through toString, so any result type works, but a null result throws
        // NullPointerException here.
        if (actionId == 1){

            System.out.print(result.toString());
            mView.displayPhoneNumber(result.toString());
        }else if (actionId == 2){
            System.out.print(result.toString());
            mView.displayPhoneNumber(result.toString());
        }else if (actionId == 3){
            mView.doLoginSuccess();
        }
    }

    @Override
    public void onFailure(int actionId, HttpResult errresult) {
        // Only id 1 failures are printed. Failures of ids 2 and 3 pass without output, and no
        // failure calls the view.
        if (actionId == 1){
            System.out.print(errresult.toString());

        }
    }
}
