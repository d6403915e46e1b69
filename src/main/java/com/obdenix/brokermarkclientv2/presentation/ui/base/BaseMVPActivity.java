/*
 * onCreate fills the two fields from the process-wide ThreadExecutor and MainThreadImpl instances.
 * Both stay null until super.onCreate has run, so subclasses must build their presenters after
 * calling it.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.executor.impl.ThreadExecutor;
import com.obdenix.brokermarkclient.threading.MainThreadImpl;

/**
 * Base of the MVP screens: supplies the shared executor and main thread for their presenters.
 */
public abstract class BaseMVPActivity extends AppCompatActivity {

    protected Executor mExecutor;
    protected MainThread mMainThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mExecutor = ThreadExecutor.getInstance();
        mMainThread = MainThreadImpl.getInstance();
    }
}
