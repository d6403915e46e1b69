package org.eclipse.paho.android.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * Stand-in for Paho's Android client MqttAndroidClient, as the app's fork of it has it
 * (getMqttService, getClientHandle, setPingCallback, reconnect, checkPing, subscribe). The MQTT protocol is
 * handed on to Paho's MqttAsyncClient. The client binds MqttService before it connects; when the
 * connection is lost or a connect fails, its ReconnectClient retries by alarm every reconnect
 * interval of the connect options, until connected or disconnected.
 */
public class MqttAndroidClient {

    private final Context context;
    private final String serverURI;
    private final String clientId;
    private final MqttAsyncClient client;
    private final PingSender pingSender = new PingSender();
    private MqttService mqttService;
    private boolean binding;
    private MqttConnectOptions options;
    private Object userContext;
    private IMqttActionListener connectListener;
    private volatile MqttCallback callback;
    private ReconnectClient reconnectClient;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            mqttService = ((MqttService.LocalBinder) binder).getService();
            mqttService.register(MqttAndroidClient.this);
            if (options != null) {
                doConnect();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mqttService = null;
            binding = false;
        }
    };

    public MqttAndroidClient(Context context, String serverURI, String clientId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.serverURI = serverURI;
        this.clientId = clientId;
        try {
            client = new MqttAsyncClient(serverURI, clientId, new MemoryPersistence(), pingSender);
        } catch (MqttException e) {
            throw new IllegalArgumentException(e);
        }
        client.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                MqttCallback c = callback;
                if (c != null) {
                    c.connectionLost(cause);
                }
                scheduleReconnect();
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {
                MqttCallback c = callback;
                if (c != null) {
                    c.messageArrived(topic, message);
                }
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                MqttCallback c = callback;
                if (c != null) {
                    c.deliveryComplete(token);
                }
            }
        });
    }

    public String getClientId() {
        return clientId;
    }

    /** The server URI followed by the client id. */
    public String getClientHandle() {
        return serverURI + clientId;
    }

    public MqttService getMqttService() {
        return mqttService;
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    public void setCallback(MqttCallback callback) {
        this.callback = callback;
    }

    public void setPingCallback(PingCallback callback) {
        pingSender.callback = callback;
    }

    /** Binds MqttService if it isn't yet, then connects; the listener hears how the connect ended. */
    public void connect(MqttConnectOptions options, Object userContext, IMqttActionListener listener)
            throws MqttException {
        this.options = options;
        this.userContext = userContext;
        this.connectListener = listener;
        if (mqttService != null) {
            doConnect();
        } else if (!binding) {
            binding = context.bindService(new Intent(context, MqttService.class), serviceConnection,
                    Context.BIND_AUTO_CREATE);
        }
    }

    /** Checks the connection: pings the server if the keep-alive time passed without traffic. */
    public void checkPing() throws MqttException {
        if (!client.isConnected()) {
            throw new MqttException(MqttException.REASON_CODE_CLIENT_NOT_CONNECTED);
        }
        pingSender.check();
    }

    /** Subscribes to the topic at that quality of service. */
    public IMqttToken subscribe(String topic, int qos) throws MqttException {
        return client.subscribe(topic, qos);
    }

    /** Connects again with the last options, unless connected or disconnected on purpose. */
    public void reconnect() {
        if (options != null && !client.isConnected()) {
            doConnect();
        }
    }

    public void disconnect(Object userContext, IMqttActionListener listener) throws MqttException {
        options = null;
        if (reconnectClient != null) {
            reconnectClient.stop();
        }
        if (mqttService != null) {
            mqttService.unregister(this);
            context.unbindService(serviceConnection);
            mqttService = null;
            binding = false;
        }
        client.disconnect(userContext, listener);
    }

    private void doConnect() {
        final IMqttActionListener listener = connectListener;
        try {
            client.connect(options, userContext, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    if (reconnectClient != null) {
                        reconnectClient.stop();
                    }
                    if (listener != null) {
                        listener.onSuccess(token);
                    }
                }

                @Override
                public void onFailure(IMqttToken token, Throwable exception) {
                    if (listener != null) {
                        listener.onFailure(token, exception);
                    }
                    scheduleReconnect();
                }
            });
        } catch (MqttException e) {
            if (listener != null) {
                listener.onFailure(null, e);
            }
            scheduleReconnect();
        }
    }

    private synchronized void scheduleReconnect() {
        MqttConnectOptions o = options;
        if (mqttService == null || o == null || o.getReconnectInterval() <= 0) {
            return;
        }
        if (reconnectClient == null) {
            reconnectClient = new ReconnectClient(this);
        }
        reconnectClient.start(o.getReconnectInterval());
    }
}
