/*
 * Tracks network connectivity and passes changes on to registered ConnectionListener objects. The
 * constructor registers a ConnectivityReceiver for connectivity broadcasts. That receiver reads
 * the current state through isConnected and calls notifyListeners only when the state differs from
 * the last one it saw. The listener list is guarded by a lock on the class object, so every
 * instance shares one lock.
 */
package com.huawei.android.sdk.crowdTest.crashlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.android.sdk.crowdTest.crashlib.Log.BaseLogger;

import java.util.ArrayList;
import java.util.List;

public class ConnectionStateWatcher {

	final private Context context;
    final private ConnectivityManager connectivityManager;
    final private BroadcastReceiver receiver;
    /**
     * Raw list holding ConnectionListener objects; notifyListeners casts each element back.
     */
    private List listeners;

    public ConnectionStateWatcher(Context context) {
        this.context = context;
        // Created before the receiver is registered, so notifyListeners never sees a null list.
        this.listeners = new ArrayList();

        connectivityManager = (ConnectivityManager)context.getSystemService(context.CONNECTIVITY_SERVICE);

        receiver = new ConnectivityReceiver(this);
        // From here on, connectivity broadcasts reach ConnectivityReceiver, which decides whether
        // listeners hear about them.
        this.context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void addListener(ConnectionListener listener) {
        synchronized (ConnectionStateWatcher.class) {
            if (listeners != null) {
                // Duplicates are detected with equals, so adding the same listener twice still
                // gives one callback per change.
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }
    }

    /**
     * Returns false when there is no connectivity service or no active network; otherwise returns
     * the active network's own connected flag.
     */
    public boolean isConnected() {
        NetworkInfo activeInfo = null;
        boolean result = false;

        if (connectivityManager != null) {
            activeInfo = connectivityManager.getActiveNetworkInfo();
        }

        if (activeInfo != null ) {
            result = activeInfo.isConnected();
        }

        return result;
    }

    public void notifyListeners(boolean connectionStatus) {
        synchronized (ConnectionStateWatcher.class)	{
            // Callbacks run while the class lock is held, so add and remove calls from other
            // threads wait until every listener has been told.
            int size = listeners.size();

            for (int i = 0; i < size; i++) {
                ConnectionListener listener = ( ConnectionListener)listeners.get(i);
                if (listener == null) {
                    BaseLogger.warn("ConnectionStateWatcher", "A null listener on the list");
                } else	{
                    if (connectionStatus) {
                        listener.onConnected();
                    } else {
                        listener.onDisconnected();
                    }
                }
            }
        }
    }

    public void removeListener(ConnectionListener listener) {
        synchronized (ConnectionStateWatcher.class) {
            int size = listeners.size();

            for (int i = 0; i < size; i++) {
                // Matches by reference, not by equals, and removes only the first match; the break
                // stops the loop before it indexes past the shortened list.
                if (listeners.get(i) == listener) {
                    listeners.remove(i);
                    break;
                }
            }
        }
    }
}
