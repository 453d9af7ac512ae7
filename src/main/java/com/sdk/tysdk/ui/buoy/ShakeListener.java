/*
 * Detects shakes from the accelerometer and calls OnShakeListener at most once per SHAKE_INTERVAL.
 * The constructor registers this object with the default accelerometer at game rate. If the device
 * has no accelerometer or sensor service, no events ever arrive. The listener can be set or
 * replaced at any time, and readings with no listener set are dropped.
 */
package com.sdk.tysdk.ui.buoy;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇监听：创建时即注册加速度传感器，手机晃动时回调OnShakeListener
 */
public class ShakeListener implements SensorEventListener {

    public interface OnShakeListener {
        void onShake();
    }

    // 加速度超过重力的2.5倍算一次摇动
    private static final float SHAKE_THRESHOLD = 2.5f;
    // 一次摇动只回调一回
    private static final long SHAKE_INTERVAL = 1000;

    private OnShakeListener mOnShakeListener;
    /**
     * Time of the last reported shake. Starting at 0 lets the first strong reading fire.
     */
    private long mLastShake;

    public ShakeListener(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    public void setOnShakeListener(OnShakeListener listener) {
        mOnShakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Size of the acceleration vector in multiples of standard gravity. At rest it is about 1,
        // so only a hard movement pushes it past 2.5.
        double g = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        long now = System.currentTimeMillis();
        // A reading of 30 m/s² is about 3.06 g; it fires only if more than 1000 ms have passed
        // since the last reported shake.
        if (g > SHAKE_THRESHOLD && now - mLastShake > SHAKE_INTERVAL) {
            mLastShake = now;
            if (mOnShakeListener != null) {
                mOnShakeListener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
