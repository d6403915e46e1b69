package com.huawei.android.sdk.crowdTest.common;

import android.app.Activity;
import android.app.Application;

import org.acra.jraf.android.util.activitylifecyclecallbackscompat.ApplicationHelper;

/**
 * Tracks activities received from activity life-cycle.
 *
 */
public class ActivityTracker {

    /**
     * activityTag is not read anywhere in this class.
     */
    private static String activityTag = "Activity";
    /**
     * Stays null until a callback registered through registerActivityCallbacks reports an
     * activity.
     */
    private static Activity currentActivity;
    private static Activity lastActivity = null;

    /**
     * Returns the current activity.
     * 
     * @return The current activity.
     */
    public static final Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Sets lastActivity
     * 
     * @param activity
     */
    public static void setLastActivity(Activity activity) {
        // Written only from outside this class; nothing here reads lastActivity.
        lastActivity = activity;
    }

    /**
     * Register activity callbacks to {@linkplain ActivityTracker}
     * 
     * @param application
     *            The application to which the callbacks are registered.
     */
    public static void registerActivityCallbacks(Application application) {
        // ActivityCallbacks routes its calls into updateCurrentActivity, so getCurrentActivity
        // returns null before this runs.
        ApplicationHelper.registerActivityLifecycleCallbacks(application,
                new ActivityCallbacks());
    }

    /**
     * A null activity never overwrites the last one recorded, so currentActivity only changes to
     * another non-null activity.
     */
    static void updateCurrentActivity(Activity activity) {
        if (activity != null) {
            currentActivity = activity;
        }
    }

}
