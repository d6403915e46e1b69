/*
 * A Handler that can hold its thread after each dispatched message: while the paused flag is set,
 * it waits on the idle condition and does not react to interrupts.
 */
package com.huawei.android.sdk.crowdTest.crashlib.job;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BlockingHandler extends Handler {

    private final Lock lock;

    private final Condition idle;

    private volatile boolean paused = false;

    public BlockingHandler() {
        this.lock = new ReentrantLock();
        this.idle = this.lock.newCondition();
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        if (this.paused) {
            this.lock.lock();
            try {
                // The flag is checked again once the lock is held, so a change made before the
                // lock was taken is respected.
                if (this.paused) {
                    this.idle.awaitUninterruptibly();
                }
            } finally {
                this.lock.unlock();
            }
        }
    }

}
