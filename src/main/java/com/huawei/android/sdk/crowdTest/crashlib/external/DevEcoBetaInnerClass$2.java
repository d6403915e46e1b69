package com.huawei.android.sdk.crowdTest.crashlib.external;

import com.huawei.android.sdk.crowdTest.common.ActivityTracker;
import com.huawei.android.sdk.crowdTest.common.ScreenshotHelper;
import com.huawei.android.sdk.crowdTest.common.file.AnrFile;
import com.huawei.android.sdk.crowdTest.common.file.LogcatFile;
import com.huawei.android.sdk.crowdTest.common.file.UserDefineLogFile;
import com.huawei.android.sdk.crowdTest.common.modle.InfoBean;
import com.huawei.android.sdk.crowdTest.crashlib.Log.BaseLogger;
import com.huawei.android.sdk.crowdTest.crashlib.events.CrashEvent;
import com.huawei.android.sdk.crowdTest.crashlib.job.AnrListener;

import java.io.File;
import java.io.IOException;

/**
 * 当anr出现的时候，这里的接口会被调用
 */

final class DevEcoBetaInnerClass$2 implements AnrListener {
  /**
   * anr出现后具体的逻辑
   *
   * @param exceptionName 异常类名
   * @param sTimestamp    时间戳
   * @param stackTrace    堆栈信息
   * @param threadName    线程名
   */
  @Override
  public void onListener(String exceptionName, long sTimestamp, String stackTrace,
      String threadName) {
    // Runs on an ANR. It creates an empty screenshot file named by the current millis, e.g.
    // 1700000000123-anr.png, then writes ANR, logcat and user log files keyed by sTimestamp. A
    // failed createNewFile is only logged.
    if (DevEcoBetaInnerClass.sSessionJob == null) {
      BaseLogger.error(DevEcoBetaInnerClass.TAG,"sdk has not begun,sSessionJob is null!");
    } else {
      File screenFile = new File(ScreenshotHelper.PICTURE_DIR, System.currentTimeMillis() + "-anr.png");

      if (!screenFile.exists()) {
        try {
          screenFile.createNewFile();
        } catch (IOException e) {
          BaseLogger.error(DevEcoBetaInnerClass.TAG,"create anr log file failed");
        }
      }
      //截图
      ScreenshotHelper.saveScreenshot(ActivityTracker.getCurrentActivity(), screenFile.getAbsolutePath());

      InfoBean cacheInfo = new InfoBean();
      AnrFile anrFile = new AnrFile(DevEcoBetaInnerClass.getsApp(), sTimestamp, exceptionName);
      anrFile.writeToFile();
      LogcatFile logcatFile = new LogcatFile(DevEcoBetaInnerClass.getsApp(), sTimestamp);
      logcatFile.saveLogcat();
      UserDefineLogFile userDefineLogFile = new UserDefineLogFile(DevEcoBetaInnerClass.getsApp(), sTimestamp);
      userDefineLogFile.writeUserDefineLog();

      // The InfoBean fields carry file paths: source holds the ANR file, title the logcat file,
      // content the screenshot, and timestamp the user log.
      cacheInfo.setSource(anrFile.getFilePath());
      cacheInfo.setCategory("");
      cacheInfo.setTitle(logcatFile.getFilePath());
      cacheInfo.setContent(screenFile.getAbsolutePath());
      cacheInfo.setTimestamp(userDefineLogFile.getFilePath());

      //anr事件
      CrashEvent crashEvent = new CrashEvent(DevEcoBetaInnerClass.sSessionID, "anr",
          sTimestamp, exceptionName, stackTrace, "main", "" + exceptionName.hashCode(),
          threadName, cacheInfo);
      // Queued only, not flushed here.
      DevEcoBetaInnerClass.sSessionJob.addEvent(crashEvent);

      DevEcoBetaInnerClass.sBgTime = System.currentTimeMillis();
    }

  }

}
