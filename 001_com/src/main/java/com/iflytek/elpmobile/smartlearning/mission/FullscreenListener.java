package com.iflytek.elpmobile.smartlearning.mission;

public class FullscreenListener {
    public FullscreenListener(MissionStudyActivity arg0) {
    }
}
