/*
 * A one-shot job, id 10004, that calls stop on the JobDispatcher it was built with; its debug
 * message calls this killing the scheduler thread.
 */
package com.huawei.android.sdk.crowdTest.crashlib.job;

import com.huawei.android.sdk.crowdTest.crashlib.Log.BaseLogger;

public class TerminateJob extends Job {

    private final JobDispatcher scheduler;

    public TerminateJob(JobDispatcher scheduler) {
        super("terminate job");
        this.scheduler = scheduler;
    }

    @Override
    protected int getJobId() {
        return 10004;
    }

    @Override
    protected void execute() {
        BaseLogger.debug("KillerJob", "kill the scheduler thread");
        scheduler.stop();
    }
}
