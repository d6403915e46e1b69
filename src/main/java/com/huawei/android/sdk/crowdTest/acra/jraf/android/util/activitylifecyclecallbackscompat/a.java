package com.huawei.android.sdk.crowdTest.acra.jraf.android.util.activitylifecyclecallbackscompat;

import android.app.Activity;
import android.os.Bundle;

import org.acra.jraf.android.util.activitylifecyclecallbackscompat.ActivityLifecycleCallbacksAdapter;

/**
 * Activity life-cycle callbacks: a(Activity, Bundle) on create, a(Activity) on start, b on resume,
 * d on stop, e on destroy.
 */
public abstract class a extends ActivityLifecycleCallbacksAdapter {

    public abstract void a(Activity activity, Bundle savedInstanceState);

    public abstract void a(Activity activity);

    public abstract void b(Activity activity);

    public abstract void d(Activity activity);

    public abstract void e(Activity activity);

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        a(activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        a(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        b(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        d(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        e(activity);
    }
}
