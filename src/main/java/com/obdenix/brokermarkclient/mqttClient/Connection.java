/*
 * Holds one MQTT client together with the details it was built from and a status that the
 * listeners update as events arrive. Status reads and writes are synchronized because the
 * callbacks that change it and the code that queries it can run on different threads. Options are
 * set separately after construction and stay null until addConnectionOptions is called.
 */
package com.obdenix.brokermarkclient.mqttClient;

import android.content.Context;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

/**
 * One MQTT connection: its client, where it goes, its options and the status it was last seen in.
 */
public class Connection {

    public enum ConnectionStatus {
        CONNECTING, CONNECTED, DISCONNECTED, ERROR
    }

    private final String clientHandle;
    private final String clientId;
    private final String host;
    private final int port;
    private final Context context;
    private final MqttAndroidClient client;
    private final boolean sslConnection;
    private MqttConnectOptions connectOptions;
    /**
     * Starts as DISCONNECTED, so isConnected and isConnectedOrConnecting return false until a
     * listener changes it.
     */
    private ConnectionStatus status = ConnectionStatus.DISCONNECTED;

    public Connection(String clientHandle, String clientId, String host, int port, Context context,
                      MqttAndroidClient client, boolean sslConnection) {
        this.clientHandle = clientHandle;
        this.clientId = clientId;
        this.host = host;
        this.port = port;
        this.context = context;
        this.client = client;
        this.sslConnection = sslConnection;
    }

    public synchronized void changeConnectionStatus(ConnectionStatus status) {
        this.status = status;
    }

    public void addConnectionOptions(MqttConnectOptions connectOptions) {
        this.connectOptions = connectOptions;
    }

    public MqttConnectOptions getConnectionOptions() {
        return connectOptions;
    }

    /** The uri followed by the client id. */
    public String handle() {
        // This value is the key that Connections stores the connection under and that the
        // listeners look it up by.
        return clientHandle;
    }

    public MqttAndroidClient getClient() {
        return client;
    }

    public synchronized boolean isConnected() {
        return status == ConnectionStatus.CONNECTED;
    }

    public synchronized boolean isConnectedOrConnecting() {
        return status == ConnectionStatus.CONNECTED || status == ConnectionStatus.CONNECTING;
    }

    @Override
    public String toString() {
        // For example, id c1 on host h, port 1234, with ssl and connected, gives "c1@h:1234 (ssl)
        // CONNECTED".
        return clientId + "@" + host + ":" + port + (sslConnection ? " (ssl) " : " ") + status;
    }
}
