package com.obdenix.brokermarkclient.mqttClient;

/**
 * Values the connection code compares its settings with.
 */
public class ActivityConstants {

    /** An unset user name, password, message or topic. */
    public static final String empty = "";
}
