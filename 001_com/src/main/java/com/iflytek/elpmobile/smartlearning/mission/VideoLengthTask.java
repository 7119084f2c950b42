package com.iflytek.elpmobile.smartlearning.mission;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Follows how the phone is held while a knowledge video plays: turned on its side the screen asks
 * for landscape (0), held upright for portrait (1).
 */
public class VideoLengthTask extends OrientationEventListener {
    private final MissionStudyActivity activity;
    private int lastTarget = -1;

    public VideoLengthTask(MissionStudyActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int degrees) {
        if (degrees == ORIENTATION_UNKNOWN) {
            return;
        }
        int target;
        if ((degrees > 60 && degrees < 120) || (degrees > 240 && degrees < 300)) {
            target = 0;
        } else if (degrees < 30 || degrees > 330) {
            target = 1;
        } else {
            return;
        }
        if (target != lastTarget) {
            lastTarget = target;
            activity.onOrientationRequest(target);
        }
    }
}
