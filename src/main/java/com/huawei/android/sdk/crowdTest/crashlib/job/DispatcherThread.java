/*
 * Dispatcher worker thread: it prepares a Looper, creates the JobHandler after that, wakes the
 * thread blocked in JobDispatcher.start(), and then loops until the Looper is quit.
 */
package com.huawei.android.sdk.crowdTest.crashlib.job;

import android.os.Looper;

import java.util.concurrent.locks.Condition;

class DispatcherThread extends Thread {

	final JobDispatcher dispatcher;
	final Condition ready;

	DispatcherThread(JobDispatcher dispatcher, String threadName, Condition ready) {
		super(threadName);
		this.dispatcher = dispatcher;
		this.ready = ready;
	}

	@Override
	public void run() {
		Looper.prepare();
		dispatcher.handler = new JobHandler(dispatcher.lock);
		dispatcher.lock.lock();
		try {
			ready.signalAll();
		} finally {
			dispatcher.lock.unlock();
			// Looping starts only after the unlock, so start() can take the lock and return.
			Looper.loop();
		}

	}
}
