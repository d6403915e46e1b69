package com.huawei.android.sdk.crowdTest.common;

import android.app.Activity;
import android.os.Bundle;

/**
 * Three overrides record the activity they receive as current; d and e leave currentActivity
 * unchanged.
 */
final class ActivityCallbacks extends com.huawei.android.sdk.crowdTest.acra.jraf.android.util.activitylifecyclecallbackscompat.a {

    @Override
    public void a(Activity activity) {

        ActivityTracker.updateCurrentActivity(activity);
    }

    @Override
    public void a(Activity activity, Bundle savedInstanceState) {

        ActivityTracker.updateCurrentActivity(activity);
    }

    @Override
    public void b(Activity activity) {

        ActivityTracker.updateCurrentActivity(activity);
    }

    /**
     * Intentionally empty: this callback does not clear or replace the current activity.
     */
    @Override
    public void d(Activity activity) {

    }

    @Override
    public void e(Activity activity) {

    }

}
