/*
 * Callback pair that is notified when network connectivity is gained or lost.
 */
package com.huawei.android.sdk.crowdTest.crashlib;

public interface ConnectionListener {

    public abstract void onConnected();

    public abstract void onDisconnected();
}
