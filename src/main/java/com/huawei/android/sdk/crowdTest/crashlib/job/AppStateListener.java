/*
 * Called by AppStateWatcherJob only when the app's foreground state changes.
 */
package com.huawei.android.sdk.crowdTest.crashlib.job;

public interface AppStateListener {
	public void onStateChange(boolean isActive);
}
