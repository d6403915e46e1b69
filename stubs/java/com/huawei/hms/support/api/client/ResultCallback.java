package com.huawei.hms.support.api.client;

/**
 * Stand-in for Huawei Mobile Services' ResultCallback: receives the result of a PendingResult.
 */
public interface ResultCallback<R> {
    void onResult(R result);
}
