/*
 * Callbacks that ResultHandler invokes on the main thread, one for each result code.
 */
package com.huawei.android.sdk.crowdTest.crashlib.job;

public interface ResultListener {
    void onCancel();

    void onFailure();

    void onSuccess();

    void onTimeout();
}
