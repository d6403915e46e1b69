/*
 * Posted by JobDispatcher.stop(); it runs on the dispatcher thread and quits that thread's Looper,
 * ending DispatcherThread's loop.
 */
package com.huawei.android.sdk.crowdTest.crashlib.job;

import android.os.Looper;

class QuitLooperRunnable implements Runnable {

	final JobDispatcher dispatcher;

	QuitLooperRunnable(JobDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	@Override
	public void run() {
		Looper.myLooper().quit();
	}
}
