/*
 * Runs a repeating wake-up alarm for the MQTT service. start registers a broadcast receiver and a
 * pending intent, then sets a one-shot RTC_WAKEUP alarm, and each firing reconnects, pings or
 * waits before scheduling the next alarm after the stored interval. Calling start while the alarm
 * is running cancels the pending alarm and reschedules it with the new delay and interval, while
 * stop cancels it and unregisters the receiver. Both the alarm handling and the scheduling
 * synchronize on this object.
 */
package com.obdenix.brokermarkclient.mqttClient;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.util.Log;

import java.util.Date;

import org.eclipse.paho.client.mqttv3.MqttException;

public class ConnectionAlarm {
    static final String TAG = "ConnectionAlarm";
    /**
     * Makes receiver registration happen once for each start-stop cycle.
     */
    private volatile boolean hasStartedAlarm = false;
    private MainService service = null;
    private BroadcastReceiver alarmReceiver = null;
    private PendingIntent pendingIntent = null;
    private int interval;

    /**
     * The service is needed for the alarm, power and receiver calls, so null is rejected up front.
     */
    public ConnectionAlarm(MainService service) {
        if (service == null) {
            throw new IllegalArgumentException("Neither service nor client can be null.");
        }
        this.service = service;
    }

    /**
     * Starts the life alarm, or reschedules it if it is already running.
     */
    public void start(int delay, int interval) {
        if (hasStartedAlarm) {
            Log.i(TAG, "life alarm not need to start again, reschedule");
            if (pendingIntent != null) {
                synchronized (this) {
                    AlarmManager alarmManager = (AlarmManager) service
                            .getSystemService(Context.ALARM_SERVICE);
                    alarmManager.cancel(pendingIntent);
                    Log.i(TAG, "cancel current pending");
                }
            }
        } else {
            Log.i(TAG, "start new life alarm!");

            // The receiver is created once and reused on later starts.
            if (alarmReceiver == null) {
                alarmReceiver = new AlarmReceiver();
            }

            String action = "MqttService.life.";
            Log.d(TAG, "Register alarmreceiver to LifeCycleService" + action);
            service.registerReceiver(alarmReceiver, new IntentFilter(action));

            // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent for this
            // action each time, so cancel and set act on one alarm.
            pendingIntent = PendingIntent.getBroadcast(service, 0,
                    new Intent(action), PendingIntent.FLAG_UPDATE_CURRENT);
            hasStartedAlarm = true;
        }
        // The interval is stored before scheduling because every firing reschedules with it; only
        // the first alarm uses delay.
        this.interval = interval;
        schedule(delay);
    }

    /**
     * Stops the life alarm.
     */
    public void stop() {
        Log.i(TAG, "cancel life alarm!");
        // Does nothing before the first start, while pendingIntent is still null; the pending
        // intent and the receiver object are kept for reuse.
        if (pendingIntent != null) {
            synchronized (this) {
                AlarmManager alarmManager = (AlarmManager) service
                        .getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(pendingIntent);

                Log.d(TAG, "Unregister alarmreceiver to LifeCycleService");
                if (hasStartedAlarm) {
                    try {
                        service.unregisterReceiver(alarmReceiver);
                    } catch (IllegalArgumentException ex) {
                        // already unregistered
                    }
                    // Resetting the flag makes the next start register the receiver again.
                    hasStartedAlarm = false;
                }
            }
        }
    }

    // Schedule the next alarm.
    private void schedule(long delayInSeconds) {
        Log.v(TAG, "CurrentTIme " + System.currentTimeMillis() + "+" + (delayInSeconds * 1000)
                + "\t" + new Date(System.currentTimeMillis()));
        // The delay is in seconds and is widened to long before the multiply, so a delay of 30
        // puts the alarm 30,000 ms after now, with no int overflow.
        long nextAlarmInMilliseconds = System.currentTimeMillis() + delayInSeconds * 1000;
        synchronized (this) {
            Log.i(TAG, "Schedule next alarm life at " + nextAlarmInMilliseconds + "\t"
                    + new Date(nextAlarmInMilliseconds));
            AlarmManager alarmManager = (AlarmManager) service
                    .getSystemService(Context.ALARM_SERVICE);
            // set is one-shot, so the alarm repeats only because the receiver calls schedule
            // again; RTC_WAKEUP wakes the device at that wall-clock time.
            alarmManager.set(AlarmManager.RTC_WAKEUP, nextAlarmInMilliseconds, pendingIntent);
        }
    }

    /**
     * On each alarm reconnects when offline or checks the ping when connected, then schedules the next alarm.
     */
    class AlarmReceiver extends BroadcastReceiver {
        /**
         * Created on the first alarm and reused, then acquired and released around each firing.
         */
        private PowerManager.WakeLock wakelock;
        private String wakeLockTag = "MqttService.life.";

        @Override
        public void onReceive(Context context, Intent intent) {

            synchronized (ConnectionAlarm.this) {
                if (wakelock == null) {
                    PowerManager pm = (PowerManager) service
                            .getSystemService(Context.POWER_SERVICE);
                    wakelock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockTag);
                }
                wakelock.acquire();

                ClientConnections client = ClientConnections.instance();
                Log.i(TAG, "connected:" + client.isConnected() + "\talive:"
                        + client.isClientActive());
                // There are three cases: when neither connected nor connecting, it calls
                // checkAndConnect if the device is online; when connected, it runs a ping check;
                // when still connecting, it only logs.
                if (!client.isConnectedOrConnecting()) {

                    if ((service.isOnline())) {
                        Log.e(TAG, "定时器已触发，设备已联网，准备重连...");
                        service.checkAndConnect();
                    } else {
                        Log.i(TAG, "设备未联网，不能重连");
                    }

                } else if (client.isConnected()) {

                    Log.i(TAG, "已连接:" + client.getConnection().handle());

                    try {
                        client.getConnection().getClient().checkPing();
                    } catch (MqttException e) {
                        Log.e(TAG, "checkPing failed:" + e.getMessage());
                        e.printStackTrace();
                    }

                } else {

                    Log.i(TAG, "正在连接..." + client.getConnection().handle());

                }

                // The next alarm is scheduled before the wake lock is released, so the device
                // stays awake until the alarm is set.
                schedule(interval);
                wakelock.release();
            }
        }
    }

}
