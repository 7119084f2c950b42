package com.iflytek.elpmobile.smartlearning.studyanalysis.view;

public class FishSpriteComparator {
    public FishSpriteComparator(FishsSurfaceView arg0) {
    }
}
