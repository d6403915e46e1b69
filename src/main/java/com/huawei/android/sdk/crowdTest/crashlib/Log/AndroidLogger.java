/*
 * Routes BaseLogger output to android.util.Log: init installs this class as the shared logger and
 * sets the tag, and each print method forwards its tag and message to the matching Log call and
 * returns that call's result.
 */
package com.huawei.android.sdk.crowdTest.crashlib.Log;

import android.util.Log;

public class AndroidLogger extends BaseLogger {
    /**
     * BaseLogger's static methods call through instance, so init must run before any of them; the
     * tag set here is also the one recordLog writes.
     */
    public static void init(String api) {
        BaseLogger.instance = new AndroidLogger();
        BaseLogger.tag = api;
    }

    @Override
    protected int printDebug(String tag, String str) {
        return Log.d(tag, str);
    }

    @Override
    protected int printError(String tag, String str) {
        return Log.e(tag, str);
    }

    @Override
    protected int printErrorWithThrowable(String tag, String str, Throwable th) {
        return Log.e(tag, str, th);
    }

    @Override
    protected int printInfo(String tag, String str) {
        return Log.i(tag, str);
    }

    @Override
    protected int printVerbose(String tag, String str) {
        return Log.v(tag, str);
    }

    @Override
    protected int printWarn(String tag, String str) {
        return Log.w(tag, str);
    }

    @Override
    protected int printWtf(String tag, String str) {
        return Log.wtf(tag, str);
    }

    @Override
    protected int printWtfWithThrowable(String tag, String str, Throwable th) {
        return Log.wtf(tag, str, th);
    }
}
