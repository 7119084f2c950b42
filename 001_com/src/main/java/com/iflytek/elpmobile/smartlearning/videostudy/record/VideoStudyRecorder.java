package com.iflytek.elpmobile.smartlearning.videostudy.record;

public class VideoStudyRecorder {
    public static void setCurrentStageId(Object arg0) {
    }
}
