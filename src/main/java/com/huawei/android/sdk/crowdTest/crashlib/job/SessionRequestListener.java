/*
 * Called by SessionJob when the server answers status ok, with the job, the sent batch and a null
 * map.
 */
package com.huawei.android.sdk.crowdTest.crashlib.job;

import com.huawei.android.sdk.crowdTest.crashlib.events.SessionEvent;

import java.util.Map;

public interface SessionRequestListener {
    public void onSessionRequestFinish(SessionJob job, SessionEvent[] events,
                                       Map responseContent);
}
