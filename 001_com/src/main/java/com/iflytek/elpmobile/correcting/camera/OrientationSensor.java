/*
 * Keeps one process-wide record of whether the device is held in portrait or landscape, driven by
 * the accelerometer. OrientationForwarder turns each reading into an angle from 0 to 359, or -1
 * when the device lies flat, and posts it as message 888 to the handler, which updates the
 * portrait, landscape and reversed flags. switchToFlatListener swaps in ScreenRotationListener.
 * That listener runs the same angle math and, once the angle disagrees with the portrait flag,
 * re-registers the forwarder and removes itself. Updates begin with startListening, and
 * stopListening removes both listeners.
 */
package com.iflytek.elpmobile.correcting.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

/**
 * 用以检测设备方向的传感器
 */

public class OrientationSensor {
    private static final String TAG = OrientationSensor.class.getSimpleName();

    /**
     * 将计算出的方向角度发送给 Handler
     */
    public class OrientationForwarder implements SensorEventListener {
        /**
         * 手机平躺，没有方向
         */
        public static final int UNKNOWN_ANGLE = -1;

        private Handler handler;

        private static final int ANGLE_0 = 0;
        private static final int ANGLE_90 = 1;
        private static final int ANGLE_180 = 2;

        public OrientationForwarder(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Stays -1 when the tilt check below fails. The handler matches -1 to no band, so the
            // flags keep their current state.
            int newOrientation = UNKNOWN_ANGLE;

            float[] values = event.values;
            // reassign matrix
            float x = -values[0];
            float y = -values[1];
            float z = -values[2];

            // Comparing x squared plus y squared with z squared over 4 means the angle is computed
            // only when the in-plane part of the reading is at least half the z component, that
            // is, when the phone is tilted well away from flat.
            float magnitude = x * x + y * y;
            // don't trust the angle if the magnitude is small compared to the z value
            if (magnitude * 4 >= z * z) {
                float oneEightyOverPi = 57.29578f;
                // Converts the angle to degrees and shifts it so that upright gives 0. Example:
                // readings (0, 9.8, 0) give atan2 of 90 degrees and orientation 0. Readings (9.8,
                // 0, 0) give 180 degrees, so 90 - 180 = -90, which wraps to 270.
                float angle = (float) Math.atan2(-y, x) * oneEightyOverPi;
                newOrientation = 90 - Math.round(angle);
                while (newOrientation >= 360) {
                    newOrientation -= 360;
                }
                while (newOrientation < 0) {
                    newOrientation += 360;
                }
            }

            // arg1 carries the angle. The message is handled on the thread of the Looper the
            // handler is bound to, and the flags are updated there.
            if (handler != null) {
                // 888: 方向角度发生改变
                handler.obtainMessage(888, newOrientation, 0).sendToTarget();
            }
        }
    }

    /**
     * 方向满足条件时切回方向监听
     */
    public class ScreenRotationListener implements SensorEventListener {
        /**
         * 手机平躺，没有方向
         */
        public static final int ANGLE_UNKNOWN = -1;

        private static final int ANGLE_0 = 0;
        private static final int ANGLE_90 = 1;
        private static final int ANGLE_180 = 2;


        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            int newOrientation = ANGLE_UNKNOWN;

            float[] values = event.values;
            // reassign matrix
            float x = -values[0];
            float y = -values[1];
            float z = -values[2];

            float magnitude = x * x + y * y;
            // don't trust the angle if the magnitude is small compared to the z value
            if (magnitude * 4 >= z * z) {
                float oneEightyOverPi = 57.29578f;
                float angle = (float) Math.atan2(-y, x) * oneEightyOverPi;
                newOrientation = 90 - Math.round(angle);
                while (newOrientation >= 360) {
                    newOrientation -= 360;
                }
                while (newOrientation < 0) {
                    newOrientation += 360;
                }
            }

            // Brings back the forwarder only when the angle disagrees with the portrait flag: a
            // 225-315 angle while not portrait, or a near-upright angle while portrait. Exactly 0,
            // 225 or 315, and the flat value -1, match neither branch.
            if (newOrientation > 225 && newOrientation < 315) {
                // landscape, reversed
                if (!portrait) {
                    // Both managers come from the same sensor service. Registering here and
                    // unregistering on the other manager gives control back to the forwarder.
                    sensorManager.registerListener(orientationListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
                    flatSensorManager.unregisterListener(flatListener);
                }
            } else if ((newOrientation > 315 && newOrientation < 360) ||
                    (newOrientation > 0 && newOrientation < 45)) {
                // portrait, reverted
                if (portrait) {
                    sensorManager.registerListener(orientationListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
                    flatSensorManager.unregisterListener(flatListener);
                }
            }
        }
    }

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile OrientationSensor instance;
    private boolean portrait = true;
    private boolean landscape;
    private boolean reversed;

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private OrientationForwarder orientationListener;

    private SensorManager flatSensorManager;
    private Sensor flatSensor;
    private ScreenRotationListener flatListener;

    private OrientationSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The handler field is already set at this point, because instance field initializers run
        // before the constructor body whatever their place in the source.
        orientationListener = new OrientationForwarder(handler);

        flatSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        flatSensor = flatSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        flatListener = new ScreenRotationListener();
    }

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever is passed.
     */
    public static OrientationSensor getInstance(Context context) {
        if (instance == null) {
            synchronized (OrientationSensor.class) {
                if (instance == null) {
                    instance = new OrientationSensor(context);
                }
            }
        }

        return instance;
    }

    public void startListening() {
        sensorManager.registerListener(orientationListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    public void stopListening() {
        sensorManager.unregisterListener(orientationListener);
        flatSensorManager.unregisterListener(flatListener);
    }

    /**
     * Stops the forwarder and starts ScreenRotationListener, which restores the forwarder by
     * itself once its angle condition is met.
     */
    public void switchToFlatListener() {
        sensorManager.unregisterListener(orientationListener);
        flatSensorManager.registerListener(flatListener, flatSensor, SensorManager.SENSOR_DELAY_UI);
    }

    public boolean isPortrait() {
        return portrait;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public boolean isReversed() {
        return reversed;
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * first creates the singleton. That thread must have a Looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int newOrientation = msg.arg1;

            switch (msg.what) {
                // 方向角度发生改变
                case 888:
                    // Each band changes the flags only when the portrait flag is about to flip, so
                    // moving between two landscape bands or two portrait bands changes nothing.
                    // The values 45, 135, 225, 315, exactly 0, and -1 fall in no band. Example:
                    // 100 while portrait sets landscape true and reversed false.
                    if (newOrientation > 45 && newOrientation < 135) {
                        // landscape
                        if (portrait) {
                            portrait = false;
                            landscape = true;
                            reversed = false;
                        }
                    } else if (newOrientation > 135 && newOrientation < 225) {
                        // portrait, reversed
                        if (!isPortrait()) {
                            portrait = true;
                            landscape = false;
                            reversed = true;
                        }
                    } else if (newOrientation > 225 && newOrientation < 315) {
                        // landscape, reversed
                        if (portrait) {
                            portrait = false;
                            landscape = false;
                            reversed = false;
                        }
                    } else if ((newOrientation > 315 && newOrientation < 360) ||
                            (newOrientation > 0 && newOrientation < 45)) {
                        // portrait, reverted
                        if (!portrait) {
                            portrait = true;
                            landscape = false;
                            reversed = false;
                        }
                    }
                    break;
            }
        }
    };

}
