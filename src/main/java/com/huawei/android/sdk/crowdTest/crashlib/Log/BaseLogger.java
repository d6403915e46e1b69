/*
 * Static logging front end with a level filter, a pluggable printer and an in-app record. Each
 * level method compares its Android priority against minLevel; when it passes, recordLog appends a
 * formatted line to the log recorder and then the installed subclass prints the message. instance
 * and tag are shared static state set by a subclass's init, which must run before any call here.
 * wtf and wtfWithThrowable skip the level check.
 */
package com.huawei.android.sdk.crowdTest.crashlib.Log;

import android.util.Log;

import com.huawei.android.sdk.crowdTest.common.AppUtils;
import com.huawei.android.sdk.crowdTest.crashlib.external.DevEcoBetaInnerClass;

public abstract class BaseLogger {
    protected static BaseLogger instance;

    /**
     * Defaults to 0, so everything logs until setMinLevel is called. Levels follow
     * android.util.Log priorities. For example, setMinLevel(Log.INFO) drops verbose and debug,
     * and those calls return -1.
     */
    protected static int minLevel;

    protected static String tag;

    /**
     * Uses the shared tag set by init, and like wtfWithThrowable is neither filtered by minLevel
     * nor recorded.
     */
    public static int logWtfThrowable(String msg, Throwable th) {
        return wtfWithThrowable(tag, msg, th);
    }

    public static void setMinLevel(int level) {
        minLevel = level;
    }

    /**
     * Returns without recording when no application is registered or the message is null. An info
     * call, for example, records "<date>   <package>   I/<tag>  <msg>", with three, three and two
     * spaces as separators.
     */
    private static void recordLog(String str, int priority) {
        if (DevEcoBetaInnerClass.getsApp() == null) {
            return;
        }
        if (str == null)
            return;

        String logLevel = "";
        switch (priority) {
            case Log.VERBOSE:
                logLevel = "V/";
                break;
            case Log.DEBUG:
                logLevel = "D/";
                break;
            case Log.INFO:
                logLevel = "I/";
                break;
            case Log.WARN:
                logLevel = "W/";
                break;
            case Log.ERROR:
                logLevel = "E/";
                break;
            // Priority 0 is what wtf passes and is marked A/; any priority not listed leaves the
            // prefix empty.
            case 0:
                logLevel = "A/";
                break;
        }
        if (DevEcoBetaInnerClass.getsApp() == null)
            return;
        // The recorded line always uses the static tag, even when the caller passed a different
        // tag to the level method.
        DevEcoBetaInnerClass.getLogRecorder().add(
                AppUtils.formatDate(System.currentTimeMillis()) + "   " + DevEcoBetaInnerClass.getsApp().getPackageName()
                        + "   " + logLevel + tag + "  " + str);
    }

    protected abstract int printDebug(String tag, String str);

    protected abstract int printError(String tag, String str);

    protected abstract int printErrorWithThrowable(String tag, String str, Throwable th);

    protected abstract int printWtfWithThrowable(String tag, String str, Throwable th);

    protected abstract int printInfo(String tag, String str);

    protected abstract int printVerbose(String tag, String str);

    protected abstract int printWarn(String tag, String str);

    protected abstract int printWtf(String tag, String str);

    /**
     * Prints with the shared tag instead of a caller-supplied one; otherwise the same as error.
     */
    public static int logError(String msg) {
        int length;
        if (minLevel > Log.ERROR) {
            length = -1;
        } else {
            recordLog(msg, Log.ERROR);
            length = instance.printError(tag, msg);
        }
        return length;
    }

    public static int errorWithThrowable(String tag, String msg, Throwable th) {
        int length;
        if (minLevel > Log.ERROR) {
            length = -1;
        } else {
            recordLog(msg, Log.ERROR);
            length = instance.printErrorWithThrowable(tag, msg, th);
        }
        return length;
    }

    public static int wtfWithThrowable(String tag, String msg, Throwable th) {
        return instance.printWtfWithThrowable(tag, msg, th);
    }

    /**
     * Example: after setMinLevel(Log.INFO), minLevel 4 exceeds Log.DEBUG 3, so this returns -1 and
     * nothing is recorded or printed; with the default 0 it records first and then prints.
     */
    public static int debug(String tag, String msg) {
        int length;
        if (minLevel > Log.DEBUG) {
            length = -1;
        } else {
            recordLog(msg, Log.DEBUG);
            length = instance.printDebug(tag, msg);
        }
        return length;
    }

    public static int error(String tag, String msg) {
        int length;
        if (minLevel > Log.ERROR) {
            length = -1;
        } else {
            recordLog(msg, Log.ERROR);
            length = instance.printError(tag, msg);
        }
        return length;
    }

    public static int info(String tag, String msg) {
        int length;
        if (minLevel > Log.INFO) {
            length = -1;
        } else {
            recordLog(msg, Log.INFO);
            length = instance.printInfo(tag, msg);
        }
        return length;
    }

    public static int verbose(String tag, String msg) {
        int length;
        if (minLevel > Log.VERBOSE) {
            length = -1;
        } else {
            recordLog(msg, Log.VERBOSE);
            length = instance.printVerbose(tag, msg);
        }
        return length;
    }

    /**
     * Same filter as the other levels with the comparison inverted: at or below Log.WARN it
     * records and prints, otherwise -1.
     */
    public static int warn(String tag, String msg) {
        if (minLevel <= Log.WARN) {
            recordLog(msg, Log.WARN);
            return instance.printWarn(tag, msg);
        }
        return -1;
    }

    /**
     * Records with priority 0 and always prints, whatever minLevel is.
     */
    public static int wtf(String tag, String msg) {
        recordLog(msg, 0);
        return instance.printWtf(tag, msg);
    }
}
