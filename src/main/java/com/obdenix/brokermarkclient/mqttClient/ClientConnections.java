/*
 * Keeps one shared MQTT client manager that starts and binds MainService, opens a TLS or plain
 * MQTT connection, and tears both down. startBgService starts and binds the service; once the bind
 * completes, MainServiceConnection stores the service, registers this object as its broadcast
 * receiver, asks the service to connect when online and starts the checker alarm. startConnect
 * builds the Paho options, the hashed password and the last will, registers a Connection with
 * Connections and connects. logoutAndStop stops the alarm and disconnects, after which
 * disconnected() unbinds, stops the service and unregisters the receiver, clearing the shared
 * service and connection fields.
 */
package com.obdenix.brokermarkclient.mqttClient;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.tool.ConVaule;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.android.service.Status;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.apache.commons.codec.binary.Hex;

/**
 * Manages the mqtt connection and the binding to MainService.
 */
public class ClientConnections extends BroadcastReceiver {

    public static final String SERVICE_NAME = "com.obdenix.brokermarkclient.mqttClient.MainService";
    private static final int BIND_SERVICE_FLAG = 0;
    /**
     * Set when the bind completes and cleared on service disconnect or in unregisterResources;
     * several methods check it for null before using it.
     */
    private MainService service;
    private String TAG = "ClientConnections";
    private static ClientConnections clientConns = null;
    /**
     * True from onServiceConnected until a successful unbind; together with myContext it decides
     * whether disconnected() unbinds and whether rebind() binds again.
     */
    private volatile boolean bindedService = false;
    private MainServiceConnection serviceConnection = new MainServiceConnection();
    private Connection connection;
    /**
     * The context used for the last bindService call; unbinding and the Paho disconnect both use
     * it.
     */
    private Context myContext = null;

    private ClientConnections() {
        Log.i(TAG, "contrusting:" + this.toString());
    }

    /**
     * Creates the single instance on the first call; every caller, including ConnectionAlarm's
     * receiver, shares its service and connection state.
     */
    public static ClientConnections instance() {
        if (clientConns == null) {
            clientConns = new ClientConnections();
        }
        return clientConns;
    }

    public MainService getService() {
        return this.service;
    }

