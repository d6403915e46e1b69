package org.eclipse.paho.client.mqttv3;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Properties;

import javax.net.SocketFactory;

/**
 * Stand-in for Paho mqttv3's MqttConnectOptions as the app's fork of Paho has it: the served
 * mqttv3 1.1.0 class with the reconnect interval (seconds between reconnect attempts, used by the
 * Android client's ReconnectClient) added. It holds the options that the app sets and that
 * mqttv3's client reads; it replaces the served class on the class path.
 */
public class MqttConnectOptions {

    /** Tries MQTT 3.1.1 first, then MQTT 3.1. */
    public static final int MQTT_VERSION_DEFAULT = 0;
    public static final int MQTT_VERSION_3_1 = 3;
    public static final int MQTT_VERSION_3_1_1 = 4;

    private static final int URI_TYPE_TCP = 0;
    private static final int URI_TYPE_SSL = 1;
    private static final int URI_TYPE_LOCAL = 2;
    private static final int URI_TYPE_WS = 3;
    private static final int URI_TYPE_WSS = 4;

    private int keepAliveInterval = 60;
    private int maxInflight = 10;
    private String willDestination;
    private MqttMessage willMessage;
    private String userName;
    private char[] password;
    private SocketFactory socketFactory;
    private Properties sslClientProps;
    private boolean cleanSession = true;
    private int connectionTimeout = 30;
    private String[] serverURIs;
    private int mqttVersion = MQTT_VERSION_DEFAULT;
    private boolean automaticReconnect;
    private int reconnectInterval;

    public char[] getPassword() {
        return password;
    }

    public void setPassword(char[] password) {
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /** The last will: sent by the server to topic when this client goes away unannounced. */
    public void setWill(String topic, byte[] payload, int qos, boolean retained) {
        MqttTopic.validate(topic, false);
        MqttMessage message = new MqttMessage(payload);
        message.setQos(qos);
        message.setRetained(retained);
        willDestination = topic;
        willMessage = message;
    }

    public String getWillDestination() {
        return willDestination;
    }

    public MqttMessage getWillMessage() {
        return willMessage;
    }

    public int getKeepAliveInterval() {
        return keepAliveInterval;
    }

    public void setKeepAliveInterval(int seconds) {
        if (seconds < 0) {
            throw new IllegalArgumentException("keep alive interval " + seconds);
        }
        keepAliveInterval = seconds;
    }

    public int getMaxInflight() {
        return maxInflight;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(int seconds) {
        if (seconds < 0) {
            throw new IllegalArgumentException("connection timeout " + seconds);
        }
        connectionTimeout = seconds;
    }

    public SocketFactory getSocketFactory() {
        return socketFactory;
    }

    public void setSocketFactory(SocketFactory socketFactory) {
        this.socketFactory = socketFactory;
    }

    public Properties getSSLProperties() {
        return sslClientProps;
    }

    public boolean isCleanSession() {
        return cleanSession;
    }

    public void setCleanSession(boolean cleanSession) {
        this.cleanSession = cleanSession;
    }

    public String[] getServerURIs() {
        return serverURIs;
    }

    public int getMqttVersion() {
        return mqttVersion;
    }

    public void setMqttVersion(int version) {
        if (version != MQTT_VERSION_DEFAULT && version != MQTT_VERSION_3_1 && version != MQTT_VERSION_3_1_1) {
            throw new IllegalArgumentException("MQTT version " + version);
        }
        mqttVersion = version;
    }

    public boolean isAutomaticReconnect() {
        return automaticReconnect;
    }

    public int getReconnectInterval() {
        return reconnectInterval;
    }

    public void setReconnectInterval(int seconds) {
        reconnectInterval = seconds;
    }

    /** The kind of server URI, by its scheme; a malformed URI or another scheme is refused. */
    protected static int validateURI(String srvURI) {
        try {
            URI uri = new URI(srvURI);
            String scheme = uri.getScheme();
            if ("ws".equals(scheme)) {
                return URI_TYPE_WS;
            } else if ("wss".equals(scheme)) {
                return URI_TYPE_WSS;
            }
            if (uri.getPath() != null && !uri.getPath().isEmpty()) {
                throw new IllegalArgumentException(srvURI);
            }
            if ("tcp".equals(scheme)) {
                return URI_TYPE_TCP;
            } else if ("ssl".equals(scheme)) {
                return URI_TYPE_SSL;
            } else if ("local".equals(scheme)) {
                return URI_TYPE_LOCAL;
            }
            throw new IllegalArgumentException(srvURI);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(srvURI);
        }
    }

    public Properties getDebug() {
        Properties p = new Properties();
        p.put("MqttVersion", Integer.valueOf(mqttVersion));
        p.put("CleanSession", Boolean.valueOf(cleanSession));
        p.put("ConTimeout", Integer.valueOf(connectionTimeout));
        p.put("KeepAliveInterval", Integer.valueOf(keepAliveInterval));
        p.put("UserName", userName == null ? "null" : userName);
        p.put("WillDestination", willDestination == null ? "null" : willDestination);
        p.put("SocketFactory", socketFactory == null ? "null" : socketFactory);
        p.put("SSLProperties", sslClientProps == null ? "null" : sslClientProps);
        return p;
    }
}
