package com.iflytek.elpmobile.englishweekly.common.camera;

import android.app.Activity;
import android.view.OrientationEventListener;

/**
 * Follows the device orientation while the camera screen is open (rounded to 0/90/180/270), so a
 * picture can be turned upright. stop() stops following; close() also drops the activity.
 */
public class CameraHelper {

    private Activity activity;
    private OrientationEventListener orientationListener;
    private int orientation = 0;

    public CameraHelper(Activity activity) {
        this.activity = activity;
        orientationListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees != ORIENTATION_UNKNOWN) {
                    orientation = ((degrees + 45) / 90 * 90) % 360;
                }
            }
        };
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    /**
     * The last device orientation in degrees (0, 90, 180 or 270).
     */
    public int getOrientation() {
        return orientation;
    }

    public void stop() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    public void close() {
        stop();
        orientationListener = null;
        activity = null;
    }
}
