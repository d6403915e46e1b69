/*
 * Runs the push client connection on a worker thread and keeps a repeating alarm aimed at
 * BootBroadcastReceiver. onStart, also reached through onStartCommand's call to super, re-arms the
 * alarm and asks the ClientConnections singleton whether it is connected. If it is not, onStart
 * replaces the shared thread with a new one whose run calls startConnect. The thread lives in a
 * static field shared by every instance and exposed through getThread and setThread, and onDestroy
 * interrupts it. Lifecycle events go to RunningLogUtil, whose buffer is written to a file on
 * destroy or when the worker fails.
 */
package com.obdenix.push.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.obdenix.brokermarkclient.StrongService;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.push.push.ClientConnections;
import com.obdenix.push.reveive.BootBroadcastReceiver;
import com.obdenix.push.util.BaseUtil;
import com.obdenix.push.util.ConValue;
import com.obdenix.push.util.Utils;

public class XnPushService extends Service implements  Runnable  {
    public static final String ACTION = "com.obdenix.push.service.XnPushService";
    private static final String TAG = "XnPushService";
    /**
     * Static, so one worker reference is shared by all instances and can be replaced from outside
     * through setThread.
     */
    public static Thread thread = null;
    private static int GRAY_SERVICE_ID = 1001;
    public static final String HELP_ACTION = "com.obdenix.push.service.HelpService";
    public static final String Process_Name="com.obdenix.brokermarkclient:HelpService";

    /**
     * Binder stub whose two methods start or stop HelpService through the base context.
     * keepService2 calls its startService directly as a plain method, not over IPC.
     */
    private StrongService startS2 =new StrongService.Stub() {
        @Override
        public void stopService() throws RemoteException {
            Intent i = new Intent(getBaseContext(), HelpService.class);
            getBaseContext().stopService(i);
        }
        @Override
        public void startService() throws RemoteException {
            Intent i = new Intent(getBaseContext(), HelpService.class);
            getBaseContext().startService(i);
        }
    };


    public XnPushService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }



    public class ServiceBinder extends Binder {
        public  XnPushService getService() {
            return XnPushService.this;
        }
    }

    @Override
    public void onCreate() {
        Log.v(TAG,"XnPushService onCreate");
        RunningLogUtil.instance().addInfo("XnPushService onCreate");

    }




    @Override
    public void onDestroy() {
        // Runs before the log is saved, so the "Stop ThreadId" entry that stopThread adds for a
        // live worker lands in the saved file.
        stopThread();
        Log.v(TAG,"XnPushService onDestroy");
        RunningLogUtil.instance().addInfo("XnPushService onDestroy");
        RunningLogUtil.instance().saveServiceInfo2File();
        super.onDestroy();
    }


    @Override
    public void onStart(Intent intent, int startid) {
        Log.v(TAG,"XnPushService onStart");
        RunningLogUtil.instance().addInfo("XnPushService onStart");

        //定时触发事件
        Intent intentBoot = new Intent(this,BootBroadcastReceiver.class);
        intentBoot.setAction("repeating");
        // Request code 0 and flags 0 yield the same PendingIntent on every onStart. setRepeating
        // with an existing PendingIntent replaces the earlier alarm, so repeated starts reset the
        // schedule instead of stacking alarms.
        PendingIntent sender= PendingIntent.getBroadcast(this, 0,intentBoot, 0);
        long firstime= SystemClock.elapsedRealtime() + ConValue.SERVICE_RESTART_TIME;
        AlarmManager am=(AlarmManager)getSystemService(ALARM_SERVICE);
        // The first broadcast fires after SERVICE_RESTART_TIME (600000 ms, 10 minutes), then
        // every such period, waking the device if needed.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime, ConValue.SERVICE_RESTART_TIME,sender);

        //启动推送
        ClientConnections client = ClientConnections.instance();
        boolean connected = client.isConnected()  ;
        Log.v(TAG,"connected is:"+connected);
        RunningLogUtil.instance().addInfo("XnPushService connected"+connected);

        if(!connected) {
            // interrupt only signals the old worker. The reference is dropped and a new thread is
            // started whether or not the old one has finished.
            if(thread != null) {
                thread.interrupt();
                thread = null;
                Log.v(TAG, "start connecting client");

            }
            thread = new Thread(this);
            thread.start();
            // Toasts appear only when UserHabit.getShowToast() returns 1, and their text is
            // prefixed with APPID, which is 20.
            if(UserHabit.getShowToast() ==1) {
                Toast.makeText(this, ConValue.APPID + "client连接成功", Toast.LENGTH_LONG).show();
            }
            RunningLogUtil.instance().addInfo("XnPushService "+ConValue.APPID + "client发起连接");
        }
        else {
            Log.v(TAG, "client is connected");
            if(UserHabit.getShowToast() ==1) {
                Toast.makeText(this, ConValue.APPID + "client已经连接", Toast.LENGTH_LONG).show();
            }
            RunningLogUtil.instance().addInfo("XnPushService "+ConValue.APPID + "client已经连接");
        }
        super.onStart(intent, startid);
    }

    @Override
    public void onTrimMemory(int level) {
        Log.v(TAG,"Service1 onTrimMemory..."+level);
        RunningLogUtil.instance().addInfo("XnPushService Service1 onTrimMemory..."+level);

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    private void keepService2(){
        // HelpService is started only when no process named Process_Name is running and
        // isPushServiceRunning finds no started service of class HELP_ACTION in the :XnPushService
        // process. Any exception is printed and ignored.
        boolean isRun= Utils.isProessRunning(this,Process_Name);
        if(!isRun){
            Log.v(TAG,"启动 Service2");
            try {
                if(!BaseUtil.isPushServiceRunning(getBaseContext(),TAG,HELP_ACTION)){
                    Log.v(TAG,"启动 Service2--running");
                    startS2.startService();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public void stopThread() {
        // Only a live worker is interrupted. The static reference stays set, so getThread still
        // returns it afterwards.
        if ( thread != null && thread.isAlive()) {
            Log.i(TAG, "Stop ThreadId:"+thread.getId());
            RunningLogUtil.instance().addInfo("Stop ThreadId:"+thread.getId());
            thread.interrupt();
        }
    }

    private void startPushService() {
        RunningLogUtil.instance().addInfo("XnPushService startPushService");
        ClientConnections client = ClientConnections.instance();
        client.startConnect(this);
    }




    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // Flags are replaced by 1. Service's default implementation calls onStart, so every start
        // command re-arms the alarm and checks the connection.
        return super.onStartCommand(intent, 1, startId);
    }
    @Override
    public void run() {
        try {
            startPushService();
        } catch (Exception e) {
            e.printStackTrace();
            RunningLogUtil.instance().addInfo("Stop ThreadId:"+e.getMessage());
            RunningLogUtil.instance().saveServiceInfo2File();
        }
    }

    public Thread getThread() {
        return thread;
    }

    public void setThread(Thread thread) {
        XnPushService.thread = thread;
    }


}
