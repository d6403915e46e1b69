/*
 * Constants shared by the push code. They hold the server connection settings (host, port 8883
 * with SSL on, credentials, topic prefix, QoS 1, clean session off), reconnect, timeout and
 * keep-alive numbers, an app id, and timing and image sizes. SERVICE_RESTART_TIME sets the period
 * of XnPushService's repeating alarm.
 */
package com.obdenix.push.util;

public class ConValue {
    public static final String SERVER = "push.server.example";
    public static final String PASSWORD = "PASSWORD_PLACEHOLDER";
    public static final String USER_NAME = "admin";
    public static final String TOPIC = "push/";
    public static final Integer PORT = 8883;
    public static final Boolean CLEANSESSION = false;
    public static final Boolean SSL = true;
    public static final Integer QOS = 1;
    public static final Integer RECONNECT = 30;
    public static final Integer TIMEOUT = 15;
    public static final Integer KEEPALIVE = 180;
    public static final Integer APPID=Integer.parseInt("20");



    public static final String SERVICECLOSE = "SERVICECLOSE";
    public static final String ACTION = "subscribe";
    /**
     * 2*60*1000 is 120000 ms, two minutes, while SERVICE_RESTART_TIME below is 600000 ms.
     */
    public static final int CLIENT_RECONNECT_TIME =2*60*1000;
    public static final int SERVICE_RESTART_TIME =10*60*1000;
    public static final String CHAT_CARAMER_KEY = "CHAT_CARAMER_KEY";
    public static final String CHAT_CARAMER_TAG = "CHAT_CARAMER_TAG";

    public static final int BITMAP_WIDTH =640;
    public static final int BITMAP_HEIGHT = 1040;
    public static final  int CHAT_IMG = 5;
    public static final int IMAGE_REQUEST_CODE = 0;
}