    /**
     * Builds a TLS socket factory from one BKS keystore in the raw resources, which serves as both
     * the client key store and the trust store, so the broker certificate must chain to an entry
     * in that same file.
     */
    private SSLSocketFactory configureSSLSocketFactory(Context context)
            throws KeyManagementException, NoSuchAlgorithmException, UnrecoverableKeyException, IOException, CertificateException, KeyStoreException {

        KeyStore ks = KeyStore.getInstance("BKS");
        // the bks keystore is loaded from the raw resources
        InputStream jksInputStream = context.getResources().openRawResource(R.raw.mqttclient);
        // The finally block closes the resource stream even when loading the keystore throws.
        try {
            ks.load(jksInputStream, "password".toCharArray());
        } finally {
            jksInputStream.close();
        }

        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "password".toCharArray());

        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);

        SSLContext sc = SSLContext.getInstance("TLS");
        TrustManager[] trustManagers = tmf.getTrustManagers();
        // A null SecureRandom lets the provider choose its default randomness source.
        sc.init(kmf.getKeyManagers(), trustManagers, null);
        SSLSocketFactory ssf = sc.getSocketFactory();
        return ssf;
    }

    /**
     * Starts a new connection to the mqtt.
     */
    public synchronized void startConnect(Context context, String username, String
            password, String token) {
        // username and password must be non-null because equals is called on them, and token must
        // be non-null whenever password differs from ActivityConstants.empty; the method is
        // synchronized so that two calls cannot interleave their writes to connection.
        MqttAndroidClient mqttAndroidClient;

        MqttConnectOptions conOpt = new MqttConnectOptions();


        // If the keystore or TLS setup fails, the error is only logged and the connect continues
        // without this socket factory.
        try {
            SSLSocketFactory ssf = this.configureSSLSocketFactory(context);

            conOpt.setSocketFactory(ssf);
        } catch (Exception ex) {
            Log.e(this.getClass().getCanonicalName(), ex.getMessage());
        }
        String uri;

        // The device's ANDROID_ID is used as the MQTT client id, so repeated calls on the same
        // device connect under the same id.
        String clientid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        String server = "mqtt.example";
        int port = ConVaule.PORT;
        String clientId = clientid;
        boolean cleanSession = ConVaule.CLEANSESSION;
        boolean ssl = ConVaule.SSL;

        if (ssl) {
            Log.e("SSLConnection", "Doing an SSL Connect");
            uri = "ssl://";
        } else
            uri = "tcp://";

        uri = uri + server + ":" + port;

        mqttAndroidClient = Connections.getInstance().createClient(context, uri, clientId);
        // The handle is the URI followed directly by the client id, with no separator, and it is
        // passed to the callbacks and the listener below to identify this connection.
        String clientHandle = uri + clientId;

        String message = "";
        // The push/<username> topic is used only as the last-will topic and as an argument to the
        // connect listener.
        String topic = "push/" + username;
        Integer qos = ConVaule.QOS;
        Boolean retained = false;
        // The client id is the only action argument given to the listener.
        String[] actionArgs = new String[1];
        actionArgs[0] = clientId;
        int timeout = ConVaule.TIMEOUT;
        int keepalive = ConVaule.KEEPALIVE;

        connection = new Connection(clientHandle, clientId, server, port,
                context, mqttAndroidClient, ssl);
        // The status is marked CONNECTING before any network call, so isConnectedOrConnecting can
        // report true while the connect is pending.
        connection.changeConnectionStatus(Connection.ConnectionStatus.CONNECTING);

        // Pins the protocol to MQTT 3.1; the timeout, keep-alive and reconnect interval come from
        // ConVaule constants.
        conOpt.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1);
        conOpt.setCleanSession(cleanSession);
        conOpt.setConnectionTimeout(timeout);
        conOpt.setKeepAliveInterval(keepalive);
        conOpt.setReconnectInterval(ConVaule.RECONNECT);


        if (!username.equals(ActivityConstants.empty)) {
            conOpt.setUserName(username);
        }
        // The password sent is the lowercase hex SHA-1 of the token bytes followed by the password
        // bytes, in the platform charset, so it is always 40 characters long; if SHA is
        // unavailable, the password stays unset.
        if (!password.equals(ActivityConstants.empty)) {
            try {
                MessageDigest sha1 = MessageDigest.getInstance("SHA");
                sha1.update(token.getBytes());
                byte[] digest = sha1.digest(password.getBytes());
                String hex_digest = Hex.encodeHexString(digest);
                conOpt.setPassword(hex_digest.toCharArray());
            } catch (NoSuchAlgorithmException ex) {
                Log.e(this.getClass().getCanonicalName(), ex.getMessage());
            }
        }

        // Cleared only if setting the will fails; in that case the listener is told of the failure
        // and connect() is skipped.
        boolean doConnect = true;

        ActionListener callback = new ActionListener(context, ActionListener.Action
                .CONNECT, clientHandle, topic, actionArgs);

        // message is a literal empty string, so the will publishes a zero-byte, non-retained
        // payload on the push topic at ConVaule.QOS.
        if ((!message.equals(ActivityConstants.empty))
                || (!topic.equals(ActivityConstants.empty))) {
            // need to make a message since last will is set
            try {
                conOpt.setWill(topic, message.getBytes(), qos.intValue(), retained
                        .booleanValue());
            } catch (Exception e) {
                Log.e(this.getClass().getCanonicalName(), "Exception Occured", e);
                doConnect = false;
                callback.onFailure(null, e);
            }
        }
        // The message and ping handlers are installed before connect() so that they are in place
        // for the events it produces.
        mqttAndroidClient.setCallback(new MqttCallbackHandler(context,
                clientHandle));
        mqttAndroidClient.setPingCallback(new PingCallbackHandler(context, clientHandle));

        // The options are stored on the Connection, and the Connection is registered with
        // Connections, even when doConnect is false.
        connection.addConnectionOptions(conOpt);
        Connections.getInstance().addConnection(connection);
        if (doConnect) {
            try {
                Log.i(TAG, ">>>>>>>>>>>begin to connect:" + callback);

                // The connect result arrives asynchronously at callback; only a synchronous
                // MqttException is caught here, and it is only logged.
                mqttAndroidClient.connect(conOpt, null, callback);
            } catch (MqttException e) {
                Log.e(this.getClass().getCanonicalName(), "MqttException Occured", e);
            }
        }

    }

    /**
     * Delegates to the Paho client's reconnect on the current connection; with no connection it
     * only logs.
     */
    public void reconnect() {
        if (this.connection != null) {
            connection.getClient().reconnect();
        } else {
            Log.e(TAG, "connection null:\t" + this.connection);
        }
    }

    /**
     * 启动服务并与服务通信
     */
    public void startBgService(Context context) {
        // A non-null service means a bind has already completed, so nothing is started again.
        if (this.service == null) {
            Intent serviceStartIntent = new Intent();
            serviceStartIntent.setClassName(context, SERVICE_NAME);
            // The service is both started and bound with BIND_AUTO_CREATE, so it keeps running
            // after an unbind until it is stopped.
            serviceStartIntent.putExtra("START_TYPE", 1);
            Log.i(TAG, "startService1");
            ComponentName service = context.startService(serviceStartIntent);
            if (service == null) {
                Log.i(TAG, "startService failed");
            }
            // The context is kept because unbindService must be called on the context that did the
            // binding.
            myContext = context;
            context.bindService(serviceStartIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        } else {
            Log.i(TAG, "service exists");
        }
    }

    /**
     * Binds without calling startService, for example from a new context; it is skipped only while
     * already bound with a known context.
     */
    public void rebind(Context c) {
        if (bindedService && myContext != null) {
            Log.e(TAG, "try to rebind but already binded in client");
        } else {
            myContext = c;

            Intent serviceStartIntent = new Intent();
            serviceStartIntent.setClassName(c, SERVICE_NAME);
            c.bindService(serviceStartIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Stops the checker alarm before any disconnect is attempted.
     */
    public void logoutAndStop() {
        if (service != null) {
            service.stopCheckerAlarm();
        }
        // With no client, or a client that is not connected, teardown happens at once; otherwise
        // disconnected() runs only from the success callback, so a failed disconnect leaves the
        // service bound.
        if (getClient() == null || !getClient().isConnected()) {
            Log.i(TAG, "disconnect force");
            disconnected();
            return;
        }

        try {
            getClient().disconnect(myContext, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken iMqttToken) {
                    Log.i(TAG, "disconnect success");
                    disconnected();
                }

                @Override
                public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                    Log.i(TAG, "disconnect failed");
                }
            });
        } catch (MqttException e) {
            Log.i(TAG, "client connect error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * stop() and unregisterResources() run only while service is non-null.
     */
    public void disconnected() {
        // Unbinding needs both the bound flag and the binding context; an IllegalArgumentException
        // from unbindService is logged and leaves bindedService true.
        if (bindedService && myContext != null) {
            Log.i(TAG, "begin to unbind lifeservice.");
            try {
                myContext.unbindService(serviceConnection);
                bindedService = false;
                Log.i(TAG, "unbindService");
            } catch (IllegalArgumentException ex) {
                Log.i(TAG, "unbind failed:" + ex.getMessage());
                ex.printStackTrace();
            }
        } else {
            Log.i(TAG, "can not unbind:" + bindedService + "\t" + myContext);
        }
        if (service != null) {
            service.stop();

            unregisterResources();
        }
    }

    /**
     * Receives the callbacks broadcast by MainService.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Expects the extras to carry MainService.callbackAction, because a missing bundle or
        // action throws a NullPointerException; only a "shutdown" action, matched
        // case-insensitively, leads to unregistering, and the status is only logged.
        Log.i(TAG, "onReceive:" + this.toString());
        Bundle data = intent.getExtras();
        String action = data.getString("MainService.callbackAction");
        Log.i(TAG, "action=" + action);
        Status status = (Status) data.get("MainService.callbackStatus");
        Log.i(TAG, "status=" + status);
        if (action.equalsIgnoreCase("shutdown")) {
            unregisterResources();
        }
    }

    /**
     * Unregisters this receiver from the service, then drops both the connection and the service
     * reference, so service must be non-null on entry and later isConnected() calls return false.
     */
    private void unregisterResources() {
        synchronized (this) {
            service.unregisterReceiver(this);
            registerReceiver = false;
            Log.i(TAG, "unregisterReceiver");
        }

        connection = null;
        service = null;
    }

    /**
     * Tracks whether this object is currently registered as a receiver on the service.
     */
    boolean registerReceiver;
    /**
     * Registers for MainService.callbackToActivity broadcasts through the service's context, and
     * onReceive handles them; service must already be set.
     */
    private void registerReceiver(BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("MainService.callbackToActivity");
        service.registerReceiver(receiver, filter);
        registerReceiver = true;
        Log.i(TAG, "registerReceiver ok.");
    }

    /**
     * 客户端与后台Service通信
     */
    private final class MainServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName className, IBinder serviceBinder) {
            // The cast only works for a binder returned by MainService in the same process.
            MainServiceBinder binder = (MainServiceBinder) serviceBinder;
            service = binder.getService();
            service.setClient(ClientConnections.this);
            bindedService = true;
            registerReceiver(ClientConnections.this);


            // startConnect为MainService中连接服务器的方法
            if(service.isOnline()){
                service.startConnect();
            }else{
                Log.i(TAG, "network unavailable");
            }
            startCheckerAlarm();
            Log.i(TAG, "MyServiceConnection onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            Log.i(TAG, "MyServiceConnection onServiceDisconnected");
            // bindedService is left true, so a later disconnected() still tries to unbind through
            // myContext.
            service = null;
        }

    }

    /**
     * Passes ConVaule.RECONNECT and then ConVaule.KEEPALIVE to the service; before a bind
     * completes, it only logs.
     */
    public void startCheckerAlarm() {
        if (service != null) {
            Log.e(TAG, "ready to start checker:" + ConVaule.RECONNECT);
            service.startCheckerAlarm(ConVaule.RECONNECT, ConVaule.KEEPALIVE);
        } else {
            Log.e(TAG, "client/service not binded, can not checkeralarm:"
                    + this.service + "\t" + this.connection);
        }
    }

    //// Below is operations on connection

    public Connection getConnection() {
        return this.connection;
    }

    /**
     * Returns null when no connection exists, which logoutAndStop checks before disconnecting.
     */
    public MqttAndroidClient getClient() {
        if (connection != null) {
            return connection.getClient();
        }
        return null;
    }

    public boolean isConnected() {
        return connection != null && connection.isConnected();
    }

    public boolean isConnectedOrConnecting() {
        return connection != null && connection.isConnectedOrConnecting();
    }

    /**
     * Asks the Paho client directly, unlike isConnected, which relies on the Connection's own
     * isConnected.
     */
    public boolean isClientActive() {
        return connection != null
                && connection.getClient() != null
                && connection.getClient().isConnected();
    }
}
