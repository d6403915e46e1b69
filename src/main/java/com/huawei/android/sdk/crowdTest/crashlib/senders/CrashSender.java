package com.huawei.android.sdk.crowdTest.crashlib.senders;

import android.app.Application;
import android.content.Context;

import com.huawei.android.sdk.crowdTest.common.ActivityTracker;
import com.huawei.android.sdk.crowdTest.common.ScreenshotHelper;
import com.huawei.android.sdk.crowdTest.common.file.CrashFile;
import com.huawei.android.sdk.crowdTest.common.file.LogcatFile;
import com.huawei.android.sdk.crowdTest.common.file.UserDefineLogFile;
import com.huawei.android.sdk.crowdTest.common.modle.InfoBean;
import com.huawei.android.sdk.crowdTest.crashlib.Log.BaseLogger;
import com.huawei.android.sdk.crowdTest.crashlib.external.DevEcoBetaInnerClass;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;

import java.io.File;

/**
 * Receives each crash report of the crash reporter and turns it into a crash event of the
 * session: the stack goes to a crash file, the recorded logcat and the user's log are copied
 * beside it, the current screen is saved, and their paths travel with the event, the same way the
 * ANR listener does it.
 */
public class CrashSender implements ReportSender {
    private static final String TAG = CrashSender.class.getName();

    @Override
    public void send(Context context, CrashReportData report) {
        Application app = DevEcoBetaInnerClass.getsApp();
        if (app == null) {
            BaseLogger.error(TAG, "sdk has not begun, crash report dropped");
            return;
        }
        long timestamp = System.currentTimeMillis();
        String stackTrace = report.getProperty(ReportField.STACK_TRACE);
        if (stackTrace == null) {
            stackTrace = "";
        }

        String screenPath = ScreenshotHelper.getCrashImagePath(Long.toString(timestamp));
        ScreenshotHelper.saveScreenshot(ActivityTracker.getCurrentActivity(), screenPath);
        CrashFile crashFile = new CrashFile(app, timestamp, stackTrace);
        crashFile.writeToFile();
        LogcatFile logcatFile = new LogcatFile(app, timestamp);
        logcatFile.saveLogcat();
        UserDefineLogFile userDefineLogFile = new UserDefineLogFile(app, timestamp);
        userDefineLogFile.writeUserDefineLog();

        // The same InfoBean fields as for an ANR, with the crash file in category.
        InfoBean cacheInfo = new InfoBean();
        cacheInfo.setSource("");
        cacheInfo.setCategory(crashFile.getFilePath());
        cacheInfo.setTitle(logcatFile.getFilePath());
        cacheInfo.setContent(new File(screenPath).exists() ? screenPath : "");
        cacheInfo.setTimestamp(userDefineLogFile.getFilePath());

        DevEcoBetaInnerClass.reportCrash(timestamp, DevEcoBetaInnerClass.getSessionID(),
                exceptionName(stackTrace), stackTrace,
                threadName(report.getProperty(ReportField.THREAD_DETAILS)),
                "" + stackTrace.hashCode(), cacheInfo);
    }

    /**
     * The exception class of the first stack line: "java.lang.IllegalStateException: boom" gives
     * "java.lang.IllegalStateException".
     */
    static String exceptionName(String stackTrace) {
        String firstLine = stackTrace.split("\n", 2)[0].trim();
        int colon = firstLine.indexOf(':');
        return colon < 0 ? firstLine : firstLine.substring(0, colon);
    }

    /**
     * The "name=" line of the thread details, "" when the report has none.
     */
    static String threadName(String threadDetails) {
        if (threadDetails != null) {
            for (String line : threadDetails.split("\n")) {
                if (line.startsWith("name=")) {
                    return line.substring("name=".length());
                }
            }
        }
        return "";
    }
}
