package com.huawei.hms.api;

/**
 * Stand-in for Huawei Mobile Services' ConnectionResult: why a connection to HMS failed.
 */
public class ConnectionResult {

    /** HMS is not installed on the device. */
    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
