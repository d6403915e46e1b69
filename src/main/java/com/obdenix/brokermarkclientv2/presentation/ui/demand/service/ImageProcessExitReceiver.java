/*
 * Receives a broadcast carrying an int extra named startFlag. A value of 1 starts
 * ImageProcessService. Any other value, including a missing extra (which defaults to 0), stops
 * that service and calls the app-wide exit helper.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.demand.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obdenix.brokermarkclient.systemUtil.ExitApplication;

public class ImageProcessExitReceiver extends BroadcastReceiver {
    private static final String TAG = "ImageProcess";
    @Override
    public void onReceive(Context context, Intent intent) {
        int startFlag;
        startFlag = intent.getIntExtra("startFlag",0);
        Intent startService=new Intent(context,ImageProcessService.class);
        if(startFlag==1){
            Log.d(TAG,"image process have been started");
            context.startService(startService);
        }else
        {
            Log.i(TAG,"停止服务");
            // Stopping the service runs its onDestroy, which kills the app process.
            context.stopService(startService);
            ExitApplication.getInstance().exit();
        }
    }


}
