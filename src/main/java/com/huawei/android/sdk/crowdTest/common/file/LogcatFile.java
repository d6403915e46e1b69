/*
 * Saves a copy of the log file kept by LogcatRecorder as <timestamp>_logcat.txt under
 * betasdk/logcat/ in the context's external cache directory.
 */
package com.huawei.android.sdk.crowdTest.common.file;

import android.content.Context;

import com.huawei.android.sdk.crowdTest.common.AppUtils;
import com.huawei.android.sdk.crowdTest.crashlib.LogcatRecorder;

import java.io.File;

public class LogcatFile {
    private Context context;
    private String timestamp;

    public LogcatFile(Context context, long timestamp) {
        this.context = context;
        this.timestamp = Long.toString(timestamp);
    }

    private String buildFileName(String timestamp) {
        return timestamp + "_logcat.txt";
    }

    public String getFilePath() {
        String filePathString =
            this.context.getExternalCacheDir() + "/betasdk/logcat/";
        File dir = new File(filePathString);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The directory is created before the path is returned, so the copy target's parent folder
        // exists.
        return filePathString + buildFileName(this.timestamp);
    }

    public void saveLogcat() {
        // The source path comes from the LogcatRecorder singleton at call time, and
        // AppUtils.copyFile does the copying.
        File srcLogFile = new File(LogcatRecorder.getInstance().getLogFilePath());
        File destLogFile = new File(getFilePath());
        AppUtils.copyFile(srcLogFile, destLogFile, true);
    }
}
