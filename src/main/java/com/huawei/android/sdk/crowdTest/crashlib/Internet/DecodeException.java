/*
 * Checked exception thrown when a response body cannot be decoded into a map.
 */
package com.huawei.android.sdk.crowdTest.crashlib.Internet;

public class DecodeException extends Exception {
    public DecodeException(String msg) {
        super(msg);
    }

    public DecodeException(String msg, Throwable detailCause) {
        super(msg, detailCause);
    }
}
