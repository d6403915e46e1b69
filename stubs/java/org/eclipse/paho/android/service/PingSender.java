package org.eclipse.paho.android.service;

import android.os.Bundle;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttPingSender;
import org.eclipse.paho.client.mqttv3.internal.ClientComms;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Part of the stand-in for Paho's Android service: sends the keep-alive pings of a
 * MqttAndroidClient on a timer and tells its PingCallback whether each ping was answered.
 */
class PingSender implements MqttPingSender {

    private ClientComms comms;
    private Timer timer;
    volatile PingCallback callback;

    @Override
    public void init(ClientComms comms) {
        this.comms = comms;
    }

    @Override
    public void start() {
        timer = new Timer("MqttPing:" + comms.getClient().getClientId(), true);
        schedule(comms.getKeepAlive());
    }

    @Override
    public void stop() {
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void schedule(long delayInMilliseconds) {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                check();
            }
        }, delayInMilliseconds);
    }

    /** Pings the server if the keep-alive time has passed without traffic. */
    void check() {
        comms.checkForActivity(new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                report(Status.OK);
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                report(Status.ERROR);
            }
        });
    }

    private void report(Status status) {
        PingCallback c = callback;
        if (c != null) {
            c.callbackToActivity(status, new Bundle());
        }
    }
}
