/*
 * Runs Job objects carried in messages on this handler's thread. A job with a nonzero delay is
 * posted again after each run, so it repeats until its delay becomes 0.
 */
package com.huawei.android.sdk.crowdTest.crashlib.job;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.locks.Lock;

public class JobHandler extends BlockingHandler {

    private final Lock lock;

    public JobHandler(Lock queue) {
        this.lock = queue;
    }

    public static Message createMessage(Handler handler, Job job) {
        return Message.obtain(handler, job.getJobId(), job);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.obj instanceof Job && message.obj != null) {
            final Job job = (Job) message.obj;
            // The delay is read before the run, so a change the job makes to it while running only
            // takes effect at its next run.
            final long delay = job.getDelay();
            if (delay != 0) {
                job.run();
                try {
                    sendMessageDelayed(createMessage(JobHandler.this, job), delay);
                } catch (Exception e) {
                    /* ignore any exceptions */
                }
            } else {
                job.run();
            }
        }
    }

}
