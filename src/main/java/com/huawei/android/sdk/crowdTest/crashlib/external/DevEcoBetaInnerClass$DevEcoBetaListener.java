package com.huawei.android.sdk.crowdTest.crashlib.external;

import com.huawei.android.sdk.crowdTest.crashlib.Log.BaseLogger;
import com.huawei.android.sdk.crowdTest.crashlib.events.SessionEvent;
import com.huawei.android.sdk.crowdTest.crashlib.job.AppIdRequestListener;
import com.huawei.android.sdk.crowdTest.crashlib.job.Job;
import com.huawei.android.sdk.crowdTest.crashlib.job.SessionJob;
import com.huawei.android.sdk.crowdTest.crashlib.job.SessionRequestListener;

import java.util.Map;

class DevEcoBetaInnerClass$DevEcoBetaListener implements AppIdRequestListener, SessionRequestListener {

  @Override
  public void onSessionRequestFinish(SessionJob job, SessionEvent[] events, Map extra) {
  }

  /**
   * Ignored while inactive. Any response sets sAppIDResponseReceived. A status of "ok" re-enables
   * all sending, queues the session and upload jobs and drops the register job. Anything else,
   * including a missing status, clears pending events and shuts the SDK down.
   */
  @Override
  public void onAppIDRequestEnd(Job job, Map extra) {
    if (!DevEcoBetaInnerClass.isActive()) {
      BaseLogger.error(DevEcoBetaInnerClass.TAG,
          "DevEco BetaTest has not initialized, please call sdkHello() first");
      return;
    }
    DevEcoBetaInnerClass.sAppIDResponseReceived = true;

    if (extra.containsKey("status") && extra.get("status").equals("ok")) {
      BaseLogger.error(DevEcoBetaInnerClass.TAG, "Appid is vailed,app register successed  ");

      DevEcoBetaInnerClass.sSendLogs = true;
      DevEcoBetaInnerClass.sSendCheckPoints = true;
      DevEcoBetaInnerClass.sSendCrashes = true;
      DevEcoBetaInnerClass.sAppidRegisterSucessed = true;

      if (DevEcoBetaInnerClass.sAppidRegisterSucessed) {
        DevEcoBetaInnerClass.sJobScheduler.enqueue(DevEcoBetaInnerClass.sSessionJob);
        DevEcoBetaInnerClass.sJobScheduler.enqueue(DevEcoBetaInnerClass.sUploadFileJob);
        if (!DevEcoBetaInnerClass.sMannualSessions) {
          // This works now because sAppIDResponseReceived was set above, so its flushEvents
          // proceeds.
          DevEcoBetaInnerClass.beginSession();
        }
      }

      DevEcoBetaInnerClass.sJobScheduler.cancel(DevEcoBetaInnerClass.sAppRegisterJob);
      DevEcoBetaInnerClass.sAppRegisterJob = null;

    } else {
      BaseLogger.error(DevEcoBetaInnerClass.TAG, "App can not register because vailed is false, quit...");
      DevEcoBetaInnerClass.sSessionJob.clearEvents();
      DevEcoBetaInnerClass.sdkGoodbye();
    }

  }
}
