/*
 * Runs jobs on one Looper thread through a JobHandler, with a lock guarding the handler and thread
 * state. start() must run before enqueue, because until the handler exists sendJob drops jobs
 * silently.
 */
package com.huawei.android.sdk.crowdTest.crashlib.job;

import android.os.Message;

import com.huawei.android.sdk.crowdTest.crashlib.Log.BaseLogger;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class JobDispatcher implements JobListener {

	private static final String TAG = JobDispatcher.class.getName();

	final Lock lock = new ReentrantLock();
	volatile JobHandler handler = null;

	private Thread thread = null;
	private boolean stopped = true;

	private void sendJob(Job job, int type) {
		lock.lock();
		try {
			if (handler == null) {
				return;
			}
			// Pending messages with this job's id are removed first, so resending a job replaces
			// its queued copy.
			removeJob(job);
			Message msg = JobHandler.createMessage(handler, job);
			switch (type) {
			case 1:
				handler.sendMessage(msg);
				break;
			case 2:
				handler.sendMessageAtFrontOfQueue(msg);
				break;
			}
		} finally {
			lock.unlock();
		}
	}

	private void removeJob(Job job) {
		handler.removeMessages(job.getJobId());
	}

	public void start() {
		Condition ready = lock.newCondition();
		lock.lock();
		try {
			if (thread != null) {

			} else {

				thread = new DispatcherThread(this,
						"Simple Job Dispatcher Thread", ready);
				thread.start();
				if (handler == null) {
					// The dispatcher thread signals while holding the lock, and this thread holds
					// the lock until the await releases it, so the signal cannot arrive too early;
					// if the handler is already set, no wait is needed.
					ready.awaitUninterruptibly();
				}
			}
		} finally {
			stopped = false;
			lock.unlock();
		}
	}

	@Override
	public void enqueue(Job job) {
		sendJob(job, 1);
	}

	public void stop() {
		lock.lock();
		try {
			if (stopped) {

			} else {
				if (handler != null) {
					// The quit runs later on the dispatcher thread, but the references are cleared
					// at once, so later enqueues are dropped.
					handler.post(new QuitLooperRunnable(this));
				} else {
					BaseLogger.wtf(TAG, "mJobHandler is null");
				}
			}
		} finally {
			stopped = true;
			thread = null;
			handler = null;
			lock.unlock();
		}
	}

	@Override
	public void cancel(Job job) {
		lock.lock();
		try {
			if (handler != null) {
				removeJob(job);
			}
		} finally {
			lock.unlock();
		}
	}

	public void enqueueAtFront(Job job) {
		sendJob(job, 2);
	}
}
