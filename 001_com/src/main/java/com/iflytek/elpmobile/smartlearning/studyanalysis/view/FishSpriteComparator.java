package com.iflytek.elpmobile.smartlearning.studyanalysis.view;

import java.util.Comparator;

public class FishSpriteComparator implements Comparator<? super T#2> {
    public FishSpriteComparator(FishsSurfaceView arg0) {
    }
}
