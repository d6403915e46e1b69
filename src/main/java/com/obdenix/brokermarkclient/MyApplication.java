package com.obdenix.brokermarkclient;

import android.app.Application;
import android.content.Context;

import com.huawei.android.sdk.crowdTest.crashlib.external.DevEcoBetaTest;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;

/**
 * The app's Application: gives the code without an activity at hand the application context.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // HttpReqBaseApi broadcasts SESSION_STATUS_ERROR through this context.
        new HttpReqBaseApi.Builder().setContext(this).build();
        // The crash and feedback SDK; a shake opens its feedback form.
        DevEcoBetaTest.init(this);
        DevEcoBetaTest.setShakingStatus(true, this);
    }
}
