package com.obdenix.brokermarkclient;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.huawei.android.sdk.crowdTest.crashlib.external.DevEcoBetaInnerClass;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Method;

/**
 * The app as Robolectric starts it for each test (it takes the manifest's Application with "Test"
 * before its name), on a phone as the crash and feedback SDK that MyApplication starts finds one: the
 * app signed, an accelerometer for the shake, and the platform's handler of uncaught exceptions, to
 * which the SDK's crash reporter hands each crash (here it leaves the process running). The SDK stops
 * with its test, so that each test's app starts its own.
 */
public class TestMyApplication extends MyApplication implements TestLifecycleApplication {

    @Override
    public void onCreate() {
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[] { new Signature("3082") };
        shadowOf((SensorManager) getSystemService(SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    e.printStackTrace();
                }
            });
        }
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        DevEcoBetaInnerClass.stop();
    }
}
