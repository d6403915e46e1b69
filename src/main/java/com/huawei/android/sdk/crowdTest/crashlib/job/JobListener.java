/*
 * Lets a job put itself on, or take itself off, a dispatcher's queue.
 */
package com.huawei.android.sdk.crowdTest.crashlib.job;

public interface JobListener {
	public void enqueue(Job job);

	public void cancel(Job job);
}
