/*
 * Starts login-related requests by creating a LoginInteractorImpl for each call, tagged with an
 * integer action code, and routes the result back to the view. Most request methods use a fixed
 * code (1–4, 10, 11), while getInitData takes its code from the caller. onComplete switches on
 * that same code to cast the result and call the matching View method, so every code sent out
 * needs a branch there or its result is dropped. A failure from any action hides the progress
 * indicator and shows the error message. The executor and main thread go to the base class and are
 * passed to every interactor created here.
 */
package com.obdenix.brokermarkclientv2.login;

import android.content.Context;

import com.obdenix.brokermarkclient.data.common.ApplicationParams;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.login.CustomerResult;
import com.obdenix.brokermarkclient.data.respository.LoginUserRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.login.LoginInteractor;
import com.obdenix.brokermarkclient.domain.interactors.login.LoginInteractorImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.base.AbstractPresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;

public class LoginPresenterImpl extends AbstractPresenter implements LoginInteractor.Callback {

    private View mView;
    private Context mContext;
    // 登录
    private LoginUserRepository loginUserRepository;

    /**
     * Despite its name, the parameter is a LoginUserRepository, and that one instance is shared by
     * every interactor created here.
     */
    public LoginPresenterImpl(Executor executor, MainThread mainThread,
                              LoginUserRepository HomeDataRepositoryImpl,
                              View loginView, Context context) {
        super(executor, mainThread);
        loginUserRepository = HomeDataRepositoryImpl;
        mView = loginView;
        mContext = context;
    }

    /**
     * Action 1: the result reaches the view through showPhoneNumber.
     */
    public void getLoginPhoneNumber() {
        LoginInteractor homeInteractor = new LoginInteractorImpl(mExecutor,
                mMainThread, 1, this,
                loginUserRepository);
        homeInteractor.execute();
    }

    /**
     * Action 2: the result reaches the view through showLoginPRENumber.
     */
    public void getLoginPREString() {
        LoginInteractor homeInteractor = new LoginInteractorImpl(mExecutor,
                mMainThread, 2, this,
                loginUserRepository);
        homeInteractor.execute();
    }

    /**
     * Action 3: the interactor receives username before url, which is a different order from this
     * method's parameters; the result goes to showLoginCHECKNumber.
     */
    public void getLoginCHECKString(String url, String username, String password, String verifCode) {
        LoginInteractor homeInteractor = new LoginInteractorImpl(mExecutor,
                mMainThread, 3, this,
                username, url, password, verifCode, loginUserRepository);
        homeInteractor.execute();
    }

    public void getUploadPREToLogin(String PREResult, String username,
                                    String password, String token, boolean isSupMode) {
        String url = PREResult;
        if (isSupMode) {
            url = "https://" + ApplicationParams.getLoginDomain() + "/user/login.json";
        }
        LoginInteractor homeInteractor = new LoginInteractorImpl(mExecutor,
                mMainThread, 4, this,
                username, password, url, token, "", loginUserRepository);
        homeInteractor.execute();
    }

    /**
     * type becomes the action code; onComplete handles 5 through 9 (user rights, industry, column,
     * prefix list, maintenance), and a code with no branch there produces no view call.
     */
    public void getInitData(String userCode, int type) {
        LoginInteractor homeInteractor = new LoginInteractorImpl(mExecutor,
                mMainThread, type, this, userCode, "", "", loginUserRepository);
        homeInteractor.execute();
    }

    /**
     * Action 10: the result reaches the view through showLoginPost.
     */
    public void getLoginPost() {
        LoginInteractor homeInteractor = new LoginInteractorImpl(mExecutor,
                mMainThread, 10, this,
                loginUserRepository);
        homeInteractor.execute();
    }


    /**
     * Action 11 is the only action whose result is cast to CustomerResult rather than HttpResult.
     */
    public void getCustomerInfo(String url, String nickname) {
        LoginInteractor homeInteractor = new LoginInteractorImpl(mExecutor,
                mMainThread, 11, this,
                url, nickname, "", loginUserRepository);
        homeInteractor.execute();
    }




    /**
     * Each cast relies on the interactor delivering the type this code expects; a mismatched type
     * throws ClassCastException here.
     */
    @Override
    public <T> void onComplete(int action, T result) {
        if (action == 1) {
            HttpResult loginPhoneNumber = (HttpResult) result;
            mView.showPhoneNumber(loginPhoneNumber);
        } else if (action == 2) {
            HttpResult loginPREString = (HttpResult) result;
            mView.showLoginPRENumber(loginPREString);
        } else if (action == 3) {
            HttpResult loginCHECKString = (HttpResult) result;
            mView.showLoginCHECKNumber(loginCHECKString);
        } else if (action == 4) {
            HttpResult loginUploadPRE = (HttpResult) result;
            mView.showLoginUploadPRE(loginUploadPRE);
        } else if (action == 5) {
            HttpResult loginUserrightInfo = (HttpResult) result;
            mView.showUserrightInfo(loginUserrightInfo);
        } else if (action == 6) {
            HttpResult loginIndustryInfo = (HttpResult) result;
            mView.showIndustryInfo(loginIndustryInfo);
        } else if (action == 7) {
            HttpResult loginColumnInfo = (HttpResult) result;
            mView.showColumnInfo(loginColumnInfo);
        } else if (action == 8) {
            HttpResult loginPrefixlistInfo = (HttpResult) result;
            mView.showPrefixlistInfo(loginPrefixlistInfo);
        } else if (action == 9) {
            HttpResult loginMaintenanceInfo = (HttpResult) result;
            mView.showMaintenanceInfo(loginMaintenanceInfo);
        } else if (action == 10) {
            HttpResult loginPost = (HttpResult) result;
            mView.showLoginPost(loginPost);
        } else if (action == 11) {
            CustomerResult customerResult = (CustomerResult) result;
            mView.showCustomerInfo(customerResult);
        }
    }

    /**
     * The action code is ignored, so every request fails in the same way, and errresult must be
     * non-null because its message is read directly.
     */
    @Override
    public void onFailure(int action, HttpResult errresult) {
        mView.hideProgress();
        mView.showError(errresult.message);
    }

    /**
     * Implemented by the login screen, with one method for each success code that onComplete
     * dispatches.
     */
    public interface View extends BaseView {
        void showPhoneNumber(HttpResult loginPhoneNumber);

        void showLoginPRENumber(HttpResult loginPRENumber);

        void showLoginCHECKNumber(HttpResult loginCHECKNumber);

        void showLoginUploadPRE(HttpResult loginUploadPRE);

        void showUserrightInfo(HttpResult loginUserrightInfo);

        void showIndustryInfo(HttpResult loginIndustryInfo);

        void showColumnInfo(HttpResult loginColumnInfo);

        void showPrefixlistInfo(HttpResult loginPrefixlistInfo);

        void showMaintenanceInfo(HttpResult loginMaintenanceInfo);

        void showLoginPost(HttpResult loginPost);

        void showCustomerInfo(CustomerResult customerResult);
    }
}
