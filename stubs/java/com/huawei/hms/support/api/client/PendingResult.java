package com.huawei.hms.support.api.client;

/**
 * Stand-in for Huawei Mobile Services' PendingResult: holds a result and hands it to the callback
 * that is set.
 */
public class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
