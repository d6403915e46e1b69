/*
 * Static helpers for network state, for checking running services and the foreground task, and a
 * shared ServiceConnection that caches a bound XnPushService in a static field. itNet treats any
 * network type in the CONNECTED state as online, while isOnline looks only at the mobile and wifi
 * types. isPushServiceRunning filters running services by process, class name and started flag.
 * isBackground compares the top task's package with the caller's package.
 */
package com.obdenix.push.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.obdenix.brokermarkclient.R;
import com.obdenix.push.service.XnPushService;
import com.fenlerel.common.utils.StringUtils;

import java.util.List;

public class BaseUtil {

    /**
     * Returns true at the first network found CONNECTED, for example when wifi is disconnected but
     * mobile is connected. A null ConnectivityManager or no connected entry gives false.
     */
    public static boolean itNet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            @SuppressWarnings("deprecation")
            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
            for (int i = 0; i < networkInfos.length; i++) {
                NetworkInfo.State state = networkInfos[i].getState();
                if (NetworkInfo.State.CONNECTED == state) {
                    return true;
                }
            }
        }
        return false;
    }
    public static boolean isOnline(Context context) {

        boolean flag = false;
        try {
            String showStr = null;
            ConnectivityManager connectMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectMgr != null) {
                NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                // showStr only marks that a check passed. With both wifi and mobile connected the
                // mobile string overwrites the wifi one, and flag becomes true either way. A
                // device connected only over some other type returns false.
                if(wifiNetInfo != null && wifiNetInfo.isConnected()) {
                    showStr = context.getResources().getString(R.string.useWifi);
                }
                if(mobNetInfo != null && mobNetInfo.isConnected()) {
                    mobNetInfo.getTypeName();
                    showStr = context.getResources().getString(R.string.useMobile);
                }

                if(showStr != null) {
                    flag=true;
                }
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
        return flag;
    }
    public static XnPushService xnPushService;
    public static ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast requires the bound service to return an XnPushService.ServiceBinder; any
            // other binder type throws ClassCastException here.
            XnPushService.ServiceBinder binder = (XnPushService.ServiceBinder) service;
            xnPushService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The field is cleared on disconnect, so callers must null-check xnPushService before
            // each use.
            xnPushService = null;
        }
    };

    public static boolean isPushServiceRunning(Context context,String TAG,String ACTION) {
        boolean isServiceRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service.
        List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
            // A match needs all three conditions: a process named after the package plus
            // ":XnPushService", a class name equal to the ACTION argument, and started set to
            // true. With XnPushService.ACTION, which equals that class's full name, a started
            // instance in that process returns true. TAG is used only for logging.
            if (runningServiceInfo.process.equals(context.getPackageName() + ":XnPushService")) {
                if (ACTION.equals(runningServiceInfo.service.getClassName())) {
                    if (runningServiceInfo.started) {
                        Log.i(TAG, "running service check:" + context.getPackageName() + "\t" +
                                runningServiceInfo.service.getClassName() + "\t" +
                                runningServiceInfo.started);
                        isServiceRunning = true;
                    break;
                    }
                }
            }
        }
        return isServiceRunning;
    }
    /**
     *
     * 获取程序当前前后台状态
     *
     * @param context
     * @return true：表示后台，false:表示前台
     */
    public static boolean isBackground(Context context) {

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Reads only the top task, and an empty task list makes get(0) throw.
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;

        String currentPackageName = cn.getPackageName();
        boolean result=false;
        // An empty package name or any other app on top yields true, meaning background.
        if (!TextUtils.isEmpty(currentPackageName)
                && currentPackageName.equals(context.getPackageName())) {
            Log.i(context.getPackageName(), "处于前台");
            result=false;
        } else {
            Log.i(context.getPackageName(), "处于后台");
            result=true;
        }
        return result;
    }

    /**
     * <p>Checks if a CharSequence is not empty (""), not null and not whitespace only.</p>
     *
     * <pre>
     * StringUtils.isNotBlank(null)      = false
     * StringUtils.isNotBlank(&quot;&quot;)        = false
     * StringUtils.isNotBlank(&quot; &quot;)       = false
     * StringUtils.isNotBlank(&quot;bob&quot;)     = true
     * StringUtils.isNotBlank(&quot;  bob  &quot;) = true
     * </pre>
     *
     * @param cs  the CharSequence to check, may be null
     * @return {@code true} if the CharSequence is
     *  not empty and not null and not whitespace
     */
    public static boolean isNotBlank(CharSequence cs){
        return !StringUtils.isBlank(cs);
    }
}
