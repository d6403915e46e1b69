/*
 * Keeps an MQTT client connection going as an Android service. Each start command registers a
 * connectivity receiver and returns START_STICKY. When the start intent lacks the START_TYPE
 * extra, it rebinds the shared ClientConnections singleton. Components in the same process reach
 * the service through the binder returned by onBind, then call startConnect or checkAndConnect;
 * these read user credentials from UserHabit or shared preferences and pass them to
 * ClientConnections. A ConnectionAlarm can repeat connection checks until stop() cancels it, and
 * onDestroy broadcasts a shutdown callback before unregistering the receiver.
 */
package com.obdenix.brokermarkclient.mqttClient;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.SharePreferenceUtil;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.util.bean.user.UserInfo;

import org.eclipse.paho.android.service.Status;

/**
 * MQTT Client's Main service.
 */
public class MainService extends Service {

    static final String TAG = "MainService";
    /**
     * Null whenever no receiver is registered; register and unregister test this, so repeated
     * start commands register once and destroying an unstarted service unregisters nothing.
     */
    private NetworkConnectionIntentReceiver networkConnectionMonitor;
    /**
     * Set only through setClient and read only by the network receiver, which just logs while it
     * is null; the connect methods use ClientConnections.instance() instead.
     */
    private ClientConnections client;
    // binder (service<--->activity communication channel)
    private MainServiceBinder mainServiceBinder;

    // alarm set to regularly check that the connection is alive
    private ConnectionAlarm checkAlarm;

