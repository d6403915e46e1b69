/*
 * Keeps the shared ClientConnections client connecting while this service runs, and tries to hold
 * the service in the foreground. onCreate and onStart both go through startPushService, which asks
 * the singleton whether it is connected and calls startConnect only when it is not. onStartCommand
 * calls startForeground with id 1 and an empty Notification. On API 18 and above it first starts
 * GrayInnerService, which posts under the same id, drops its notification and stops itself.
 */
package com.obdenix.push.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.obdenix.push.push.ClientConnections;

public class PushService extends Service {
    public static final String ACTION = "com.obdenix.push.service.PushService";
    private static final String TAG = "PushService";
    public PushService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so a bindService caller never receives the ServiceBinder defined below.
        return null;
    }



    public class ServiceBinder extends Binder {
        public PushService getService() {
            return PushService.this;
        }
    }

    @Override
    public void onCreate() {
        Log.v(TAG,"onCreate");
        startPushService();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v(TAG,"pushService onDestroy");
    }
    @Override
    public void onStart(Intent intent, int startid) {
        Log.v(TAG,"onStart");
        startPushService();
        super.onStart(intent, startid);
    }


    private void startPushService() {
        ClientConnections client = ClientConnections.instance();
        boolean connected = client.isConnected();
        if(!connected) {
            Log.v(TAG, "start connecting client");
            client.startConnect(this);
        }
        else {
            Log.v(TAG, "client is connected");

        }
    }

    /**
     * Shared by both startForeground calls, so the outer service and GrayInnerService post under
     * the same id 1.
     */
    private static int GRAY_SERVICE_ID = 1;
    //灰色保活
    public static class GrayInnerService extends Service {

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            startForeground(GRAY_SERVICE_ID, new Notification());
            // Removes the notification under the shared id right after posting it, then the inner
            // service ends itself.
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startForeground(GRAY_SERVICE_ID, new Notification());
        } else {
            Intent innerIntent = new Intent(this, GrayInnerService.class);
            startService(innerIntent);
            startForeground(GRAY_SERVICE_ID, new Notification());
        }
        // The received flags are replaced by 1. Service's default onStartCommand then calls
        // onStart, which runs startPushService again.
        return super.onStartCommand(intent, 1, startId);
    }

}
