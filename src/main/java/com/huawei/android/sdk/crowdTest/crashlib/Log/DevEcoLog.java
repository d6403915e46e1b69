/*
 * Short-name public facade that forwards each call unchanged to the matching BaseLogger static
 * method, so it inherits the level filter, the in-app record and the need for a logger to be
 * initialized first.
 */
package com.huawei.android.sdk.crowdTest.crashlib.Log;

public class DevEcoLog {
    public static int d(String tag, String msg) {
        return BaseLogger.debug(tag, msg);
    }

    public static int e(String tag, String msg) {
        return BaseLogger.error(tag, msg);
    }

    public static int i(String tag, String msg) {
        return BaseLogger.info(tag, msg);
    }

    public static void setLogMinLevel(int level) {
        BaseLogger.setMinLevel(level);
    }

    public static int v(String tag, String msg) {
        return BaseLogger.verbose(tag, msg);
    }

    public static int w(String tag, String msg) {
        return BaseLogger.warn(tag, msg);
    }

    public static int wtf(String tag, String msg) {
        return BaseLogger.wtf(tag, msg);

    }
}
