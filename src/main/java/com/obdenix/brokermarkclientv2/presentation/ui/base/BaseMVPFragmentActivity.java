/*
 * Does the same wiring as BaseMVPActivity but on a FragmentActivity. onCreate takes the shared
 * ThreadExecutor and MainThreadImpl instances, so the fields are null until super.onCreate returns
 * and presenters must be created after it.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.executor.impl.ThreadExecutor;
import com.obdenix.brokermarkclient.threading.MainThreadImpl;

/**
 * Base of the screens that hold fragments: supplies the shared executor and main thread.
 */
public abstract class BaseMVPFragmentActivity extends FragmentActivity {

    protected Executor mExecutor;
    protected MainThread mMainThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mExecutor = ThreadExecutor.getInstance();
        mMainThread = MainThreadImpl.getInstance();
    }
}
