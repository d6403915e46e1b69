/*
 * Keeps a process-wide, insertion-ordered list of activities so that code can find the newest ones
 * and finish them all. getInstance lazily creates one instance behind a private constructor.
 * Activities are appended with addActivity and removed with exit(Activity). currentActivity and
 * lastSecondActivity read the last and second-to-last entries, hasActivity checks that the last
 * one is not finishing, and exit() finishes every entry and then kills the process.
 */
package com.obdenix.brokermarkclient.systemUtil;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

public class ExitApplication extends Application {

    private String TAG = "ExitApplication";
    /**
     * Order matters: the last element is treated as the current activity.
     */
    private List<Activity> activityList = new LinkedList<Activity>();

    private static ExitApplication instance;

    private ExitApplication() {
    }

    public List<Activity> getActivityList() {

        return activityList;
    }

    public boolean hasActivity() {
        Activity mActivity = currentActivity();
        if (mActivity != null) {
            Log.i(TAG, "activity:" + mActivity + "\t" + mActivity.isFinishing());
            if (!mActivity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    // 单例模式中获取唯一的ExitApplication实例
    public static ExitApplication getInstance() {
        if (null == instance) {
            instance = new ExitApplication();
        }
        return instance;

    }

    // 添加Activity到容器中
    public void addActivity(Activity activity) {
        Log.i(TAG, "add:" + activity);
        activityList.add(activity);
    }

    // 遍历所有Activity并finish
    public void exit() {
        Log.i(TAG, "exit all");
        // The list is not cleared here, because the process is killed right after the loop.
        for (Activity ac : activityList) {
            Log.i(TAG, "finish:" + ac);
            ac.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    // 退出一个activity
    public void exit(Activity activity) {
        Log.i(TAG, "exit:" + activity);
        // Removes only the first entry equal to the argument. Breaking right after the removal
        // keeps the index loop valid, and an unknown activity leaves the list unchanged.
        int n = activityList.size();
        for (int i = 0; i < n; i++) {
            Activity ac = activityList.get(i);
            if (ac.equals(activity)) {
                activityList.remove(ac);
                break;
            }
        }
    }

    public boolean getActivity(Activity activity) {
        for (Activity value : activityList) {
            if (value.equals(activity)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 当前activity
     */
    public Activity currentActivity() {
        Activity activitys = null;
        // Returns null on an empty list; with [A, B, C] it returns C.
        if (activityList != null && activityList.size() > 0) {
            activitys = activityList.get(activityList.size() - 1);
        }
        Log.i(TAG, "get last:" + activitys);
        return activitys;
    }

    /**
     * 倒数第二个activity
     */
    public Activity lastSecondActivity() {
        Activity activitys = null;
        // Needs at least two entries: with [A, B, C] it returns B, and otherwise null.
        if (activityList != null && activityList.size() > 1) {
            activitys = activityList.get(activityList.size() - 2);
        }
        return activitys;
    }
}
