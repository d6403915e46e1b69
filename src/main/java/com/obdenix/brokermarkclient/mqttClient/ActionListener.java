/*
 * Reacts to the end of an asynchronous MQTT action for the connection named by clientHandle, which
 * it looks up in the Connections registry on each call rather than holding it. On success it marks
 * that connection CONNECTED and then subscribes its client to the stored topic. On failure it
 * marks it ERROR. If the handle is no longer registered, success does nothing, while failure still
 * logs.
 */
package com.obdenix.brokermarkclient.mqttClient;

import android.content.Context;
import android.util.Log;

import com.obdenix.brokermarkclient.tool.ConVaule;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * Hears how an action on a connection ended. A connect that succeeds marks the connection connected
 * and subscribes it to its topic; one that fails marks it in error.
 */
public class ActionListener implements IMqttActionListener {

    public enum Action {
        CONNECT
    }

    private static final String TAG = "ActionListener";
    private final Context context;
    private final Action action;
    private final String clientHandle;
    private final String topic;
    private final String[] additionalArgs;

    public ActionListener(Context context, Action action, String clientHandle, String topic, String[] additionalArgs) {
        this.context = context;
        this.action = action;
        this.clientHandle = clientHandle;
        this.topic = topic;
        this.additionalArgs = additionalArgs;
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        Connection connection = Connections.getInstance().getConnection(clientHandle);
        if (connection == null) {
            return;
        }
        connection.changeConnectionStatus(Connection.ConnectionStatus.CONNECTED);
        // additionalArgs needs at least one element, because element 0 is read on every success.
        Log.i(TAG, action + " " + additionalArgs[0] + " ok, subscribing " + topic);
        // A subscribe error is only logged, and the status stays CONNECTED.
        try {
            connection.getClient().subscribe(topic, ConVaule.QOS);
        } catch (Exception e) {
            Log.e(TAG, "subscribe failed", e);
        }
    }

    @Override
    public void onFailure(IMqttToken token, Throwable exception) {
        Connection connection = Connections.getInstance().getConnection(clientHandle);
        if (connection != null) {
            connection.changeConnectionStatus(Connection.ConnectionStatus.ERROR);
        }
        Log.e(TAG, action + " " + clientHandle + " failed", exception);
    }
}
