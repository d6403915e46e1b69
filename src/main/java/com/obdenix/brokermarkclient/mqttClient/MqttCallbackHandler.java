/*
 * Receives events for the connection named by clientHandle. A lost connection sets that
 * connection's status to DISCONNECTED, but only if it is still registered. Each arrived message
 * has its payload decoded as UTF-8 and passed to Notify as notification text. Delivery completion
 * is ignored.
 */
package com.obdenix.brokermarkclient.mqttClient;

import android.content.Context;
import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Hears a connection's events: a lost connection marks it disconnected (the alarm reconnects it), an
 * arrived message becomes a notification.
 */
public class MqttCallbackHandler implements MqttCallback {
    private static final String TAG = "MqttCallbackHandler";
    private final Context context;
    private final String clientHandle;

    public MqttCallbackHandler(Context context, String clientHandle) {
        this.context = context;
        this.clientHandle = clientHandle;
    }

    @Override
    public void connectionLost(Throwable cause) {
        Log.i(TAG, "connection lost: " + clientHandle);
        Connection connection = Connections.getInstance().getConnection(clientHandle);
        if (connection != null) {
            connection.changeConnectionStatus(Connection.ConnectionStatus.DISCONNECTED);
        }
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        // The topic is not read, so every message gives the same kind of notification whatever its
        // topic.
        Notify.notifcation(context, new String(message.getPayload(), "UTF-8"));
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
