/*
 * Runs one user-related request chosen by action id. Ids 1 and 2 read a string from the
 * UserRepository and report it, and id 3 starts a login. Results reach the Callback through
 * Runnables posted via the inherited mMainThread.
 */
package com.obdenix.brokermarkclient.domain.interactors.impl;

import com.obdenix.brokermarkclient.data.model.ErrorHttpResult;
import com.obdenix.brokermarkclient.data.respository.UserRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.LoginInteractor;
import com.obdenix.brokermarkclient.domain.interactors.base.AbstractInteractor;

public class LoginInteractorImpl extends AbstractInteractor implements LoginInteractor {

    private UserRepository mUserRepository;
    private Callback mCallback;
    private int mActionId;

    public LoginInteractorImpl(Executor threadExecutor, MainThread mainThread,
                               int actionId, Callback callback,
                               UserRepository userRepository) {
        super(threadExecutor, mainThread);
        mActionId = actionId;
        mCallback = callback;
        mUserRepository = userRepository;
    }

    /**
     * Sends a fixed retry-prompt ErrorHttpResult rather than any detail from the repository.
     */
    private void onFailure() {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onFailure(mActionId, new ErrorHttpResult("处理失败了,请重试"));
            }
        });
    }

    private <T> void onCompleted(final T httpResult) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onComplete(mActionId, httpResult);
            }
        });
    }

    @Override
    public void run() {
        if (mActionId == 1) {
            String newsResult = mUserRepository.getPhoneNumber();
            // Null and empty both count as failure: "" goes to onFailure, and any string of length
            // 1 or more goes to onCompleted.
            if (newsResult == null || newsResult.length() == 0) {
                onFailure();
            } else {
                onCompleted(newsResult);
            }
        } else if (mActionId == 2) {
            // Applies the same null-or-empty rule as action 1, here to the server public key.
            String newsResult = mUserRepository.requestServerPublicKey();
            if (newsResult == null || newsResult.length() == 0) {
                onFailure();
            } else {
                onCompleted(newsResult);
            }
        } else if (mActionId == 3) {

            // Neither callback is posted for this action; run() returns after doLogin.
            mUserRepository.doLogin("user@mail.example", "PASSWORD_PLACEHOLDER");
        }
    }
}
