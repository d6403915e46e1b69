/*
 * Passes activity lifecycle events to ActivityTracker through the compat adapter, so the tracker's
 * static current activity follows the last activity that was created, started or resumed.
 */
package com.huawei.android.sdk.crowdTest.common;

import android.app.Activity;
import android.os.Bundle;

import org.acra.jraf.android.util.activitylifecyclecallbackscompat.ActivityLifecycleCallbacksAdapter;

/**
 * Three overrides record the activity they receive as current; onActivityStopped and
 * onActivityDestroyed leave currentActivity unchanged.
 */
final class ActivityCallbacks extends ActivityLifecycleCallbacksAdapter {

    @Override
    public void onActivityStarted(Activity activity) {

        // updateCurrentActivity ignores a null activity, so the previous value stays in place.
        ActivityTracker.updateCurrentActivity(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        ActivityTracker.updateCurrentActivity(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {

        ActivityTracker.updateCurrentActivity(activity);
    }

    /**
     * Left empty, so a stopped or destroyed activity stays the tracker's current activity until
     * another activity starts or resumes.
     */
    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

}
