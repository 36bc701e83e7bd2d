/*
 * Detects a shake from accelerometer readings and calls a ShakeListener once per shake, using only
 * static state shared across the app. start stores the threshold and listener and registers
 * sensorListener; each event passes through onSensorEvent to detectShake, which checks every axis
 * against the threshold and holds the gcShaked latch for two seconds. stop unregisters the
 * listener and must follow start, which is where sensorManager is assigned.
 */
package app.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorEventListener2;
import android.hardware.SensorManager;
import android.os.Handler;

public class ShakeDetector {
    public static SensorManager sensorManager;
    /**
     * Latch that blocks further reports while true; detectShake sets it, a delayed task clears it,
     * and setShaking lets callers change it directly.
     */
    public static boolean gcShaked;
    /**
     * Acceleration in m/s² that any one axis must reach in either direction.
     */
    public static int gSpeedShresold;
    public static ShakeListener shakeListener = null;
    
    public static final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            onSensorEvent(event);
        }
        
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
    
    public static final SensorEventListener2 sensorListener2 = new SensorEventListener2() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            onSensorEvent(event);
        }
        
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
        
        @Override
        public void onFlushCompleted(Sensor sensor) {
        }
    };
    
    public static void onSensorEvent(SensorEvent event) {
        detectShake(event);
    }
    
    public static boolean setShaking(boolean shaking) {
        gcShaked = shaking;
        return gcShaked;
    }
    
    // A shake is reported when any axis reaches the threshold; further shakes are ignored for 2 seconds.
    public static void detectShake(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float[] values = event.values;
        float x = values[0];
        float y = values[1];
        float z = values[2];
        
        // Each axis is tested against plus and minus the threshold: with 15, a reading of (3,
        // -16.2, 9.8) counts because y is -16.2; gravity is part of accelerometer values, so a
        // threshold under about 9.8 fires on a device at rest.
        boolean flag = (x >= gSpeedShresold) || (x <= -gSpeedShresold)
            || (y >= gSpeedShresold) || (y <= -gSpeedShresold)
            || (z >= gSpeedShresold) || (z <= -gSpeedShresold);
        if (flag && !gcShaked) {
            // The latch is set before the listener runs, so a listener that calls
            // setShaking(false) turns detection back on at once.
            gcShaked = true;
            if (shakeListener != null) {
                shakeListener.onFinish();
            }
            
            // new Handler() binds to the current thread's looper; sensor events registered without
            // a handler arrive on the main thread, which has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    gcShaked = false;
                }
            }, 2000);
        }
    }
    
    public static void start(Context context, int threshold,
        ShakeListener shakeListener) {
        ShakeDetector.gSpeedShresold = threshold;
        ShakeDetector.shakeListener = shakeListener;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            // Uses the default accelerometer at the SENSOR_DELAY_UI rate.
            sensorManager.registerListener(sensorListener, sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        }
    }
    
    public static void stop() {
        // sensorManager is null until start runs, so calling stop before start throws.
        sensorManager.unregisterListener(sensorListener);
    }
    
    public interface ShakeListener {
        void onFinish();
    }
}
