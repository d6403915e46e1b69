package com.huawei.hms.api;

/**
 * Stand-in for Huawei Mobile Services' HuaweiApiAvailability: only the update listener that the
 * app implements. HMS is never available here, so nothing is ever updated.
 */
public class HuaweiApiAvailability {

    public interface OnUpdateListener {
        void onUpdateFailed(ConnectionResult result);
    }
}
