package com.huawei.android.sdk.crowdTest.crashlib;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class AppForegroundChecker {
    /**
     * Returns true when this process's entry has foreground importance. It also returns true when the
     * list is null or has no entry matching both pid and uid.
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
        if (l != null) {
            for (ActivityManager.RunningAppProcessInfo appInfo : l) {
                if (appInfo.pid == Process.myPid() && appInfo.uid == Process.myUid()) {
                    return appInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }

        return true;
    }
}
