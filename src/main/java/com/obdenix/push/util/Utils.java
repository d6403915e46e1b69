/*
 * Queries Android for running processes on behalf of the push service.
 */
package com.obdenix.push.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 推送服务用到的系统查询
 */
public class Utils {

    /** 名为 processName 的进程是否在运行 */
    public static boolean isProessRunning(Context context, String processName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // With no activity manager, or no process list, the answer is false rather than an error.
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // The process name must match exactly, including case. The loop stops at the first
                // match.
                if (info.processName.equals(processName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
