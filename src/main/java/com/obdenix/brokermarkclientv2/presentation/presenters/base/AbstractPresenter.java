package com.obdenix.brokermarkclientv2.presentation.presenters.base;

import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;

/**
 * Holds the executor and main thread that a presenter hands to its interactors. The lifecycle
 * calls do nothing unless a presenter overrides them.
 */
public abstract class AbstractPresenter implements BasePresenter {

    protected Executor mExecutor;
    protected MainThread mMainThread;

    public AbstractPresenter(Executor executor, MainThread mainThread) {
        mExecutor = executor;
        mMainThread = mainThread;
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onError(String error) {
    }
}
