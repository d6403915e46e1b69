/*
 * Turns connectivity broadcasts into notifications that fire only on a change. Each broadcast
 * posts this object to the main thread. There, run compares the watcher's current state with the
 * last state seen and notifies listeners only when the two differ.
 */
package com.huawei.android.sdk.crowdTest.crashlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.sdk.crowdTest.crashlib.Log.BaseLogger;

class ConnectivityReceiver extends BroadcastReceiver implements Runnable {

    /**
     * Starts false, so a first check that finds a connection sends onConnected, while a first
     * check that finds none sends nothing.
     */
    private boolean connected = false;
    final private Handler handler = new Handler(Looper.getMainLooper());
    final ConnectionStateWatcher watcher;

    public ConnectivityReceiver(ConnectionStateWatcher watcher) {
        this.watcher = watcher;
    }

    public void onReceive(Context context, Intent intent) {
        // Deferring to the main looper means run, and with it every listener callback and every
        // read of connected, happens on the main thread.
        handler.post(this);
    }

    public void run() {
        boolean connectionStatus = watcher.isConnected();
        if( connectionStatus!= connected) {
            watcher.notifyListeners(connectionStatus);
            connected = connectionStatus;

            if (connected) {
                BaseLogger.debug("ConnectionStateWatcher", "Connection Connected.");
            } else {
                BaseLogger.debug("ConnectionStateWatcher", "Connection Disconnected.");
            }
        }
    }
}
