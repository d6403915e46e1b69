package com.obdenix.brokermarkclient.domain.interactors.base;

import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;

/**
 * Interactor whose run() is handed to the executor's background thread; run() posts its results
 * back through mMainThread.
 */
public abstract class AbstractInteractor implements Interactor {

    protected Executor mThreadExecutor;
    protected MainThread mMainThread;

    public AbstractInteractor(Executor threadExecutor, MainThread mainThread) {
        mThreadExecutor = threadExecutor;
        mMainThread = mainThread;
    }

    /**
     * The interactor's work; it runs on a background thread.
     */
    public abstract void run();

    @Override
    public void execute() {
        mThreadExecutor.execute(this);
    }
}
