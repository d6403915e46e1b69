/*
 * Gives the domain layer one MainThread whose post queues each runnable on the Android main
 * looper.
 */
package com.obdenix.brokermarkclient.threading;

import android.os.Handler;
import android.os.Looper;

import com.obdenix.brokermarkclient.domain.executor.MainThread;

/**
 * Posts runnables to the UI thread's looper.
 */
public class MainThreadImpl implements MainThread {

    private static MainThread sMainThread;

    private final Handler mHandler;

    private MainThreadImpl() {
        // Using the main looper rather than the caller's looper lets getInstance be called first
        // from any thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static synchronized MainThread getInstance() {
        if (sMainThread == null) {
            sMainThread = new MainThreadImpl();
        }
        return sMainThread;
    }

    @Override
    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }
}
