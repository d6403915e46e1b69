/*
 * Job with a JobListener getter that RegisterJob uses to enqueue or cancel itself.
 */
package com.huawei.android.sdk.crowdTest.crashlib.job;

public abstract class BaseJob extends Job {

	private JobListener listener = null;

	BaseJob(String jobName) {
		super(jobName);
	}

	JobListener getListener() {
		return listener;
	}
}
