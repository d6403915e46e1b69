package com.obdenix.brokermarkclient.mqttClient;

import android.content.Context;

import org.eclipse.paho.android.service.MqttAndroidClient;

import java.util.HashMap;
import java.util.Map;

/**
 * The connections of the app by their handle, and the factory of their clients.
 */
public class Connections {
    private static Connections instance;
    private final Map<String, Connection> connections = new HashMap<>();

    private Connections() {
    }

    public static synchronized Connections getInstance() {
        if (instance == null) {
            instance = new Connections();
        }
        return instance;
    }

    public MqttAndroidClient createClient(Context context, String serverURI, String clientId) {
        return new MqttAndroidClient(context, serverURI, clientId);
    }

    public synchronized void addConnection(Connection connection) {
        connections.put(connection.handle(), connection);
    }

    /** The connection of that handle, or null. */
    public synchronized Connection getConnection(String handle) {
        return connections.get(handle);
    }
}
