/*
 * A service meant only to be started and stopped: when it is destroyed, it kills the process it
 * runs in, so stopping it ends the app.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.demand.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;
import android.support.annotation.Nullable;
import android.util.Log;

public class ImageProcessService extends Service {
    public ImageProcessService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
@Override
public void onDestroy() {
    Log.d("xxxx","xxx");

    // Killing our own pid ends every component in this process, not only this service.
    int pid = Process.myPid();
    Process. killProcess(pid);
}
}
