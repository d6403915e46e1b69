/*
 * Turns raw accelerometer readings into shake events. start registers this detector with the
 * sensor service, and stop unregisters it. onSensorChanged measures how fast acceleration changes
 * between samples. Once enough strong samples arrive within a short window, it calls the
 * ShakeCallback given to setListener, so the listener must be set before a qualifying shake
 * arrives.
 */
package com.huawei.android.sdk.crowdTest.common.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

import com.huawei.android.sdk.crowdTest.common.AppUtils;

public class ShakeDetector implements SensorEventListener {
    /**
     * Strong samples still to skip before firing. It is reset to 2, so the third strong sample in
     * a window fires the callback.
     */
    private int shakeCount = 2;
    private long windowStart;
    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastSampleTime;
    private SensorManager sensorManager;
    private Vibrator vibrator;
    private Sensor accelerometer;
    private Context context;
    private ShakeCallback listener;

    public ShakeDetector(Context context) {
        this.context = context;
    }

    public void start() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (accelerometer != null && sensorManager != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void setListener(ShakeCallback listener1) {
        listener = listener1;

    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentTime = System.currentTimeMillis();
        long diffTime = (currentTime - lastSampleTime);
        // Samples closer together than 50 ms are dropped and do not update the last readings. On
        // the first event lastSampleTime is 0, so that event always passes.
        if (diffTime < 50) {
            return;
        }
        lastSampleTime = currentTime;
        float x = event.values[SensorManager.DATA_X];
        float y = event.values[SensorManager.DATA_Y];
        float z = event.values[SensorManager.DATA_Z];
        //三轴加速度的变化量
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        // Change magnitude per millisecond, times 100. A change of 9 m/s² over 50 ms gives 9 / 50
        // × 100 = 18, which reaches the threshold of 15.
        double atof = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / diffTime * 100;
        //摇动幅度太小，为误操作，忽略
        if (atof >= 15) {
            long factor = 300L;
            // A sample that AppUtils.isRapidRepeat(300) flags is dropped before it can count
            // toward a shake.
            if (AppUtils.isRapidRepeat(factor)) {
                return;
            }
            long nowtime = System.currentTimeMillis();
            long span = 2000L;
            // A new window opens at the first strong sample more than 2000 ms after the previous
            // window start. windowStart begins at 0, so the very first strong sample opens a
            // window.
            if (nowtime - windowStart > span) {
                windowStart = nowtime;
                shakeCount = 2;
            }
            if (shakeCount > 0) {
                shakeCount--;
                return;
            }
            // After firing, the count resets but the window does not, so another callback in the
            // same window needs three more strong samples.
            shakeCount = 2;
            listener.onShake();

        }

    }
}
