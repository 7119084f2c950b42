package com.fenbevel.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

/**
 * 用加速度传感器判断手机是否由移动变为静止（静止时请求对焦），并报告手机方向。
 * 随预览的生命周期注册（onResume）与注销（onDestroy）
 */
class SensorController implements SensorEventListener, CameraPreviewLifeCycle {

    interface CameraSensorListener {
        /** 手机移动后重新静止，应对焦 */
        void onFocus();

        /** 重力在三个轴上的角度（度） */
        void onOrientationChange(double x, double y, double z);

        /** 屏幕方向：0、90、180、270 */
        void onOrientationChangeDetectByListener(int rotation);
    }

    /** 两次读数之差超过它（m/s²）视为移动 */
    private static final float MOVE_THRESHOLD = 1.4f;
    /** 静止这么久（毫秒）后对焦 */
    private static final long STILL_DELAY_MS = 500;

    private final SensorManager mSensorManager;
    private final Sensor mAccelerometer;
    private final OrientationEventListener mOrientationListener;
    private CameraSensorListener mListener;
    private float mLastX;
    private float mLastY;
    private float mLastZ;
    private boolean mHasLast;
    private boolean mMoving;
    private long mStillSince;

    SensorController(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mAccelerometer = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mOrientationListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN || mListener == null) {
                    return;
                }
                int rotation = ((orientation + 45) / 90 * 90) % 360;
                mListener.onOrientationChangeDetectByListener(rotation);
            }
        };
    }

    void setCameraFocusListener(CameraSensorListener listener) {
        mListener = listener;
    }

    @Override
    public void onResume() {
        mHasLast = false;
        mMoving = false;
        if (mSensorManager != null && mAccelerometer != null) {
            mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        }
    }

    @Override
    public void onDestroy() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        mOrientationListener.disable();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER || mListener == null) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        double g = Math.sqrt(x * x + y * y + z * z);
        if (g > 0) {
            mListener.onOrientationChange(Math.toDegrees(Math.asin(x / g)), Math.toDegrees(Math.asin(y / g)),
                    Math.toDegrees(Math.asin(z / g)));
        }
        long now = System.currentTimeMillis();
        if (mHasLast) {
            float delta = Math.abs(x - mLastX) + Math.abs(y - mLastY) + Math.abs(z - mLastZ);
            if (delta > MOVE_THRESHOLD) {
                mMoving = true;
                mStillSince = now;
            } else if (mMoving && now - mStillSince > STILL_DELAY_MS) {
                mMoving = false;
                mListener.onFocus();
            }
        }
        mLastX = x;
        mLastY = y;
        mLastZ = z;
        mHasLast = true;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
