/*
 * Holds the activities of the phone verification flow in the order they were added, so that exit
 * can finish each one and then empty the list.
 */
package com.obdenix.brokermarkclient.systemUtil;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * The screens of the phone verification steps; exit() closes them all at once.
 */
public class ExitCheckPhone {

    private List<Activity> activityList = new LinkedList<Activity>();

    private static ExitCheckPhone instance;

    private ExitCheckPhone() {
    }

    public static ExitCheckPhone getInstance() {
        if (null == instance) {
            instance = new ExitCheckPhone();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void exit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        // Clearing drops the references, so a later exit finishes only the activities added after
        // this one.
        activityList.clear();
    }
}
