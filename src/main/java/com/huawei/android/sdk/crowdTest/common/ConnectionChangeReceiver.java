package com.huawei.android.sdk.crowdTest.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.android.sdk.crowdTest.crashlib.Log.BaseLogger;

/**
 * Registered by the SDK for connectivity changes; records the network the device now uses in the
 * SDK's log.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
    private static final String TAG = ConnectionChangeReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String network = DeviceIdProvider.getNetworkType(context);
        BaseLogger.debug(TAG, "".equals(network) ? "network disconnected" : "network changed: " + network);
    }
}
