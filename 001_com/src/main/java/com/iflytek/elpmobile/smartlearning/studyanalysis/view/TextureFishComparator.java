package com.iflytek.elpmobile.smartlearning.studyanalysis.view;

public class TextureFishComparator {
    public TextureFishComparator(FishsTextureView arg0) {
    }
}
