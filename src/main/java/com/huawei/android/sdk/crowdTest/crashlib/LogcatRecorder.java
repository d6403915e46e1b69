/*
 * Runs a background logcat process that writes the device log, with timestamps, to a file in the
 * app's external cache directory, and can remove that file again. getInstance hands out one lazily
 * created instance. start and startLogcat restart the capture, and stop ends the process and
 * deletes the file.
 */
package com.huawei.android.sdk.crowdTest.crashlib;

import com.huawei.android.sdk.crowdTest.crashlib.Log.BaseLogger;
import com.huawei.android.sdk.crowdTest.crashlib.external.DevEcoBetaInnerClass;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LogcatRecorder {
    private Process logcatProcess;
    private static LogcatRecorder instance = null;

    public LogcatRecorder() {
    }

    public static LogcatRecorder getInstance() {
        if (instance == null) {
            instance = new LogcatRecorder();
        }

        return instance;
    }

    private String getLogDir() {
        // The directory is created on demand, so the log path points into an existing directory
        // once mkdirs succeeds.
        String dir = DevEcoBetaInnerClass.getsApp().getExternalCacheDir() + "/betasdk/logcat";
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir;
    }

    public void start() {
        startLogcat();
    }

    public void stop() {
        if (logcatProcess != null) {
            logcatProcess.destroy();
        }
        // The log file is deleted even when no process was started.
        File f = new File(getLogFilePath());
        if (f.exists()) {
            f.delete();
        }
    }

    public void startLogcat() {
        // Stopping first ends the previous logcat and deletes its file, so each run starts an
        // empty file instead of continuing the previous one.
        stop();
        List<String> commandLine = new ArrayList<String>();
        commandLine.add("logcat");
        commandLine.add("-f");
        commandLine.add(getLogFilePath());
        commandLine.add("-v");
        commandLine.add("time");
        try {
            // logcat -f writes to the file itself, so the process output streams are not read, and
            // -v time prefixes each line with its timestamp.
            logcatProcess = Runtime.getRuntime().exec(commandLine.toArray(new String[commandLine.size()]));
        } catch (Exception e) {
            BaseLogger.logError("run logcat exec failed");
        }
    }

    public String getLogFilePath() {
        return getLogDir() + File.separator + "betaSdk_Logcat.log";
    }
}
