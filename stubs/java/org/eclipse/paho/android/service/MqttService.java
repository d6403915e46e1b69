package org.eclipse.paho.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Paho's Android MqttService, as the app's fork of it has it: the service that the
 * MqttAndroidClients bind, through which ReconnectClient checks the network and reconnects a
 * client by its handle. The MQTT connections themselves are the clients' (see MqttAndroidClient).
 */
public class MqttService extends Service {

    private final Map<String, MqttAndroidClient> clients = new ConcurrentHashMap<>();
    private final IBinder binder = new LocalBinder();

    /** What bindService hands to a client. */
    public class LocalBinder extends Binder {
        public MqttService getService() {
            return MqttService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    void register(MqttAndroidClient client) {
        clients.put(client.getClientHandle(), client);
    }

    void unregister(MqttAndroidClient client) {
        clients.remove(client.getClientHandle());
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void reconnect(String clientHandle) {
        MqttAndroidClient client = clients.get(clientHandle);
        if (client != null) {
            client.reconnect();
        }
    }
}
