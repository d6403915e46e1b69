package com.huawei.android.sdk.crowdTest.acra;

/**
 * Fields a crash report can hold; each stands for the ACRA field of the same name.
 */
public enum ReportField {
    STACK_TRACE, THREAD_DETAILS, LOGCAT;

    org.acra.ReportField field() {
        return org.acra.ReportField.valueOf(name());
    }
}
