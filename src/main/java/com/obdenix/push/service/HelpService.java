/*
 * A helper service that restarts XnPushService on each start command if it is found not running.
 * It logs each start to the run log.
 */
package com.obdenix.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.obdenix.push.util.BaseUtil;

/**
 * 守护进程中的辅助服务：XnPushService 不在运行时把它拉起
 */
public class HelpService extends Service {
    private static final String TAG = "HelpService";

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        RunningLogUtil.instance().addInfo("HelpService onStartCommand");
        if (!BaseUtil.isPushServiceRunning(this, TAG, XnPushService.ACTION)) {
            Log.v(TAG, "启动 XnPushService");
            startService(new Intent(this, XnPushService.class));
        }
        // Sticky, so the system restarts it after killing it. The intent is not read, so a null
        // redelivery does no harm.
        return START_STICKY;
    }
}
