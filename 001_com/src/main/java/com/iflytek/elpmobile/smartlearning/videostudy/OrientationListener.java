package com.iflytek.elpmobile.smartlearning.videostudy;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * Turns the video lesson screen with the device while a video is shown: held sideways it goes
 * landscape, held upright portrait (orientationState 0 landscape, 1 portrait).
 */
public class OrientationListener extends OrientationEventListener {

    private final VideoStudyActivity activity;

    public OrientationListener(VideoStudyActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int degrees) {
        if (degrees == ORIENTATION_UNKNOWN || activity.pageViews == null || activity.pageViews.isEmpty()
                || activity.pageViews.get(activity.currentIndex).needsLoad()) {
            return;
        }
        boolean sideways = (degrees > 60 && degrees < 120) || (degrees > 240 && degrees < 300);
        boolean upright = degrees < 30 || degrees > 330;
        if (sideways && activity.orientationState != 0) {
            activity.orientationState = 0;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (upright && activity.orientationState != 1) {
            activity.orientationState = 1;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