    public MainService() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "service onCreate.");
        Tool.instance().setCrashHandler(this);

        // Created once per service instance, so every onBind returns this same binder until
        // onDestroy clears it.
        mainServiceBinder = new MainServiceBinder(this);
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "service onDestroy.");

        // Tells listening activities the service is shutting down, using action "shutdown" with
        // Status.OK, and is sent before the receiver is unregistered.
        Intent callbackIntent = new Intent("MainService.callbackToActivity");
        callbackIntent.putExtra("MainService.callbackAction", "shutdown");
        callbackIntent.putExtra("MainService.callbackStatus", Status.OK);
        sendBroadcast(callbackIntent);

        // After this, any later onBind on this instance returns null.
        if (mainServiceBinder != null) {
            mainServiceBinder = null;
        }
        // Done before super.onDestroy so the connectivity receiver does not outlive the service.
        unregisterBroadcastReceivers();

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "service onbind.");
        return mainServiceBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "service onStartCommand." + flags + "\t" + startId);

        registerBroadcastReceivers();// 重新注册监听。

        Log.i(TAG, "service started:" + toString());
        // A null intent, which the system delivers when it recreates a sticky service, falls into
        // the rebind branch, as does any start without the START_TYPE extra.
        if (intent != null && intent.hasExtra("START_TYPE")) {
            Log.i(TAG, "manual created, no need to bind again");
        } else {
            Log.i(TAG, "auto created,need to rebind");
            ClientConnections.instance().rebind(this);
        }

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // availMem is in bytes, so 524288000 bytes logs as 500 (MiB).
        long availableMegs = mi.availMem / 1048576L;
        Log.i(TAG, "available memory:" + availableMegs);

        // Asks the system to recreate the service after killing it; that restart arrives here with
        // a null intent.
        return Service.START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onTrimMemory(int level) {
        Log.i(TAG, "onTrimMemory:" + level);
        super.onTrimMemory(level);
    }

    /**
     * Synchronized on the service, so two callers cannot both pass the connected-or-connecting
     * check and start two connections.
     */
    public synchronized void startConnect() {
        if (isOnline()) {
            ClientConnections client = ClientConnections.instance();
            if (client.isClientActive() && client.getConnection().isConnectedOrConnecting()) {
                Log.i(TAG, "client is connected or connecting...");
                return;
            }
            String jSessionId = null;
            String userid = null;
            String authKey = null;

            // In-memory host user info takes priority; otherwise the session id and the UserInfo
            // stored under "OBJECT" in shared preferences are used.
            if (UserHabit.getHostUserInfo() != null) {
                jSessionId = UserHabit.getHostUserInfo().getSessionid();
                userid = UserHabit.getHostUserInfo().getUserId();
                authKey = UserHabit.getHostUserInfo().getSecretKey();
            } else {
                jSessionId = SharePreferenceUtil.getJsessionid(this);
                UserInfo userInfo = (UserInfo) SharePreferenceUtil.readOAuth(this,
                        "OBJECT");
                userid = userInfo.getUserId();
                authKey = userInfo.getSecretKey();
            }

            Log.i(TAG, "----------------begin to connect:============="
                    + userid);
            // Hands user id, session id and secret key to ClientConnections, which owns the actual
            // connect.
            client.startConnect(this, userid, jSessionId, authKey);
        } else {
            Log.i(TAG, "network unavailable");
        }
    }

    // check client existence, and checkAndConnect if has.
    public void checkAndConnect() {
        // Three outcomes when online: an active, connected or connecting client is left alone; an
        // existing idle connection is reconnected; with no connection at all, startConnect builds
        // one.
        if (isOnline()) {
            ClientConnections client = ClientConnections.instance();
            if (client.isClientActive() && client.getConnection().isConnectedOrConnecting()) {
                Log.i(TAG, "client is active already, can not checkAndConnect now.");
            } else if (client.getConnection() != null) {
                if (!client.getConnection().isConnectedOrConnecting()) {
                    Log.i(TAG, "client exist try to checkAndConnect");
                    client.reconnect();
                } else {
                    Log.i(TAG, "前一个正在重连中");
                }
            } else {
                // complete the instance creation
                Log.i(TAG, "client new created try to start new connect");
                startConnect();
            }
        } else {
            Log.i(TAG, "not online can not checkAndConnect.");
        }
    }

    /**
     * The alarm is created lazily and reused, so a second call restarts the same alarm with the
     * new delay and interval.
     */
    public void startCheckerAlarm(int delayInterval, int interval) {
        if (checkAlarm == null) {
            checkAlarm = new ConnectionAlarm(this);
        }
        checkAlarm.start(delayInterval, interval);
    }

    public void stopCheckerAlarm() {
        if (checkAlarm != null) {
            checkAlarm.stop();
            // Cleared so the next startCheckerAlarm builds a fresh alarm.
            checkAlarm = null;
        }
    }

    // close the service
    public void stop() {
        Log.i(TAG, "begin to stop.");
        // The alarm is stopped first so it cannot trigger further checks while the service is
        // being destroyed.
        stopCheckerAlarm();
        stopSelf();
    }

    private void registerBroadcastReceivers() {
        if (networkConnectionMonitor == null) {
            networkConnectionMonitor = new NetworkConnectionIntentReceiver();
            registerReceiver(networkConnectionMonitor, new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    private void unregisterBroadcastReceivers() {
        if (networkConnectionMonitor != null) {
            Log.i(TAG, "unregisterReceiver");
            unregisterReceiver(networkConnectionMonitor);
            networkConnectionMonitor = null;
        }
    }

    public void setClient(ClientConnections client) {
        this.client = client;
    }

    /**
     * True only if ConnectivityManager exists and the active network is both available and
     * connected; any exception is logged and counts as offline.
     */
    public boolean isOnline() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            if (cm != null && cm.getActiveNetworkInfo() != null
                    && cm.getActiveNetworkInfo().isAvailable()
                    && cm.getActiveNetworkInfo().isConnected()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // reacts to the network becoming connected/disconnected
    private class NetworkConnectionIntentReceiver extends BroadcastReceiver {

        /**
         * Starts false, so the first online broadcast after registration never restarts the
         * checker alarm.
         */
        private boolean isLastOffline = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "Internal network status receive.");
            // we protect against the phone switching off by requesting a wake
            // lock
            PowerManager pm = (PowerManager) getSystemService(Service.POWER_SERVICE);
            // A partial wake lock keeps the CPU running while the broadcast is handled; it is
            // released at the end of onReceive.
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    "MQTT");
            wl.acquire();

            if (isOnline()) {
                Log.i(TAG, "network online!");
                if (MainService.this.client != null) {
                    if (!MainService.this.client.isConnectedOrConnecting()) {
                        Log.i(TAG, "client alive, try to checkAndConnect");
                        // The checker alarm restarts only on an offline-to-online change with the
                        // client neither connected nor connecting; an online-to-online broadcast
                        // does nothing.
                        if (isLastOffline) {
                            MainService.this.client.startCheckerAlarm();
                        }
                    } else {
                        Log.i(TAG, "client is connected or connecting...");
                    }
                } else {
                    Log.i(TAG, "network online, client not binded");
                }
                // Reset on every online broadcast so only the next drop to offline re-arms the
                // restart.
                isLastOffline = false;
            } else {
                Log.i(TAG, "network offline!");
                isLastOffline = true;
            }

            wl.release();
        }
    }
}
