/*
 * Runs one login-related LoginUserRepository request, chosen by the action id, and posts the
 * result to the callback through the inherited mMainThread. A constructor stores the id, the
 * callback, the repository, and whichever of username, password, url and captcha answer that
 * request reads. run then compares the id against each constant, calls the matching repository
 * method and hands its return value to onComplete. onComplete wraps the callback in a Runnable for
 * mMainThread. The id is fixed at construction, so each instance carries one request.
 */
package com.obdenix.brokermarkclient.domain.interactors.login;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.login.CustomerResult;
import com.obdenix.brokermarkclient.data.respository.LoginUserRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.base.AbstractInteractor;

import java.io.File;

/**
 * 首次登陆 InteractorImpl
 */
public class LoginInteractorImpl extends AbstractInteractor implements LoginInteractor {
    private LoginInteractor.Callback mCallback;
    private LoginUserRepository loginUserRepository;
    /**
     * The action id selects the branch in run and is sent back with every callback, so a single
     * shared callback can tell which request finished.
     */
    private int mActionId;
    private String url;
    private String username;
    private String password;
    private String  jCaptchaResponse;
    private File file;

    /**
     * Leaves username, password, url and the captcha answer null. That fits ids 1, 2 and 10, whose
     * repository calls take no arguments.
     */
    public LoginInteractorImpl(Executor threadExecutor, MainThread mainThread, int mActionId, LoginInteractor.Callback callback, LoginUserRepository loginUserRepository) {
        super(threadExecutor, mainThread);
        this.loginUserRepository = loginUserRepository;
        this.mActionId = mActionId;
        this.mCallback = callback;

    }

    /**
     * Sets no url, so url stays null if this overload is used for ids 3 or 4.
     */
    public LoginInteractorImpl(Executor threadExecutor, MainThread mainThread, int mActionId, LoginInteractor.Callback callback, String username, String password, String j_captcha_response, LoginUserRepository loginUserRepository) {
        super(threadExecutor, mainThread);
        this.loginUserRepository = loginUserRepository;
        this.mActionId = mActionId;
        this.mCallback = callback;
        this.password = password;
        this.username = username;
        this.jCaptchaResponse = j_captcha_response;

    }

    /**
     * Takes url before password, while the next overload takes password before url. Every one of
     * these parameters is a String, so mixing the overloads compiles and silently swaps the two
     * values.
     */
    public LoginInteractorImpl(Executor threadExecutor, MainThread mainThread, int mActionId, LoginInteractor.Callback callback, String username, String url, String password, String j_captcha_response, LoginUserRepository loginUserRepository) {
        super(threadExecutor, mainThread);
        this.loginUserRepository = loginUserRepository;
        this.mActionId = mActionId;
        this.mCallback = callback;
        this.password = password;
        this.username = username;
        this.url = url;
        this.jCaptchaResponse = j_captcha_response;
    }


    public LoginInteractorImpl(Executor threadExecutor, MainThread mainThread, int mActionId, LoginInteractor.Callback callback, String username, String password, String url, String j_captcha_response,String remark, LoginUserRepository loginUserRepository) {
        super(threadExecutor, mainThread);
        this.loginUserRepository = loginUserRepository;
        this.mActionId = mActionId;

        this.mCallback = callback;
        this.password = password;
        this.username = username;
        this.url = url;
        this.jCaptchaResponse = j_captcha_response;

    }


    @Override
    public void run() {
        // Each branch compares the id with one of the eleven constants. An id matching none of
        // them falls through, and no callback is posted. If a repository call throws, the
        // exception leaves run before onComplete, so no callback is posted then either.
        if (mActionId == GET_PHONE_ACTION) {
            HttpResult phoneResult = loginUserRepository.getPhoneNumber();
            onComplete(phoneResult);
        } else if (mActionId == GET_LOGIN_PRE_ACTION) {
            HttpResult preLoginResult = loginUserRepository.getLoginPREString();
            onComplete(preLoginResult);
        } else if (mActionId == GET_LOGIN_CHECK_ACTION) {
            HttpResult checkLoginResult = loginUserRepository.getloginCheckInfo(url, username, password, jCaptchaResponse);
            onComplete(checkLoginResult);
        } else if (mActionId == GET_LOGIN_LOGIN_ACTION) {
            // Passes the stored url, username, password and captcha answer, and fills the
            // remaining slots with empty strings and two nulls.
            HttpResult loginLoginResult = loginUserRepository.getLoginUploadPRE(url, "", username, password, jCaptchaResponse,  "","","", "",null,null);
            onComplete(loginLoginResult);
        } else if (mActionId == GET_JSON_USERRIGHT_ACTION) {
            // Ids 5 through 9 make this identical call with the same username. The callback can
            // only distinguish their results by actionId.
            HttpResult LoginResult = loginUserRepository.getInitData(username);
            onComplete(LoginResult);
        } else if (mActionId == GET_JSON_INDUSTRY_ACTION) {
            HttpResult LoginResult = loginUserRepository.getInitData(username);
            onComplete(LoginResult);
        } else if (mActionId == GET_JSON_COLUMN_ACTION) {
            HttpResult LoginResult = loginUserRepository.getInitData(username);
            onComplete(LoginResult);
        } else if (mActionId == GET_PREFIXLIST_ACTION) {
            HttpResult LoginResult = loginUserRepository.getInitData(username);
            onComplete(LoginResult);
        } else if (mActionId == GET_MAINTENANCE_ACTION) {
            HttpResult LoginResult = loginUserRepository.getInitData(username);
            onComplete(LoginResult);
        }else if (mActionId == LOGIN_POST) {
            HttpResult LoginResult = loginUserRepository.getLoginPost();
            onComplete(LoginResult);
        }else if (mActionId == LOGIN_GET_CUSTOMER_INFO_POST) {
            // Unlike the other branches, this one delivers a CustomerResult. The callback must
            // cast its generic value to that type when actionId is 11.
            CustomerResult LoginResult = loginUserRepository.getCustomerInfo(username,password);
            onComplete(LoginResult);
        }


    }

    /**
     * T is inferred from the argument, and t is final so the anonymous Runnable can capture it.
     * The callback runs when mMainThread executes the posted Runnable, not inside this method, so
     * it may not have run yet when run returns.
     */
    private <T> void onComplete(final T t) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onComplete(mActionId, t);
            }
        });
    }

    /**
     * Builds a new HttpResult from a fixed message and delivers it with the current action id,
     * posted the same way as onComplete.
     */
    private void onFailure() {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onFailure(mActionId, new HttpResult("处理失败,请重试"));
            }
        });
    }
}
