/*
 * Detects shakes from accelerometer readings and answers each one with a sound, a listener
 * callback and a short vibration. The constructor gets the system services and loads the sound
 * asset; startListening registers this object for accelerometer events, stopListening removes it,
 * and release frees the sound player. Each event is compared with the previous reading, and a
 * throttle spaces out successive shakes.
 */
package com.iflytek.elpmobile.paper.guess.helper;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;

import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.utils.Throttle;

import java.io.IOException;

public class SharkHelper implements SensorEventListener {

    /**
     * Passed to throttle.allow, so a reading above threshold fires only when the throttle allows
     * it at this interval.
     */
    private static final long SHAKE_INTERVAL = 500;

    private Context context = null;
    private SoundPlayer soundPlayer = null;
    private SensorManager sensorManager = null;
    private Vibrator vibrator = null;

    /**
     * Previous accelerometer reading; all three start at 0, so the first event is measured against
     * the zero vector.
     */
    private float lastX;
    private float lastY;
    private float lastZ;
    /**
     * Minimum magnitude of change between two readings that counts as a shake; the constructor
     * lowers it to 13 for one device model.
     */
    private int threshold = 15;

    private Throttle throttle = new Throttle();

    private ShakeListener listener = null;

    public interface ShakeListener {
        void onShake();
    }

    public SharkHelper(Context context) {
        this.context = context;
        vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
        sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
        soundPlayer = new SoundPlayer(this.context, 1);
        try {
            // A missing or unreadable asset is only logged, and construction still completes.
            soundPlayer.load(this.context.getAssets().openFd("shark.wav"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // this model needs a lower shake threshold
        if (StringUtils.isEqual(Build.MODEL, "X9007")) {
            threshold = 13;
        }
    }

    public void setListener(ShakeListener listener) {
        this.listener = listener;
    }

    public void startListening() {
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stopListening() {
        sensorManager.unregisterListener(this);
    }

    public void release() {
        soundPlayer.release();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[SensorManager.DATA_X];
            float y = event.values[SensorManager.DATA_Y];
            float z = event.values[SensorManager.DATA_Z];
            float deltaX = x - lastX;
            float deltaY = y - lastY;
            float deltaZ = z - lastZ;
            lastX = x;
            lastY = y;
            lastZ = z;
            // Length of the change vector between consecutive readings, e.g. deltas (9, 12, 0)
            // give sqrt(81 + 144) = 15, which meets the default threshold of 15.
            double speed = Math.sqrt((deltaX * deltaX) + (deltaY * deltaY) + (deltaZ * deltaZ));
            Log.d("shake", "speed" + speed);
            if (speed >= threshold && throttle.allow(SHAKE_INTERVAL)) {
                soundPlayer.play();
                if (listener != null) {
                    listener.onShake();
                }
                vibrator.vibrate(100);
                // Called after every accepted shake, so the next allow check counts from this
                // shake.
                throttle.reset();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
