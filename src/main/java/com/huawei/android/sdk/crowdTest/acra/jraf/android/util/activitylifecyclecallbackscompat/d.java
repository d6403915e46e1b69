package com.huawei.android.sdk.crowdTest.acra.jraf.android.util.activitylifecyclecallbackscompat;

import android.app.Application;

import org.acra.jraf.android.util.activitylifecyclecallbackscompat.ApplicationHelper;

/**
 * Registers life-cycle callbacks with an application.
 */
public class d {
    public static void a(Application application, a callbacks) {
        ApplicationHelper.registerActivityLifecycleCallbacks(application, callbacks);
    }
}
