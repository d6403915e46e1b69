package com.huawei.android.sdk.crowdTest.acra;

/**
 * Constants of the crash reporter.
 */
public final class a {
    /** Log tag of the crash reporter. */
    public static final String a = org.acra.ACRA.LOG_TAG;
}
