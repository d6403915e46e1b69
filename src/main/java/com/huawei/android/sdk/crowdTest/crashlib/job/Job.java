package com.huawei.android.sdk.crowdTest.crashlib.job;

/**
 * {@link Job} acts as the base class for the jobs run by the job handler.
 */
public abstract class Job implements Runnable {

    /**
     * name of job.
     */
    private String name;

    /**
     * delay in milliseconds before the job runs again; 0 runs it once.
     */
    private long delayMillis;

    public Job(String name) {
        this(name, 0);
    }

    public Job(String name, long delay) {
        this.name = name;
        this.delayMillis = delay;
    }

    /**
     * Used as the Message what code, e.g. 10003 for SessionJob.
     */
    protected abstract int getJobId();

    /**
     * Any non-zero value makes JobHandler re-post the job after each run.
     */
    public void setDelay(long delay) {
        delayMillis = delay;
    }

    protected abstract void execute();

    public void onFinish() {
    }

    public long getDelay() {
        return delayMillis;
    }

    @Override
    public void run() {
        execute();
    }
}
