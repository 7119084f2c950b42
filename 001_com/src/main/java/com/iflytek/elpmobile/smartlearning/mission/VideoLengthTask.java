package com.iflytek.elpmobile.smartlearning.mission;

import android.content.Context;

public class VideoLengthTask {
    public VideoLengthTask(MissionStudyActivity arg0, Context arg1) {
    }
}
