/*
 * Performs the iRex login through LoginUserRepository and posts the result to the callback via the
 * inherited mMainThread. The constructor captures account, token and appid. When the id is
 * IREX_USER_LOGIN, run passes them unchanged to doiRexLogin and forwards the returned HttpResult
 * to onComplete.
 */
package com.obdenix.brokermarkclient.domain.interactors.login;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.respository.LoginUserRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.base.AbstractInteractor;

/**
 * 用户登陆 InteractorImpl
 */
public class LoginiRexInteractorImpl extends AbstractInteractor implements LoginiRexInteractor {
    private LoginiRexInteractor.Callback mCallback;
    private LoginUserRepository loginUserRepository;
    private int mActionId;
    private String account;
    private String token;
    private String appid;

    public LoginiRexInteractorImpl(Executor threadExecutor, MainThread mainThread, int mActionId, String account, String token, String appid, LoginiRexInteractor.Callback callback, LoginUserRepository loginUserRepository) {
        super(threadExecutor, mainThread);
        this.loginUserRepository = loginUserRepository;
        this.mActionId = mActionId;
        this.mCallback = callback;
        this.account = account;
        this.token = token;
        this.appid = appid;
    }

    @Override
    public void run() {
        // Only 1001 is handled. Because the id is fixed in the constructor, an instance built with
        // any other id does nothing and posts no callback.
        if (mActionId == IREX_USER_LOGIN) {
            HttpResult iRexLoginResult = loginUserRepository.doiRexLogin(account, token, appid);
            onComplete(iRexLoginResult);
        }
    }

    /**
     * t is final so the Runnable can capture it. The callback receives the very object the
     * repository returned, with the stored action id.
     */
    private <T> void onComplete(final T t) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onComplete(mActionId, t);
            }
        });
    }

    private void onFailure() {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onFailure(mActionId, new HttpResult("处理失败,请重试"));
            }
        });
    }
}
