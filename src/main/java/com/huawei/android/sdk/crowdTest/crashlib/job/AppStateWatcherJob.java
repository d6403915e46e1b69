/*
 * Polling job that tracks whether the app is in the foreground and tells an optional listener only
 * when that state flips. It polls every 5 s while the app is in the foreground and every 2 s
 * otherwise.
 */
package com.huawei.android.sdk.crowdTest.crashlib.job;

import android.content.Context;

import com.huawei.android.sdk.crowdTest.crashlib.AppForegroundChecker;

public class AppStateWatcherJob extends Job {

	private AppStateListener listener = null;
	private boolean lastState;
	private final Context context;
	private long activeIntervalMs = 5000;
	private long idleIntervalMs = 2000;

	public AppStateWatcherJob(Context context) {
		super("App State Watcher Service", 2000);
		this.context = context;
		// Because this starts at false, the first foreground poll fires onStateChange(true), while
		// an app first seen in the background gets no call.
		lastState = false;
	}

	public AppStateWatcherJob(Context context, AppStateListener listener) {
		this(context);
		this.listener = listener;
	}

	@Override
	protected int getJobId() {
		return 10002;
	}

	@Override
	protected void execute() {
		boolean currState = AppForegroundChecker.isAppForeground(context);
		if (currState != lastState) {
			if (listener != null) {
				listener.onStateChange(currState);
			}
			lastState = currState;
		}

		setDelay(currState ? activeIntervalMs : idleIntervalMs);
	}
}
